package stubs.host;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Part of the device stand-in: lets ViewAnimator (the main window's ViewFlipper) run its own code.
 * Robolectric's shadow keeps the shown child apart from the one removeView adjusts, so a screen
 * pushed again (ActivityNavigator.push removes and re-adds its view) ends up hidden.
 */
@Implements(ViewAnimator.class)
public class HostViewAnimator extends ShadowViewGroup {
}
