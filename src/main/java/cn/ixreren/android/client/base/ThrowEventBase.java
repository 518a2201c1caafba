/*
 * Adds shake detection to a screen. onStart registers the first accelerometer found, and onStop
 * unregisters it. An armed shake schedules VibrateRunnable a second later, which calls the
 * subclass's onShake and vibrates. Each detected shake disarms, so arm must be called again before
 * the next one counts.
 */
package cn.ixreren.android.client.base;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;

import java.util.List;

public abstract class ThrowEventBase extends ActivityBase implements SensorEventListener {

	protected SensorManager sensorManager;
	protected Sensor sensor;
	protected boolean shakeArmed;

	public final void arm() {
		shakeArmed = true;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (shakeArmed) {
			float[] values = event.values;
			// Sums the absolute acceleration on all three axes, in m/s². A phone at rest reads
			// about 9.8 and stays below 20, while readings of 12, 8 and 5 add up to 25 and
			// trigger.
			if (Math.abs(values[0]) + Math.abs(values[1]) + Math.abs(values[2]) > 20) {
				Handler handler = new Handler();
				handler.postDelayed(new VibrateRunnable(this), 1000);
				shakeArmed = false;
			}
		}
	}

	public abstract boolean onShake();

	@Override
	public void onStart() {
		super.onStart();
		if (sensorManager != null) {
			List<Sensor> list = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
			if (list != null && list.size() > 0) {
				sensor = list.get(0);
				sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		sensorManager.unregisterListener(this, sensor);
	}

}
