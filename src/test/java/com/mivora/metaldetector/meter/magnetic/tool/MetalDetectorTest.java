/*
 * Tests the start and main screens through Phone, which plays the device and the user. Each test
 * opens a screen, sends touches or sensor readings, lets the main looper or the passing of real
 * time run pending work, and then checks views, background images, MediaPlayer states and the
 * chart series. Calls to Phone.read and Phone.waitMs are what drive the app's posted and
 * background work forward.
 */
package com.mivora.metaldetector.meter.magnetic.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class MetalDetectorTest {
	private static final int MAGNETIC = Sensor.TYPE_MAGNETIC_FIELD;

	/**
	 * Adds the sensor and the beep's media info before building MainActivity directly from an
	 * intent, which skips the start screen.
	 */
	private static ActivityController<MainActivity> open(boolean magnetometer) throws Exception {
		Phone.prepare(magnetometer);
		return Phone.open(new Intent(Phone.app(), MainActivity.class));
	}

	/**
	 * Returns the resource id the view's current background was created from, so it can be
	 * compared with R.drawable values.
	 */
	private static int image(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void startButtonShowsItsStatesAndOpensTheMainScreen() throws Exception {
		Start start = Phone.<Start>open(Phone.launcher()).get();
		View button = start.findViewById(R.id.button1);
		assertEquals(R.drawable.preselector_start, image(button));

		// While the finger is down only the image changes; no activity has been started yet.
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertEquals(R.drawable.selector_start, image(button));
		assertNull(shadowOf(start).getNextStartedActivity());

		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertEquals(R.drawable.preselector_start, image(button));
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The mask checks only that the no-animation flag is set, whatever other flags the intent
		// carries.
		assertEquals(Intent.FLAG_ACTIVITY_NO_ANIMATION, next.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION);
		assertTrue(start.isFinishing());
	}

	@Test
	public void withoutMagnetometerTheDialogsOkClosesTheScreen() throws Exception {
		MainActivity main = open(false).get();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Sorry! \n you don't have Magnetic field Sensor in your device ",
				shadowOf(dialog).getMessage().toString());
		assertFalse(shadowOf(dialog).isCancelable());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the finish call that the OK button posted to the main thread.
		Phone.waitMs(0);
		assertTrue(main.isFinishing());
	}

	@Test
	public void readingShowsXYAndMagnitudeAndTurnsTheNeedle() throws Exception {
		MainActivity main = open(true).get();
		// A non-magnetic reading changes nothing: the x label stays "0.0" and the magnitude stays
		// 0.
		Phone.read(Sensor.TYPE_ACCELEROMETER, 100f, 100f, 100f);
		assertEquals("0.0", Phone.text(main, R.id.tx));
		assertEquals(0, main.magnitude);

		Phone.read(MAGNETIC, 30.7f, 40.2f, 0f);
		assertEquals("30.7", Phone.text(main, R.id.tx));
		assertEquals("40.2", Phone.text(main, R.id.ty));
		// sqrt(30.7² + 40.2²) = sqrt(2558.53) ≈ 50.58, yet the label shows "50", so the magnitude
		// is cut down to a whole number rather than rounded.
		assertEquals("50", Phone.text(main, R.id.tz));
		View needle = main.findViewById(R.id.imageneedle);
		Animation turn = needle.getAnimation();
		Transformation end = new Transformation();
		// The first call sets the animation's start time at 0 and the second asks for its state
		// 1000 ms later, which the test treats as the finished rotation.
		turn.getTransformation(0, end);
		turn.getTransformation(1000, end);
		Matrix turned = new Matrix();
		// For this reading the needle is expected to end turned by 150 degrees about its own
		// centre.
		turned.setRotate(150, needle.getWidth() / 2f, needle.getHeight() / 2f);
		assertEquals(turned, end.getMatrix());
	}

	@Test
	public void detectionFrom60uTShowsBlinkingTextAndBeeps() throws Exception {
		MainActivity main = open(true).get();
		TextView td = main.findViewById(R.id.td);
		// The player is paused first so that the detection can be seen moving it back to STARTED.
		main.md.pause();
		Phone.read(MAGNETIC, 59f, 0f, 0f);
		assertEquals(View.INVISIBLE, td.getVisibility());
		assertEquals(State.PAUSED, shadowOf(main.md).getState());

		// Exactly 60 µT already counts as a detection, while 59 did not.
		Phone.read(MAGNETIC, 60f, 0f, 0f);
		assertEquals(View.VISIBLE, td.getVisibility());
		assertEquals("METAL DETECTED", td.getText().toString());
		assertEquals(State.STARTED, shadowOf(main.md).getState());
		// The text blinks in 200 ms steps: it is hidden after the first step and shown again after
		// the second.
		Phone.waitMs(200);
		assertEquals(View.INVISIBLE, td.getVisibility());
		Phone.waitMs(200);
		assertEquals(View.VISIBLE, td.getVisibility());
		Phone.read(MAGNETIC, 0f, 0f, 0f);
		assertEquals(View.INVISIBLE, td.getVisibility());
	}

	@Test
	public void soundToggleStopsAndRestartsTheBeep() throws Exception {
		MainActivity main = open(true).get();
		ToggleButton sound = main.findViewById(R.id.sound);
		MediaPlayer first = main.md;
		assertTrue(sound.isChecked());
		assertEquals(State.STARTED, shadowOf(first).getState());
		assertEquals(R.drawable.play, image(sound));

		// The first player is released when the sound is switched off, and this setting governs
		// how the shadow treats any later calls made on it.
		shadowOf(first).setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
		sound.performClick();
		assertEquals(State.END, shadowOf(first).getState());
		assertEquals(R.drawable.pause, image(sound));
		Phone.read(MAGNETIC, 60f, 0f, 0f);
		// A detection while the sound is off leaves the released player in END rather than
		// starting it again.
		assertEquals(State.END, shadowOf(first).getState());

		sound.performClick();
		// Turning the sound back on creates a new player instead of reusing the released one.
		assertNotSame(first, main.md);
		assertEquals(State.STARTED, shadowOf(main.md).getState());
	}

	@Test
	public void chartAddsPointsWithTheLatestMagnitude() throws Exception {
		MainActivity main = open(true).get();
		Phone.read(MAGNETIC, 30f, 40f, 0f);
		// Gives the chart's timed updates 700 ms of real time to add points, so that at least two
		// are expected.
		Phone.waitMs(700);
		int points = main.magnitudeSeries.getItemCount();
		assertTrue(points >= 2);
		// The x value of each point equals its position in the series, so the last point's x is
		// one less than the count.
		assertEquals(points - 1, main.magnitudeSeries.getX(points - 1), 0);
		// The last point's y value is the latest magnitude: 30 and 40 give exactly 50.
		assertEquals(50, main.magnitudeSeries.getY(points - 1), 0);
	}

	@Test
	public void listensOnlyWhileResumedAndChartsUntilDestroyed() throws Exception {
		ActivityController<MainActivity> main = open(true);
		// The listener is registered once the activity has resumed and is removed by onPause.
		assertTrue(shadowOf(Phone.sensors()).hasListener(main.get()));
		main.pause();
		assertFalse(shadowOf(Phone.sensors()).hasListener(main.get()));
		main.stop().destroy();
		// Flushes anything already posted before the count is taken, so that only work started
		// after destroy would change the count.
		Phone.waitMs(0);
		int points = main.get().magnitudeSeries.getItemCount();
		Phone.waitMs(500);
		assertEquals(points, main.get().magnitudeSeries.getItemCount());
	}

	@Test
	public void backFinishesTheMainScreen() throws Exception {
		MainActivity main = open(true).get();
		// Pressing back finishes the main screen instead of returning to the start screen.
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

}
