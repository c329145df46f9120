package exception;

/**
 * An error whose message is meant for the user as it stands (e.g. a file of an unsupported
 * version).
 */
public class UserMessageException extends AppException {

    public UserMessageException(String message) {
        super(message);
    }
}
