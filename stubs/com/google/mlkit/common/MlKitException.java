// Stand-in for ML Kit's com.google.mlkit.common.MlKitException (ML Kit is not served): the checked
// exception its tasks fail with, carrying ML Kit's error code (3 invalid argument, 13 internal /
// no detector, 14 unavailable or closed).
package com.google.mlkit.common;

public class MlKitException extends Exception {
    public final int errorCode;

    public MlKitException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public MlKitException(String message, Throwable cause) {
        super(message, cause);
        this.errorCode = 13;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
