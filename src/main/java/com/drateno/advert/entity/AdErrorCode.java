package com.drateno.advert.entity;

/**
 * Why an ad was not shown.
 */
public enum AdErrorCode {
    ADVERT_ERROR_NO_ADLIST,
    ADVERT_ERROR_LOADED_FAILED,
    ADVERT_ERROR_INVALID_PLACEMENT,
    ADVERT_ERROR_NETWORK,
    ADVERT_ERROR_MISS_INTERVAL
}
