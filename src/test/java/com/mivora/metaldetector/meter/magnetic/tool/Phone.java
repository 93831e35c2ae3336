package com.mivora.metaldetector.meter.magnetic.tool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.TextView;

import java.util.concurrent.Executors;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

/** Makes Robolectric the phone that the app runs on, and acts for its user. */
class Phone {

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static SensorManager sensors() {
		return (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
	}

	/** With or without a magnetometer; the beep is known and each AsyncTask gets its own thread. */
	static void prepare(boolean magnetometer) {
		// Without this the sensor manager has no magnetic sensor.
		if (magnetometer) {
			shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
		}
		// ShadowMediaPlayer rejects data sources it has no info for; R.raw.h is registered as 300
		// ms long, prepared without delay.
		ShadowMediaPlayer.addMediaInfo(
				DataSource.toDataSource("android.resource://" + app().getPackageName() + "/" + R.raw.h),
				new ShadowMediaPlayer.MediaInfo(300, 0));
		// Each task gets a thread of its own, so a task that keeps running does not hold back
		// later ones, as AsyncTask's serial executor would.
		ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
	}

	/** Starts the activity that the intent names. */
	static <T extends Activity> ActivityController<T> open(Intent intent) throws ClassNotFoundException {
		// T is taken from the caller; a wrong T fails only when the result is used as that type.
		@SuppressWarnings("unchecked")
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// setup drives the activity through create, start and resume, and makes it visible.
		ActivityController<T> activity = Robolectric.buildActivity(type, intent).setup();
		// Android refuses registerListener(null, ...) and registers nothing; Robolectric records it.
		sensors().unregisterListener((SensorEventListener) null);
		return activity;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static Intent launcher() {
		return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
	}

	static void read(int type, float x, float y, float z) {
		Sensor sensor = ShadowSensor.newInstance(type);
		shadowOf(sensors()).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(sensor, new float[] { x, y, z }).build());
		// Runs what the listener posted to the main thread, so the views show this reading.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for background threads, then runs what they posted to the main thread. */
	static void waitMs(long ms) throws InterruptedException {
		Thread.sleep(ms);
		shadowOf(Looper.getMainLooper()).idle();
	}

}
