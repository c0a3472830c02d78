package com.drateno.analytics.exception;

/**
 * The app's signature is not one of those its analytics are configured for.
 */
public class SignatureMismatchException extends RuntimeException {
    public SignatureMismatchException() {
        super("the package signature does not match");
    }
}
