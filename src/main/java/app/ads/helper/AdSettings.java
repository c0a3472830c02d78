package app.ads.helper;

/**
 * The three-tap ad cadence, process-wide. Each counter starts from 0; the screens reset it at 2.
 */
public class AdSettings {
    /** MainActivity, Data_three, Data_sex, Data_seven and Data_ten. */
    public static int guideCount;
    /** Data_one, Data_Two, Data_four, Data_five, Data_eight and Data_nine. */
    public static int counter;
    /** SelectionAcivity. */
    public static int clickCount;
}
