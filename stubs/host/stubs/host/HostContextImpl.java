/*
 * Keeps Robolectric's implicit service intent check only for apps targeting Lollipop or above.
 */
package stubs.host;

import android.content.Intent;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Part of the device stand-in: starts a service from an implicit intent as the system does for an
 * app that targets an SDK below Lollipop (Robolectric refuses every implicit service intent).
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class HostContextImpl extends ShadowContextImpl {

  @Override
  @Implementation
  protected void validateServiceIntent(Intent service) {
    if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
      super.validateServiceIntent(service);
    }
  }
}
