package errors;

/** Text to show the user for an error (see BillingErrorMessages). */
public class ErrorMessages {
    private ErrorMessages() {
    }

    public static String getMessage(Throwable throwable) {
        return BillingErrorMessages.getMessage(throwable);
    }

    public static String messageOf(Throwable throwable) {
        return BillingErrorMessages.getMessage(throwable);
    }

    public static String of(Throwable throwable) {
        return BillingErrorMessages.getMessage(throwable);
    }
}
