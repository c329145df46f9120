package errors;

/**
 * An error answer of the app's backend: code is the envelope's status (e.g. "error_11203"),
 * message the text it came with.
 */
public class ApiException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    private final String code;

    public ApiException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
