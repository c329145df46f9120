package com.evneren.lib.app.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import com.evneren.lib.app.component.account.AccountProvider;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import java.lang.reflect.Proxy;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A stream bound with bindLoadingAndLife shows the activity's loading dialog once subscribed and
 * dismisses it when the stream ends.
 */
@RunWith(RobolectricTestRunner.class)
public class AppBaseActivityLoadingTest {
    public static class HostActivity extends AppBaseActivity {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat);
            super.onCreate(savedInstanceState);
        }
    }

    @Test
    public void loadingDialogFollowsTheBoundStream() {
        // The activity's AccountWatcher reads the signed-in token at creation.
        AccountProvider.AccountState.registerFactory(() -> (AccountProvider) Proxy.newProxyInstance(
                AccountProvider.class.getClassLoader(), new Class<?>[] {AccountProvider.class},
                (p, m, a) -> m.getReturnType() == String.class ? "token" : m.getReturnType() == boolean.class ? false : null));
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        PublishSubject<String> request = PublishSubject.create();

        Disposable d = request.compose(activity.<String>bindLoadingAndLife("", false)).subscribe();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isShowLoadingDialog());

        request.onComplete();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isShowLoadingDialog());
        d.dispose();
    }

    @Test
    public void aShowBetweenTwoWorkerDismissesStillLetsTheLastDismissClose() throws Exception {
        AccountProvider.AccountState.registerFactory(() -> (AccountProvider) Proxy.newProxyInstance(
                AccountProvider.class.getClassLoader(), new Class<?>[] {AccountProvider.class},
                (p, m, a) -> m.getReturnType() == String.class ? "token" : m.getReturnType() == boolean.class ? false : null));
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();

        // Off the main thread every call is posted: a dismiss, then a show that replaces it.
        onWorker(activity::dismissLoadingDialog);
        onWorker(() -> activity.showLoadingDialog("", false));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isShowLoadingDialog());

        onWorker(activity::dismissLoadingDialog);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isShowLoadingDialog());
    }

    private static void onWorker(Runnable action) throws InterruptedException {
        Thread worker = new Thread(action);
        worker.start();
        worker.join();
    }
}
