package tmpcheck;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
  @Test
  public void appName() {
    Application app = RuntimeEnvironment.getApplication();
    assertEquals("AVACut", app.getString(com.valtevex.avacut.R.string.app_name));
  }
}
