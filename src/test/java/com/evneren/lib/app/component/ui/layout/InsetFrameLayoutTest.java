package com.evneren.lib.app.component.ui.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Insets;
import android.view.WindowInsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An attached inset layout that fits system windows turns the window insets it receives into top
 * padding only: the other sides are reset to 0.
 */
@RunWith(RobolectricTestRunner.class)
public class InsetFrameLayoutTest {
    @Test
    public void topInsetBecomesTopPaddingOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InsetFrameLayout layout = new InsetFrameLayout(activity);
        layout.setPadding(5, 5, 5, 5);
        activity.setContentView(layout);
        assertTrue(layout.isAttachedToWindow());
        layout.setFitsSystemWindows(true);

        WindowInsets insets = new WindowInsets.Builder()
                .setSystemWindowInsets(Insets.of(3, 50, 4, 20))
                .build();
        layout.dispatchApplyWindowInsets(insets);

        assertEquals(50, layout.getPaddingTop());
        assertEquals(0, layout.getPaddingLeft());
        assertEquals(0, layout.getPaddingRight());
        assertEquals(0, layout.getPaddingBottom());
    }

    @Test
    public void fitsSetBeforeAttachStillGivesTopPaddingOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InsetFrameLayout layout = new InsetFrameLayout(activity);
        layout.setFitsSystemWindows(true);
        activity.setContentView(layout);

        layout.dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setSystemWindowInsets(Insets.of(3, 50, 4, 20))
                .build());

        assertEquals(50, layout.getPaddingTop());
        assertEquals(0, layout.getPaddingLeft());
        assertEquals(0, layout.getPaddingBottom());
    }
}
