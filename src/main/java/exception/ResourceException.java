package exception;

import app.util.AppContext;

/** An error whose message is text for the user, given directly or as a string resource. */
public class ResourceException extends RuntimeException implements BillingErrorInfo {
    private static final long serialVersionUID = 1L;

    public ResourceException(String message) {
        super(message);
    }

    public ResourceException(int messageResId) {
        super(AppContext.getApplication().getString(messageResId));
    }

    @Override
    public String getDescription() {
        return getMessage();
    }
}
