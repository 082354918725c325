/*
 * Boots the app under Robolectric against the local backend and prints the visible view tree of
 * one activity, with no assertions. run() starts the server and builds the activity named by the
 * activity system property. It pumps the main looper, lays the decor view out at a phone's
 * 1080×1920 and passes it to dump(). dump() writes one indented line per visible view, with its id
 * name, its text and its content description. The server is stopped in finally even when the
 * launch or the dump throws.
 */
package net.torlatra.appsales;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import backend.BackendServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * "Start the program": runs the stand-in backend on 127.0.0.1:8765 (the app's config_backend_url),
 * launches the app from its Application to the main activity under Robolectric and prints what the
 * screen shows. Not a test by name (Surefire's default includes skip it); run it with
 *   mvn -B test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false [-Dactivity=fully.qualified.Activity]
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
  @Test
  public void run() throws Exception {
    BackendServer server = BackendServer.start(8765);
    try {
      // Class.forName throws if the property names no class, and asSubclass throws
      // ClassCastException if it names a class that is not an Activity.
      Class<? extends Activity> cls = Class.forName(
          System.getProperty("activity", "net.torlatra.appsales.ui.main.MainActivity")).asSubclass(Activity.class);
      try (ActivityController<? extends Activity> c = Robolectric.buildActivity(cls).setup()) {
        // Twenty rounds of about 100 ms each give replies from worker threads time to post back
        // and be run on the main looper.
        for (int i = 0; i < 20; i++) {
          ShadowLooper.idleMainLooper();
          Thread.sleep(100);
        }
        Activity a = c.get();
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        StringBuilder sb = new StringBuilder("=== " + a.getClass().getSimpleName() + " — " + a.getTitle() + " ===\n");
        dump(root, 0, sb);
        System.out.print(sb);
      }
    } finally {
      server.stop();
    }
  }

  private static void dump(View v, int depth, StringBuilder sb) {
    // An invisible or gone view is skipped together with its whole subtree, so the printout shows
    // only what is on screen.
    if (v.getVisibility() != View.VISIBLE) return;
    String id = v.getId() == View.NO_ID ? "" : " #" + name(v);
    String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
    CharSequence cd = v.getContentDescription();
    sb.append("  ".repeat(depth)).append(v.getClass().getSimpleName()).append(id).append(text)
        .append(cd != null ? " [" + cd + "]" : "").append('\n');
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, sb);
    }
  }

  private static String name(View v) {
    // An id with no resource entry makes getResourceEntryName throw, so such an id is printed in
    // hex instead.
    try { return v.getResources().getResourceEntryName(v.getId()); } catch (RuntimeException e) { return Integer.toHexString(v.getId()); }
  }
}
