package com.valtevex.avacut;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as Android would: the Application of the manifest, then its launcher activity, then each activity
 * that one starts in turn. For every screen reached it writes a PNG and the view tree under {@code start.out}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {
  @Test
  public void start() throws Exception {
    File out = new File(System.getProperty("start.out", "target/start"));
    out.mkdirs();
    System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
    Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
    if (found.isEmpty()) {
      System.out.println("The manifest has no launcher activity in the build yet: the Application started, nothing more.");
      return;
    }
    Intent intent = launch.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
    for (int screen = 0; intent != null && screen < 5; screen++) {
      Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      Activity activity = Robolectric.buildActivity(type, intent).setup().get();
      for (int i = 0; i < 50; i++) {
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        // Real time passes too: the splash waits up to 3 s of real time for the app to finish loading.
        Thread.sleep(100);
      }
      write(activity, new File(out, screen + "-" + type.getSimpleName()));
      System.out.println("Reached " + type.getName());
      intent = Shadows.shadowOf(activity).getNextStartedActivity();
    }
  }

  private static void write(Activity activity, File base) throws IOException {
    View root = activity.getWindow().getDecorView();
    int w = root.getWidth() > 0 ? root.getWidth() : 1080, h = root.getHeight() > 0 ? root.getHeight() : 1920;
    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    try (FileOutputStream png = new FileOutputStream(base + ".png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
    }
    try (PrintWriter tree = new PrintWriter(base + ".txt")) {
      dump(root, "", tree);
    }
  }

  private static void dump(View view, String indent, PrintWriter tree) {
    String id = "";
    if (view.getId() > 0) {
      try {
        id = view.getResources().getResourceEntryName(view.getId());
      } catch (android.content.res.Resources.NotFoundException generated) {
        id = String.valueOf(view.getId());
      }
    }
    tree.println(indent + view.getClass().getName() + (id.isEmpty() ? "" : " #" + id)
        + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        dump(((ViewGroup) view).getChildAt(i), indent + "  ", tree);
      }
    }
  }
}
