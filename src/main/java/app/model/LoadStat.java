package app.model;

/**
 * One row of the load_stat table.
 */
public class LoadStat {

    public String time;
    public int adSourceId;
    public int adNum;
    public String unitId;
    public int fb;
    public int hb;
    public int timeout;
    public int networkType;
}
