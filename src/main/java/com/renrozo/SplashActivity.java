/*
 * Splash screen that registers the device for GCM messages when no registration id is stored,
 * starts a Flurry session, and after two seconds opens the next screen according to the saved
 * session. GlobalData.currentActivity points at this activity only while it is in the foreground.
 */
package com.renrozo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.google.android.gcm.GCMRegistrar;
import com.renrozo.custom.GlobalData;
import com.renrozo.custom.SessionManager;

public class SplashActivity extends Activity {

	private SplashCountDownTimer objCountdown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		GlobalData.currentActivity = SplashActivity.this;
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		GlobalData.GCM_ID = GCMRegistrar.getRegistrationId(this);

		// An empty id means no GCM registration yet. register works asynchronously, so the id read
		// again right after it can still be empty.
		if (GlobalData.GCM_ID.equals("")) {
			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
			GlobalData.GCM_ID = GCMRegistrar.getRegistrationId(this);
		}
		Log.e("device_tag", " Splesh Screen GCM ID = " + GlobalData.GCM_ID);

		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.logEvent("SplashScreen");

		// Total time and interval are both 2000 ms, so onTick has no work to do and onFinish fires
		// once after two seconds.
		objCountdown = new SplashCountDownTimer(2000, 2000);
		objCountdown.start();

	}

	public class SplashCountDownTimer extends CountDownTimer {

		public SplashCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {

			// check session for id
			if (SessionManager.getuserId(SplashActivity.this).equals("")) {
				Intent screen = new Intent(SplashActivity.this,
						LoginActivity.class);
				startActivity(screen);
				finish();
			} else if (SessionManager.getPrefId(SplashActivity.this).equals("0")) {
				// for pref id
				Intent screen = new Intent(SplashActivity.this,
						SetPreferencesActivity.class);
				screen.putExtra("Key", "login_pref");
				startActivity(screen);
				finish();
			} else if (SessionManager.getTagId(SplashActivity.this).equals("0")) {
				// for tags
				Intent screen = new Intent(SplashActivity.this,
						EditProfileActivity.class);
				startActivity(screen);
				finish();
			} else {
				// go to recommended apps
				Intent screen = new Intent(SplashActivity.this,
						RecommendAppActivity.class);
				startActivity(screen);
				finish();
			}

		}

		@Override
		public void onTick(long millisUntilFinished) {

		}
	}

	@Override
	protected void onPause() {
		// Cleared on pause and set again on resume, so it refers to this activity only while it is
		// visible.
		GlobalData.currentActivity = null;
		super.onPause();
	}

	@Override
	protected void onResume() {
		GlobalData.currentActivity = SplashActivity.this;
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Leaving the splash before the two seconds are up opens no next screen.
		objCountdown.cancel();
		super.onDestroy();
	}

}
