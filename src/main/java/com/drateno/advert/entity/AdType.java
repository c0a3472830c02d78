/*
 * The five ad formats the SDK handles, one constant each.
 */
package com.drateno.advert.entity;

public enum AdType {
    Interstitial, Video, Banner, Native, Splash
}
