/*
 * getParent uses the activity's own mParent field when the shadow's parent is null.
 */
package stubs.host;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Part of the device stand-in: an activity embedded by LocalActivityManager has its group as
 * parent, as on a device (Robolectric's shadow answers only what setParent set).
 */
@Implements(Activity.class)
public class HostActivity extends ShadowActivity {

  @Override
  @Implementation
  protected Activity getParent() {
    Activity parent = super.getParent();
    return parent != null ? parent : ReflectionHelpers.getField(this.realActivity, "mParent");
  }
}
