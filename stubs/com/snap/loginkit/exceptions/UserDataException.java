// Stand-in for Snap Login Kit (com.snap.loginkit.exceptions.UserDataException): not served here.
package com.snap.loginkit.exceptions;

public class UserDataException extends Exception {
    public UserDataException(String message) { super(message); }
}
