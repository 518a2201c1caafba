/*
 * Posted by ThrowEventBase a second after a shake: it calls onShake, whose result it does not use,
 * then vibrates for 500 ms, which needs the VIBRATE permission.
 */
package cn.ixreren.android.client.base;

import android.content.Context;
import android.os.Vibrator;

final class VibrateRunnable implements Runnable {

	final ThrowEventBase shakeActivity;

	VibrateRunnable(ThrowEventBase shakeActivity) {
		this.shakeActivity = shakeActivity;
	}

	@Override
	public final void run() {
		shakeActivity.onShake();
		((Vibrator) shakeActivity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);
	}
}
