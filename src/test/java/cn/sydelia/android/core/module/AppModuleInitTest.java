package cn.sydelia.android.core.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * AppModule.initModules: every module's pre-init runs before any init, in list order; init waits
 * until the requirement holds and then runs once. (Its own instrumentedPackages give this class a
 * fresh sandbox, so AppModule's once-per-process flags start unset.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = {"cn.sydelia.android.core.module"})
public class AppModuleInitTest {
    private final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    private class Module extends AppModule {
        final String name;

        Module(String name) {
            this.name = name;
        }

        @Override
        public void onPreInit(Application app, boolean isMainProcess) {
            calls.add("pre:" + name);
        }

        @Override
        public void onInit(Application app, boolean isMainProcess) {
            calls.add("init:" + name);
        }
    }

    @Test
    public void preInitOnceThenInitOnceRequirementHolds() {
        Application app = RuntimeEnvironment.getApplication();
        List<AppModule> modules = Arrays.asList(new Module("a"), new Module("b"));

        assertFalse(AppModule.Companion.initModules(app, modules, () -> false));
        assertEquals(Arrays.asList("pre:a", "pre:b"), new ArrayList<>(calls));

        assertTrue(AppModule.Companion.initModules(app, modules, () -> true));
        assertTrue(AppModule.Companion.initModules(app, modules, () -> true));
        assertEquals(Arrays.asList("pre:a", "pre:b", "init:a", "init:b"), new ArrayList<>(calls));
    }
}
