package com.iab.omid.library.mintegral.adsession;

/**
 * Stand-in for the OM SDK's event owner.
 */
public enum Owner {
    NATIVE, JAVASCRIPT, NONE
}
