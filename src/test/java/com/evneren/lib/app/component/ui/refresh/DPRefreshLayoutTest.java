package com.evneren.lib.app.component.ui.refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import refresh.RefreshViewFactory;

/**
 * A pull past the header's height starts a refresh on release (a shorter pull springs back), and
 * finishRefreshing closes it; a pull up past the footer loads more, unless there is no more data.
 */
@RunWith(RobolectricTestRunner.class)
public class DPRefreshLayoutTest {
    private DPRefreshLayout layout;
    private int slop;
    private final int[] calls = new int[2];

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        RefreshViewProvider.RefreshViewProviderHolder.setProvider(new RefreshViewFactory());
        layout = new DPRefreshLayout(app);
        View content = new View(app);
        content.setClickable(true);
        layout.addView(content);
        layout.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 1000, 2000);
        layout.setRefreshListener(() -> { calls[0]++; return null; });
        layout.setLoadMoreListener(() -> { calls[1]++; return null; });
        slop = ViewConfiguration.get(app).getScaledTouchSlop();
    }

    /** Finger down at 1000, past the slop, then {@code pull} px of layout travel, then up. */
    private void drag(float pull) {
        float y0 = 1000f;
        float y1 = y0 + Math.signum(pull) * (slop + 1);
        send(MotionEvent.ACTION_DOWN, y0);
        send(MotionEvent.ACTION_MOVE, y1);
        send(MotionEvent.ACTION_MOVE, y1 + pull * 2);
        send(MotionEvent.ACTION_UP, y1 + pull * 2);
    }

    private void send(int action, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, 500f, y, 0);
        layout.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void pullPastHeaderRefreshesUntilFinished() {
        float head = layout.getHeaderLayout().getHeight();
        assertTrue(head > 0);

        drag(head / 2);
        assertEquals(0, calls[0]);
        assertFalse(layout.isRefreshing());

        drag(head * 1.5f);
        assertEquals(1, calls[0]);
        assertTrue(layout.isRefreshing());

        layout.finishRefreshing();
        assertFalse(layout.isRefreshing());
        assertEquals(0, calls[1]);
    }

    @Test
    public void pullUpLoadsMoreUnlessNoMore() {
        layout.setNoMore(true);
        drag(-300);
        assertEquals(0, calls[1]);
        assertFalse(layout.isLoadingMore());

        layout.setNoMore(false);
        drag(-300);
        assertEquals(1, calls[1]);
        assertTrue(layout.isLoadingMore());
        layout.finishLoadMore();
        assertFalse(layout.isLoadingMore());
        assertEquals(0, calls[0]);
    }
}
