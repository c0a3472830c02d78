/*
 * Holds the four privacy flags as plain booleans that callers set and read.
 */
package com.drateno.sdk.kit;

/**
 * The user's privacy choices, handed to each network adapter and to analytics.
 */
public class Yodo1Privacy {
    /**
     * Consent, age restriction and do-not-sell all start false, so a user who has made no choice
     * reads as no consent.
     */
    private boolean hasUserConsent = false;
    private boolean ageRestrictedUser = false;
    private boolean doNotSell = false;
    /**
     * Starts true, and with no setter in this class it keeps that value.
     */
    private boolean reportData = true;

    public boolean isHasUserConsent() {
        return hasUserConsent;
    }

    public void setHasUserConsent(boolean hasUserConsent) {
        this.hasUserConsent = hasUserConsent;
    }

    public boolean isAgeRestrictedUser() {
        return ageRestrictedUser;
    }

    public void setAgeRestrictedUser(boolean ageRestrictedUser) {
        this.ageRestrictedUser = ageRestrictedUser;
    }

    public boolean isDoNotSell() {
        return doNotSell;
    }

    public void setDoNotSell(boolean doNotSell) {
        this.doNotSell = doNotSell;
    }

    public boolean isReportData() {
        return reportData;
    }
}
