/*
 * Carries an integer error flag together with a message or a cause, so a catcher can branch on
 * getErrorFlag instead of parsing text. The public constants are the flag values defined here, and
 * every constructor hands the message or cause to AppException before storing the flag.
 */
package app.upload2;

import exception.AppException;

public class ErrorFlagException extends AppException {
    public static final int ERROR_FLAG_AUTH_FAILED = 0;

    public static final int ERROR_FLAG_FILE_EXISTS = 614;

    public static final int ERROR_FLAG_UNSUPPORTED_TYPE = 1;

    public static final int ERROR_FLAG_INVALID_FILE = 5;

    public static final int ERROR_FLAG_CANCELLED = 4;

    public static final int ERROR_FLAG_UNKNOWN = -1;

    public static final int ERROR_FLAG_NEED_RETRY = 3;

    private static final long serialVersionUID = -7164849331540024577L;

    /**
     * Set only by the constructors; the class offers no way to change it afterwards.
     */
    private int errorFlag;

    /**
     * Creates an exception with the given error flag and message.
     */
    public ErrorFlagException(int errorFlag, String message) {
        super(message);
        this.errorFlag = errorFlag;
    }

    public ErrorFlagException(int errorFlag, String message, Throwable ex) {
        super(message, ex);
        this.errorFlag = errorFlag;
    }

    /**
     * The message comes from the cause, as AppException's single-cause constructor decides.
     */
    public ErrorFlagException(int errorFlag, Throwable cause) {
        super(cause);
        this.errorFlag = errorFlag;
    }

    public int getErrorFlag() {
        return this.errorFlag;
    }
}
