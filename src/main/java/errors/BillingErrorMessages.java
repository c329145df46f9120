package errors;

import android.text.TextUtils;

import com.evneren.lib.app.R;

import java.io.IOException;

import app.util.AppContext;
import exception.BillingErrorInfo;

/**
 * Text to show the user for an error: the error's own description if it has one, the server's
 * message for an ApiException, a network message for I/O failures, else the throwable's message
 * or a generic one.
 */
public class BillingErrorMessages {
    private BillingErrorMessages() {
    }

    public static String getMessage(Throwable throwable) {
        if (throwable instanceof BillingErrorInfo) {
            String description = ((BillingErrorInfo) throwable).getDescription();
            if (!TextUtils.isEmpty(description)) {
                return description;
            }
        }
        if (throwable instanceof ApiException) {
            String message = throwable.getMessage();
            return TextUtils.isEmpty(message) ? string(R.string.lib_core_error_unknown) : message;
        }
        if (throwable instanceof IOException) {
            return string(R.string.lib_core_error_network);
        }
        if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
            return throwable.getMessage();
        }
        return string(R.string.lib_core_error_unknown);
    }

    public static String getDescription(Throwable throwable) {
        return getMessage(throwable);
    }

    public static String getErrorMessage(Throwable throwable) {
        return getMessage(throwable);
    }

    public static String messageOf(Throwable throwable) {
        return getMessage(throwable);
    }

    public static String messageFor(Throwable throwable) {
        return getMessage(throwable);
    }

    public static String toMessage(Throwable throwable) {
        return getMessage(throwable);
    }

    private static String string(int resId) {
        return AppContext.getApplication().getString(resId);
    }
}
