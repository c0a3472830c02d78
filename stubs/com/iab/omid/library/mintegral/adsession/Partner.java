package com.iab.omid.library.mintegral.adsession;

/**
 * Stand-in for the OM SDK's integration partner (name and version).
 */
public final class Partner {

    public final String name;
    public final String version;

    private Partner(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public static Partner createPartner(String name, String version) {
        return new Partner(name, version);
    }
}
