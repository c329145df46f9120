package exception;

/**
 * Base of the app's own unchecked errors (e.g. the upload ErrorFlagException): a message, a cause,
 * or both.
 */
public class AppException extends RuntimeException {

    public AppException(String message) {
        super(message);
    }

    public AppException(String message, Throwable cause) {
        super(message, cause);
    }

    public AppException(Throwable cause) {
        super(cause);
    }
}
