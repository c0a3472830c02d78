// Stand-in for Google Mobile Ads (AdMob) AdSize: the banner size the app asks for.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
