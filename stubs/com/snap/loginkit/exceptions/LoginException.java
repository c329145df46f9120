// Stand-in for Snap Login Kit (com.snap.loginkit.exceptions.LoginException): not served here.
package com.snap.loginkit.exceptions;

public class LoginException extends Exception {
    public enum StatusCode {
        UNKNOWN(0), AUTHORIZATION_FAILURE(1), NETWORK_ERROR(2);
        private final int code;
        StatusCode(int code) { this.code = code; }
        public int getCode() { return code; }
    }

    private final int statusCode;
    public LoginException(String message, StatusCode statusCode) { super(message); this.statusCode = statusCode.getCode(); }
    public int getStatusCode() { return statusCode; }
}
