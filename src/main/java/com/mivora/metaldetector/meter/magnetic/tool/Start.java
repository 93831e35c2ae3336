/*
 * Launch screen that starts the ad SDK, shows a slider, an ad and a splash on creation, and then
 * waits for the start button. The button's touch listener swaps its drawable on press. On release
 * it opens MainActivity without a transition animation and finishes itself.
 */
package com.mivora.metaldetector.meter.magnetic.tool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.splash.SplashConfig;

public class Start extends Activity {
	Button start;
	private StartAppAd startappad = new StartAppAd(this);
	/**
	 * Each new instance starts with checker true, so the splash check in onCreate passes on every
	 * creation of this activity, including recreation.
	 */
	Boolean checker = true;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first);

		StartAppSDK.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID", true);

		StartAppAd.init(this, "YOUR_STARTAPP_DEVELOPER_ID", "YOUR_STARTAPP_APP_ID");
		StartAppAd.showSlider(this);
		startappad.showAd();
		startappad.loadAd();
		if (checker) {
			StartAppAd.showSplash(
					this,
					savedInstanceState,
					new SplashConfig().setTheme(SplashConfig.Theme.ASHEN_SKY)
							.setLogo(R.drawable.logo)
							.setAppName("Metal Detector"));
		}
		checker = false;
		start = findViewById(R.id.button1);

		start.setBackgroundResource(R.drawable.preselector_start);

		// Returning true consumes every touch event. The button's own click handling is therefore
		// not reached, and a release opens the next screen wherever it lands.
		start.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_DOWN:

					start.setBackgroundResource(R.drawable.selector_start);
					break;
				case MotionEvent.ACTION_UP:

					start.setBackgroundResource(R.drawable.preselector_start);
					Intent i = new Intent(Start.this, MainActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(i);
					// Finishing here removes this screen from the back stack, so back from
					// MainActivity does not return to it.
					finish();
					break;
				}

				return true;

			}

		});

	}

	public void onBackPressed() {

		super.onBackPressed();

	}

}
