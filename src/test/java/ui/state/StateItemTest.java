package ui.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;
import android.widget.TextView;
import com.evneren.lib.app.component.ui.stateful.StatefulView;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A load-state item laid over a StatefulView: the error state shows its message and a button that
 * calls the listener; the empty state has no button; showing the content again restores it.
 */
@RunWith(RobolectricTestRunner.class)
public class StateItemTest {
    @Test
    public void errorAndEmptyStatesOverTheContent() {
        Application app = RuntimeEnvironment.getApplication();
        StatefulView view = new StatefulView(app);
        View content = new View(app);
        view.addView(content);
        AtomicInteger retries = new AtomicInteger();

        StateItem error = StateItem.Companion.errorState("Failed", "Retry", v -> retries.incrementAndGet());
        view.showStateful(error);
        assertEquals(View.INVISIBLE, content.getVisibility());
        TextView button = error.getBinding().reload;
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("Failed", error.getBinding().message.getText().toString());
        button.performClick();
        assertEquals(1, retries.get());

        StateItem empty = StateItem.Companion.emptyState("Nothing");
        view.showStateful(empty);
        assertSame(empty, view.getState());
        assertEquals(View.GONE, empty.getBinding().reload.getVisibility());

        view.showContent();
        assertNull(view.getState());
        assertEquals(View.VISIBLE, content.getVisibility());
    }
}
