package exception;

/** An error that carries its own text for the user. */
public interface BillingErrorInfo {
    String getDescription();
}
