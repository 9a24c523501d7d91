/*
 * Robolectric tests of the splash screen that advance the paused main looper in virtual time and
 * read the next activity the splash started. One test stores session values through SessionManager
 * and checks which screen each set of values leads to after 2 s. The other checks that leaving the
 * splash early opens nothing.
 */
package com.renrozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.renrozo.custom.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	/** Stores the session, launches the splash and returns the screen it opens after 2 s. */
	private static Intent route(String user, String pref, String tag) {
		Context app = RuntimeEnvironment.getApplication();
		SessionManager.saveUserDetail(app, user);
		SessionManager.savePrefDetail(app, pref);
		SessionManager.setTagId(app, tag);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Idling 1900 ms and finding no start, then idling 100 ms more and finding one, pins the
		// launch to after 1.9 s and no later than 2 s of virtual time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void sessionRoutesToLoginPreferencesProfileOrRecommendations() {
		assertEquals(LoginActivity.class.getName(), route("", "0", "").getComponent().getClassName());
		Intent pref = route("5", "0", "0");
		assertEquals(SetPreferencesActivity.class.getName(), pref.getComponent().getClassName());
		assertEquals("login_pref", pref.getStringExtra("Key"));
		assertEquals(EditProfileActivity.class.getName(), route("5", "1", "0").getComponent().getClassName());
		assertEquals(RecommendAppActivity.class.getName(), route("5", "1", "Nothing").getComponent().getClassName());
	}

	@Test
	public void leavingWithinTwoSecondsOpensNothing() {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		splash.get().onBackPressed();
		// The test passes only if the launch queued at setup does not fire once back was pressed
		// and the activity destroyed before the 2000 ms have elapsed.
		splash.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}
}
