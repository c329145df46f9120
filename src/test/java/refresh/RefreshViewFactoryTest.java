package refresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;
import com.evneren.gugu.app.base.R;
import com.evneren.lib.app.component.ui.refresh.BaseLoadMoreView;
import com.evneren.lib.app.component.ui.refresh.BaseNoMoreView;
import com.evneren.lib.app.component.ui.refresh.DPNoMoreView;
import com.evneren.lib.app.component.ui.refresh.DPSmallRefreshView;
import com.evneren.lib.app.component.ui.refresh.RefreshViewProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's refresh widgets reach the shared refresh component through the provider holder: the
 * footer is the small refresh view, the no-more view falls back to its default tip for an empty
 * one, and the load-more view asks to keep pulling until the pull passes the limit.
 */
@RunWith(RobolectricTestRunner.class)
public class RefreshViewFactoryTest {
    @Test
    public void providerHandsOutTheAppsRefreshViews() {
        Application app = RuntimeEnvironment.getApplication();
        RefreshViewProvider.RefreshViewProviderHolder.setProvider(new RefreshViewFactory());

        assertTrue(RefreshViewProvider.RefreshViewProviderHolder.createFooterView(app) instanceof DPSmallRefreshView);

        BaseNoMoreView noMore = RefreshViewProvider.RefreshViewProviderHolder.createNoMoreView(app);
        assertTrue(noMore instanceof DPNoMoreView);
        noMore.setNoMoreTip("");
        TextView tip = noMore.findViewById(R.id.tv_tip);
        assertEquals(app.getString(R.string.gugu_no_more), tip.getText().toString());

        BaseLoadMoreView loadMore = RefreshViewProvider.RefreshViewProviderHolder.createLoadMoreView(app);
        loadMore.onPullingUp(-0.5f, 0f, 0f);
        assertEquals(loadMore.getKeepPullingUpToLoadText(), loadMore.getHintTextView().getText().toString());
        loadMore.onPullingUp(-1.5f, 0f, 0f);
        assertEquals(loadMore.getReleaseToLoadText(), loadMore.getHintTextView().getText().toString());
    }
}
