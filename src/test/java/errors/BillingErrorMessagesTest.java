package errors;

import static org.junit.Assert.assertEquals;

import com.evneren.lib.app.R;
import exception.ResourceException;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The text shown for an error: own description, server message, network text, message, else a generic one. */
@RunWith(RobolectricTestRunner.class)
public class BillingErrorMessagesTest {
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void errorsMapToUserText() {
        assertEquals("Card declined", BillingErrorMessages.getMessage(new ResourceException("Card declined")));
        assertEquals("Sold out", BillingErrorMessages.getMessage(new ApiException("error_sold_out", "Sold out")));
        assertEquals(text(R.string.lib_core_error_unknown), BillingErrorMessages.getMessage(new ApiException("error_x", "")));
        assertEquals(text(R.string.lib_core_error_network), BillingErrorMessages.getMessage(new IOException("reset")));
        assertEquals("boom", BillingErrorMessages.getMessage(new IllegalStateException("boom")));
        assertEquals(text(R.string.lib_core_error_unknown), BillingErrorMessages.getMessage(null));
    }
}
