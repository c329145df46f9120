// Stand-in for FirebaseUI Auth (com.firebase.ui.auth.FirebaseUiException): FirebaseUI's dependencies are not served.
package com.firebase.ui.auth;

public class FirebaseUiException extends Exception {
    private final int errorCode;
    public FirebaseUiException(int errorCode) { this(errorCode, "Error code: " + errorCode); }
    public FirebaseUiException(int errorCode, String message) { super(message); this.errorCode = errorCode; }
    public FirebaseUiException(int errorCode, String message, Throwable cause) { super(message, cause); this.errorCode = errorCode; }
    public int getErrorCode() { return errorCode; }
}
