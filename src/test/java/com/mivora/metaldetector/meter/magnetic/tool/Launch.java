/*
 * Runs the app under Robolectric the way a user would on a phone, for manual runs rather than as
 * an assertion-based test. It prepares the phone with or without a magnetometer, opens the
 * launcher screen and taps its button. Without a sensor, it dismisses the warning dialog and
 * reports whether the main screen is finishing. With a sensor, it feeds each reading from the
 * readings property, prints the resulting labels and chart points, and saves screenshots of both
 * screens into target.
 */
package com.mivora.metaldetector.meter.magnetic.tool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app in Robolectric as a phone would, not run by a plain "mvn test":
 * mvn -q test -Dtest=Launch -Dreadings="20,10,5 45,40,10" [-Dsensor=none]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void launch() throws Exception {
		// The sensor is present unless the property is exactly "none", so leaving the property
		// unset also gives a magnetometer.
		boolean magnetometer = !"none".equals(System.getProperty("sensor"));
		Phone.prepare(magnetometer);
		// Phone.open creates the activity and takes it through its whole start-up before returning
		// the controller.
		Start start = Phone.<Start>open(Phone.launcher()).get();
		save(start, "target/start.png");
		View button = start.findViewById(R.id.button1);
		// A press followed by a release is needed because the button starts the next screen only
		// when the touch ends.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		// The intent recorded by the start screen is opened as a real activity, so MainActivity
		// goes through its full start-up.
		MainActivity main = Phone.<MainActivity>open(shadowOf(start).getNextStartedActivity()).get();

		if (!magnetometer) {
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			System.out.println("dialog: " + shadowOf(dialog).getMessage());
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// Sleeps for zero milliseconds and then runs whatever the dialog click posted to the
			// main thread, such as the finish call.
			Phone.waitMs(0);
			System.out.println("MainActivity finishing: " + main.isFinishing());
			return;
		}
		// An unset or blank property yields a single empty string, which the check below skips.
		// For example, "20,10,5 45,40,10" gives two readings.
		for (String reading : System.getProperty("readings", "").trim().split("\\s+")) {
			if (reading.isEmpty()) {
				continue;
			}
			for (int step = 0; step < 4; step++) {
				Phone.waitMs(50); // a reading about every 200 ms; the main thread runs what is due meanwhile
			}
			// Each reading needs three comma-separated numbers: fewer throw
			// ArrayIndexOutOfBoundsException and text that is not a number throws
			// NumberFormatException.
			String[] xyz = reading.split(",");
			Phone.read(Sensor.TYPE_MAGNETIC_FIELD, Float.parseFloat(xyz[0]), Float.parseFloat(xyz[1]),
					Float.parseFloat(xyz[2]));
			TextView td = main.findViewById(R.id.td);
			System.out.println("reading " + reading + ": tx " + Phone.text(main, R.id.tx)
					+ ", ty " + Phone.text(main, R.id.ty) + ", tz " + Phone.text(main, R.id.tz) + ", td \"" + td.getText() + "\" "
					+ (td.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
		}
		// Leaves a second for the chart updates running in the background to add points before the
		// count is read.
		Phone.waitMs(1000);
		int points = main.magnitudeSeries.getItemCount();
		System.out.println("chart points: " + points + (points == 0 ? ""
				: ", last (" + main.magnitudeSeries.getX(points - 1) + ", " + main.magnitudeSeries.getY(points - 1) + ")"));
		save(main, "target/main.png");
	}

	/**
	 * Draws the whole window into a bitmap; real pixels come out because the class uses
	 * Robolectric's native graphics mode. The target folder must already exist, as it does after
	 * Maven has compiled the project.
	 */
	private static void save(Activity activity, String file) throws Exception {
		View screen = activity.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + file);
	}

}
