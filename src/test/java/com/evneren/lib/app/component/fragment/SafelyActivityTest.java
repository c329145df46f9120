package com.evneren.lib.app.component.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A fragment commit made while the activity is not resumed is queued instead of risking a
 * state-loss crash, and runs when the activity's fragments resume.
 */
@RunWith(RobolectricTestRunner.class)
public class SafelyActivityTest {
    public static class HostActivity extends SafelyActivity {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat);
            super.onCreate(savedInstanceState);
        }
    }

    @Test
    public void commitWhilePausedRunsOnResume() {
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        controller.pause();
        FragmentManager fm = controller.get().getSupportFragmentManager();

        assertEquals(-1, fm.beginTransaction().add(new Fragment(), "late").commit());
        fm.executePendingTransactions();
        assertNull(fm.findFragmentByTag("late"));

        controller.resume().postResume();
        fm.executePendingTransactions();
        assertNotNull(fm.findFragmentByTag("late"));
    }
}
