package com.renrozo;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): runs the app from its launcher activity under Robolectric against
 * the backend stand-in, prints each screen it shows, and logs a new account in on the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		System.out.println("Backend stand-in: " + Backend.start());
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		System.out.println("Screen: " + splash.getClass().getSimpleName());
		// Two seconds of idling lets the splash fire its delayed launch of the login screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash).getNextStartedActivity();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		System.out.println("Screen: " + login.getClass().getSimpleName());

		// The time stamp gives each run a new address, so registering never meets an account left
		// by an earlier run.
		String email = "demo" + System.currentTimeMillis() + "@example.com";
		System.out.println("Registered " + email + " as user " + Backend.register(email, "demo123"));
		EditText etEmail = login.findViewById(R.id.etEmail);
		etEmail.setText(email);
		shadowOf(login).setCurrentFocus(etEmail);
		((EditText) login.findViewById(R.id.etPassword)).setText("demo123");
		login.findViewById(R.id.llLogin).performClick();
		// The login request is answered on another thread. Waiting until the activity finishes
		// lets that answer arrive before the next screen is read.
		Backend.await(login::isFinishing);
		System.out.println("Logged in; screen: "
				+ shadowOf(login).getNextStartedActivity().getComponent().getShortClassName());
	}
}
