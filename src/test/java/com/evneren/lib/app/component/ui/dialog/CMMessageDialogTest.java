package com.evneren.lib.app.component.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import com.evneren.gugu.app.base.R;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The message dialog picks its layout from the params: with only one text it uses the one-text
 * layout and shows that text as the title; with title and message it uses the two-text layout.
 * The confirm view runs the negative listener (which must dismiss itself), and with no listener a
 * tap dismisses; a button without text is hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class CMMessageDialogTest {

    private Activity activity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        return activity;
    }

    @Test
    public void oneTextLayoutShowsTheMessageAsTitleAndHidesEmptyButtons() {
        CMMessageDialog dialog = new CMMessageDialog.Builder(activity())
                .setMessage("Delete?")
                .setNegativeButton("Delete", null)
                .create();
        dialog.show();

        TextView title = dialog.findViewById(R.id.tv_title);
        assertEquals("Delete?", title.getText().toString());
        assertNull(dialog.findViewById(R.id.tv_msg));
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_cancel).getVisibility());
        TextView confirm = dialog.findViewById(R.id.tv_confirm);
        assertEquals("Delete", confirm.getText().toString());

        confirm.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void titleAndMessageUseTheTwoTextLayoutAndConfirmRunsTheNegativeListener() {
        AtomicInteger confirmed = new AtomicInteger();
        CMMessageDialog dialog = new CMMessageDialog.Builder(activity())
                .setTitle("Title")
                .setMessage("Body")
                .setNegativeButton("OK", (DialogInterface.OnClickListener) (d, which) -> confirmed.incrementAndGet())
                .create();
        dialog.show();

        TextView msg = dialog.findViewById(R.id.tv_msg);
        assertNotNull(msg);
        assertEquals("Body", msg.getText().toString());
        assertEquals("Title", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());

        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals(1, confirmed.get());
        // The listener did not dismiss, so the dialog stays up.
        assertTrue(dialog.isShowing());
    }
}
