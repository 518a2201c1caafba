/*
 * Runs IxrerenMain under Robolectric and does by hand what the system would do: it delivers the
 * results of activities started for a result, and it routes started service intents to services
 * built once per class name.
 */
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ComponentCaller;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixreren.android.client.activity.IxrerenMain;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.StubServer;

/**
 * Stand-in for the Android device that hosts the app: it runs IxrerenMain under Robolectric against
 * the server stand-in, doing only the system's part (the sdk-35 sandbox flag LocalActivityManager
 * needs, delivering a started activity's result and destroying it, running the service for the
 * intents the app starts). Run as the program's start: see the README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

  private static final Map<String, ServiceController<?>> services = new HashMap<>();

  /** The start: the main window, the splash's update check, the home menu's texts and a picture. */
  @Test
  public void start() throws Exception {
    IxrerenMain main = startMain();
    View screen = main.getWindow().getDecorView();
    StringBuilder texts = new StringBuilder();
    collectTexts(screen, texts);
    System.out.println("Home screen:" + texts);
    android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
    if (dialog != null && dialog.isShowing()) {
      StringBuilder dialogTexts = new StringBuilder();
      collectTexts(dialog.getWindow().getDecorView(), dialogTexts);
      System.out.println("Dialog:" + dialogTexts);
    }
    Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
    screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    screen.layout(0, 0, 480, 800);
    screen.draw(new Canvas(bitmap));
    File png = new File("target/start.png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screen saved to " + png.getAbsolutePath());
  }

  /** Starts the server stand-in and the app's launcher activity, and delivers the splash's result. */
  public static IxrerenMain startMain() {
    FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl();
    flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
    ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
    StubServer.start();
    // Clearing the map drops the services of an earlier start without destroying them, so the next
    // intent builds a fresh instance.
    services.clear();
    ActivityController<IxrerenMain> main = Robolectric.buildActivity(IxrerenMain.class).setup();
    deliverResults(main);
    runServices();
    return main.get();
  }

  /**
   * Runs each activity that the screen on top of main started for a result in the order the system
   * does: main paused and stopped, the started one run until it finishes and paused, main restarted,
   * the result handed back to the screen that asked, main resumed, the started one stopped and
   * destroyed.
   */
  public static void deliverResults(ActivityController<IxrerenMain> mainController) {
    IxrerenMain main = mainController.get();
    ShadowActivity shadow = shadowOf(main);
    ShadowActivity.IntentForResult request;
    while ((request = shadow.getNextStartedActivityForResult()) != null) {
      // the screen that asked is the one on top of main's stack
      String who = main.getLocalActivityManager().getCurrentId();
      Class<? extends Activity> type = activityClass(request.intent);
      mainController.pause().stop();
      ActivityController<? extends Activity> controller =
          Robolectric.buildActivity(type, request.intent).setup();
      Activity started = controller.get();
      waitFor(started::isFinishing);
      controller.pause();
      mainController.restart();
      ReflectionHelpers.callInstanceMethod(main, "dispatchActivityResult",
          ReflectionHelpers.ClassParameter.from(String.class, who),
          ReflectionHelpers.ClassParameter.from(int.class, request.requestCode),
          ReflectionHelpers.ClassParameter.from(int.class, shadowOf(started).getResultCode()),
          ReflectionHelpers.ClassParameter.from(Intent.class, shadowOf(started).getResultIntent()),
          ReflectionHelpers.ClassParameter.from(ComponentCaller.class, null),
          ReflectionHelpers.ClassParameter.from(String.class, "result"));
      mainController.resume();
      controller.stop().destroy();
    }
    idle();
  }

  /** Hands each service intent the app started to its service, created once as the system does. */
  public static void runServices() {
    Application app = RuntimeEnvironment.getApplication();
    Intent intent;
    while ((intent = shadowOf(app).getNextStartedService()) != null) {
      ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
      String name = info.serviceInfo.name;
      ServiceController<?> controller = services.get(name);
      if (controller == null) {
        controller = Robolectric.buildService(serviceClass(name), intent).create();
        services.put(name, controller);
      }
      // Every start gets flags 0 and start id 1 here, whereas Android passes a start id that grows
      // with each start of the same service.
      controller.withIntent(intent).startCommand(0, 1);
    }
    idle();
  }

  /** Runs the main looper until the condition holds, while the app's worker threads go on. */
  public static void waitFor(BooleanSupplier condition) {
    // Unlike a device, where the looper runs on its own, this polls: it idles the main looper,
    // tests the condition, sleeps 20 ms and fails after 15 s.
    long end = System.currentTimeMillis() + 15000;
    while (true) {
      idle();
      if (condition.getAsBoolean()) {
        return;
      }
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("timed out");
      }
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  public static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Every shown text below view, in order, each after a newline. */
  public static void collectTexts(View view, StringBuilder texts) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      texts.append('\n').append(((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        collectTexts(group.getChildAt(i), texts);
      }
    }
  }

  @SuppressWarnings("unchecked")
  private static Class<? extends Activity> activityClass(Intent intent) {
    try {
      return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    } catch (ClassNotFoundException e) {
      throw new AssertionError(e);
    }
  }

  @SuppressWarnings("unchecked")
  private static Class<? extends android.app.Service> serviceClass(String name) {
    try {
      return (Class<? extends android.app.Service>) Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new AssertionError(e);
    }
  }
}
