/*
 * Robolectric tests that drive the app through AppHost and StubServer. The first test sets the
 * debug flag in the preferences and launches the main activity. It then waits for the flag and one
 * device upload to reach the server, feeds a GPS fix, and presses back and the exit dialog's OK,
 * which should produce one usage upload carrying that fix. The second test checks that the STOPGPS
 * intent removes the GPS listener registered at start. The third builds the service directly and
 * checks that destroy ends the thread behind its private workerHandler.
 */
package cn.ixreren.android.client.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;

import cn.ixreren.android.client.AppUtils;
import cn.ixreren.android.client.R;
import cn.ixreren.android.client.activity.IxrerenMain;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubs.host.AppHost;
import stubs.server.StubServer;

/**
 * The service re-reads the debug flag and starts GPS when the home menu opens, uploads the
 * device when the splash is gone, uploads the usage with the last GPS fix on exit, and stops GPS;
 * a destroyed service ends its upload thread.
 */
@RunWith(RobolectricTestRunner.class)
public class IxrerenServiceTest {

  @Test
  public void serviceUploadsDeviceAndUsageWithTheGpsFix() {
    StubServer.reset();
    Application app = RuntimeEnvironment.getApplication();
    // commit() writes synchronously, so the flag is stored before startMain runs, and the wait on
    // AppUtils.debugEnabled then shows that the app read it.
    app.getSharedPreferences("sys_preference", Context.MODE_PRIVATE).edit().putBoolean("DebugLogEnabled", true).commit();
    // the start's splash, once finished and destroyed, starts the device upload
    IxrerenMain main = AppHost.startMain();
    AppHost.waitFor(() -> AppUtils.debugEnabled);
    AppHost.waitFor(() -> StubServer.deviceUploads().size() == 1);
    Map<String, String> device = StubServer.deviceUploads().get(0);
    assertEquals("unknown", device.get("tel"));
    // The model field joins two Build values, as MODEL(BRAND).
    assertEquals(Build.MODEL + "(" + Build.BRAND + ")", device.get("model"));
    assertEquals(Build.VERSION.RELEASE, device.get("android_os"));

    Location fix = new Location(LocationManager.GPS_PROVIDER);
    fix.setLongitude(116.5);
    fix.setLatitude(39.75);
    // simulateLocation hands the fix to the GPS listener registered at start; idle runs the main
    // looper so the app holds the fix before exit.
    shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    AppHost.idle();

    // OK on the exit dialog uploads the usage, with the fix
    ShadowDialog.getLatestDialog().dismiss();
    main.findViewById(R.id.btn_back).performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    AppHost.idle();
    // OK starts the upload by a service intent, and runServices hands that intent to the service;
    // the upload itself runs on the worker thread, hence the waitFor instead of a direct check.
    AppHost.runServices();
    AppHost.waitFor(() -> StubServer.usageUploads().size() == 1);
    Map<String, String> usage = StubServer.usageUploads().get(0);
    // The coordinates arrive as the strings of the doubles; 116.5 and 39.75 are exact in binary,
    // so no rounding digits appear.
    assertEquals("116.5", usage.get("Longitude"));
    assertEquals("39.75", usage.get("Latitude"));
  }

  @Test
  public void stopGpsEndsTheLocationRequestsTheHomeMenuStarted() {
    AppHost.startMain();
    Application app = RuntimeEnvironment.getApplication();
    LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    // This precondition shows that the home menu registered a GPS listener, so the empty check
    // after STOPGPS proves a removal.
    assertFalse(shadowOf(locations).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
    // An implicit action intent: HostContextImpl lets it pass for the app's target SDK, and
    // runServices resolves it through the package manager.
    app.startService(new Intent("cn.ixreren.android.client.action.STOPGPS"));
    AppHost.runServices();
    assertTrue(shadowOf(locations).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
  }

  @Test
  public void destroyedServiceEndsItsUploadThread() throws InterruptedException {
    ServiceController<IxrerenService> service = Robolectric.buildService(IxrerenService.class).create();
    // workerHandler is private, so it is read by reflection; the thread of its looper is the
    // upload thread.
    Handler worker = ReflectionHelpers.getField(service.get(), "workerHandler");
    Thread thread = worker.getLooper().getThread();
    service.destroy();
    // join waits at most 5 s, so a thread that never quits fails the assertion instead of hanging
    // the test.
    thread.join(5000);
    assertFalse(thread.isAlive());
  }
}
