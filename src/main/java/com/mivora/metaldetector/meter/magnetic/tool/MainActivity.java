/*
 * Reads the magnetic field sensor, shows the x and y readings and the integer field magnitude, and
 * turns a needle image by three degrees per unit of magnitude. onCreate wires the views, the sound
 * toggle, the ad and tracking SDKs and the chart, then starts ChartTask. Every 200 ms, ChartTask
 * adds a point that pairs a tick counter with the magnitude field last written by onSensorChanged.
 * The activity registers itself as the sensor listener in onResume and unregisters in onPause and
 * onStop. A magnitude of 60 or more shows a blinking warning and plays the sound when the toggle
 * is on.
 */
package com.mivora.metaldetector.meter.magnetic.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.apptracker.android.track.AppTracker;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.util.Random;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class MainActivity extends Activity implements SensorEventListener {

	int z, unusedValue, zValue;
	public XYMultipleSeriesDataset dataset;
	public XYMultipleSeriesRenderer multiRenderer;
	public GraphicalView mChart;
	public XYSeriesRenderer magnitudeRenderer;
	public XYSeries magnitudeSeries;
	LinearLayout chartContainer;
	private StartAppAd startappad = new StartAppAd(MainActivity.this);
	ToggleButton tg;
	MediaPlayer md;
	ChartTask chartTask = new ChartTask();
	/**
	 * Start angle of the next needle rotation. It is set to the end angle after each animation so
	 * that the next one starts where the last ended.
	 */
	private float currentDegree = 0f;
	SensorEventListener magneticSensorEventListener;
	/**
	 * Latest integer magnitude. It is written in onSensorChanged and read by
	 * ChartTask.onProgressUpdate on the main thread.
	 */
	int magnitude;
	private SensorManager sensorManager = null;
	Sensor magneticSensor;

	
	/**
	 * x and y, together with zValue, hold the latest readings truncated toward zero and feed the
	 * magnitude calculation.
	 */
	int x, y;
	TextView magneticX, magneticY, magneticMagnitude, TD;
	ImageView img, imageneedle;
	Animation nm;

	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		check_sensor();
		// savedInstanceState is null only on a fresh start, so the tracking session is not
		// restarted when the activity is recreated, as on rotation.
		if (savedInstanceState == null) {
			AppTracker.startSession(getApplicationContext(), "YOUR_APPTRACKER_API_KEY");
		}
		AppTracker.loadModuleToCache(getApplicationContext(), "inapp");
		StartAppSDK.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID", true);
		StartAppAd.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID");
		StartAppAd.showSlider(this);
		startappad.showAd();
		startappad.loadAd();

		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		magneticX = findViewById(R.id.tx);
		magneticY = findViewById(R.id.ty);
		magneticMagnitude = findViewById(R.id.tz);
		imageneedle = findViewById(R.id.imageneedle);
		TD = findViewById(R.id.td);

		tg = findViewById(R.id.sound);
		tg.setText(null);
		tg.setTextOn(null);
		tg.setTextOff(null);

		tg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// A new player is created on every switch to on. It is started here and
					// stopped and released in the off branch.
					md = MediaPlayer.create(MainActivity.this.getApplicationContext(), R.raw.h);
					md.start();
					tg.setBackgroundResource(R.drawable.play);
				} else {
					md.stop();
					md.release();
					tg.setBackgroundResource(R.drawable.pause);
				}
			}

		});

		// If the toggle was off, this fires the listener above, so a player is created and the
		// sound starts at launch.
		tg.setChecked(true);
		setupChart();

		// An AsyncTask instance can be executed only once, so this runs the single task held in
		// the field.
		chartTask.execute();

	}

	// for check_sensor function
	public void check_sensor() {
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

		// The dialog cannot be cancelled, so the only way out is OK, which finishes the activity.
		if (magneticSensor == null) {

			new AlertDialog.Builder(this)
					.setMessage("Sorry! \n you don't have Magnetic field Sensor in your device ")
					.setCancelable(false)
					.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							MainActivity.this.finish();
						}
					}).show();
		}

		else {

			sensorManager.registerListener(magneticSensorEventListener,
					magneticSensor, SensorManager.SENSOR_DELAY_NORMAL);

		}
	}

	/**
	 * Each call waits 50 ms on a new thread, then toggles the warning on the main thread. If the
	 * text was visible, it hides it and calls itself again, and that second call shows it after
	 * another 50 ms. One call therefore gives a single hide-then-show flicker of about 100 ms.
	 */
	private void blinkText() {

		// The Handler binds to the looper of the calling thread, and its posted runnables run on
		// that thread.
		final Handler handler = new Handler();
		new Thread(new Runnable() {
			long timeToBlink = 50; 


			public void run() {
				try {
					Thread.sleep(timeToBlink);
				} catch (Exception e) {
				}

				handler.post(new Runnable() {

					public void run() {
						// do something to blink your text
						TextView txt = findViewById(R.id.td);
						if (txt.getVisibility() == View.VISIBLE) {
							blinkText();
							txt.setVisibility(View.INVISIBLE);
						} else {
							txt.setVisibility(View.VISIBLE);

						}
					}
				});
			}
		}).start();
	}

	public void setupChart() {
		magnitudeSeries = new XYSeries("");
		dataset = new XYMultipleSeriesDataset();
		dataset.addSeries(magnitudeSeries);

		magnitudeRenderer = new XYSeriesRenderer();
		magnitudeRenderer.setColor(Color.parseColor("#7b0202"));
		magnitudeRenderer.setLineWidth(3f);

		multiRenderer = new XYMultipleSeriesRenderer();
		multiRenderer.setChartTitle("Magnetic Field Chart");
		multiRenderer.setChartTitleTextSize(20f);
		multiRenderer.setXTitle("Seconds");
		multiRenderer.setAxisTitleTextSize(20f);
		multiRenderer.setYTitle("uT");
		multiRenderer.setZoomEnabled(false, false);
		multiRenderer.setPanEnabled(false, false); // disable panning
		multiRenderer.setXAxisMin(20);
		multiRenderer.setLabelsTextSize(15f);
		multiRenderer.setLegendTextSize(15f);
		multiRenderer.setLabelsColor(Color.BLACK);
		multiRenderer.setXLabelsColor(Color.BLACK);
		// The magnitude comes from a square root, so it is never negative and a floor of 0 fits
		// it.
		multiRenderer.setYAxisMin(0);
		multiRenderer.setApplyBackgroundColor(true);
		multiRenderer.setBackgroundColor(Color.TRANSPARENT);
		multiRenderer.setMarginsColor(Color.WHITE);

		multiRenderer.addSeriesRenderer(magnitudeRenderer);

		chartContainer = findViewById(R.id.chart_container);
		// The chart shares magnitudeSeries with ChartTask. Points added there appear after
		// mChart.repaint().
		mChart = ChartFactory.getLineChartView(getBaseContext(), dataset,
				multiRenderer);
		chartContainer.addView(mChart);
	}

	@Override
	protected void onPause() {
		sensorManager.unregisterListener(this);
		super.onPause();
	}

	@Override
	protected void onStop() {
		sensorManager.unregisterListener(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		chartTask.cancel(true);
		md.release();
		super.onDestroy();
	}

	@Override
	protected void onResume() {

		super.onResume();
		// Registering `this` here matches unregisterListener(this) in onPause and onStop, so
		// updates arrive only while the activity is in the foreground.
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
				SensorManager.SENSOR_DELAY_NORMAL);

	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	public void onSensorChanged(SensorEvent sensorEvent) {

		// The lock is the activity itself, so event handling cannot overlap with other blocks
		// synchronized on the same instance.
		synchronized (this) {
			// get sensor event sensor value , Which is a raw value
			if (sensorEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
				// values[0] and values[1] are the x and y field components in microtesla.
				// values[2] is only used in the magnitude.
				magneticX.setText(Float.toString(sensorEvent.values[0]));
				magneticY.setText(Float.toString(sensorEvent.values[1]));

				// The int cast truncates toward zero, so 12.9 becomes 12 and -3.7 becomes -3
				// before squaring.
				x = (int) sensorEvent.values[0];
				y = (int) sensorEvent.values[1];
				zValue = (int) sensorEvent.values[2];

				// The magnitude is the length of the truncated x, y, z vector in uT. For example,
				// x=30, y=40, z=0 gives 50.
				magnitude = (int) (Math.sqrt((x * x) + (y * y)
						+ (zValue * zValue)));

				// A magnitude of 60 or more counts as a detection. The sound, while it is switched
				// on, and the blink are restarted on every event while the value stays at or above 60.
				if (magnitude >= 60) {
					if (tg.isChecked()) {
						md.start();
					}
					TD.setText("METAL DETECTED");
					TD.setVisibility(View.VISIBLE);
					blinkText();
				} else {
					TD.setVisibility(View.INVISIBLE);
				}

				magneticMagnitude.setText(String.valueOf(magnitude));

				// Rotates about the image centre from the previous angle to magnitude * 3. For
				// example, a magnitude of 50 ends at 150 degrees. fillAfter keeps the needle at
				// the end angle once the short 15 ms animation is over.
				RotateAnimation ra = new RotateAnimation(currentDegree,
						magnitude * 3, Animation.RELATIVE_TO_SELF,
						0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				ra.setDuration(15);
				ra.setFillAfter(true);
				imageneedle.startAnimation(ra);
				currentDegree = magnitude * 3;

			}
		}

	}

	/**
	 * The in-app module is loaded before the default back handling finishes the activity.
	 */
	public void onBackPressed() {
		loadInappModule();
		super.onBackPressed();
	}

	public void loadInappModule() {
		
		AppTracker.loadModule(getApplicationContext(), "inapp");
	}

	/**
	 * Runs a timer on a background thread and hands each tick to the main thread through
	 * publishProgress.
	 */
	public class ChartTask extends AsyncTask<Void, String, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				int time = 0;
				// The loop only ends when an exception is thrown, as when onDestroy cancels the task
				// and so interrupts its sleep.
				while (true) {
					Random rand = new Random();
					String x = Integer.toString(time);
					String y = Integer.toString(rand.nextInt(1000));
					publishProgress(x, y);
					// One point is published roughly every 200 ms, and time counts these ticks.
					Thread.sleep(200);
					time++;
				}
			} catch (Exception e) {
			}
			
			return null;
		}

		/**
		 * Runs on the main thread. It adds the point (tick, current magnitude), so tick 5 with
		 * magnitude 48 adds (5, 48), and then redraws the chart.
		 */
		protected void onProgressUpdate(String... progress) {
			magnitudeSeries.add(Integer.parseInt(progress[0]), magnitude);
			mChart.repaint();
		}

	}

}
