/*
 * Exercises the login screen against accounts registered on the backend. It covers email and
 * password login, the local field checks that toast without sending anything, and the
 * forgot-password dialog. It also covers the social buttons: an unknown account signs up through
 * SignupActivity, and a known one logs straight in. Results are read from the latest toast, the
 * user id in SessionManager and the next activity the shadowed screen started. Emails carry
 * System.nanoTime() so each run registers a new account.
 */
package com.renrozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.renrozo.custom.SessionManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@BeforeClass
	public static void backend() throws Exception {
		Backend.start();
	}

	private static LoginActivity open() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		shadowOf(login).setCurrentFocus(login.findViewById(R.id.etEmail));
		return login;
	}

	/**
	 * Also used by SignupActivityTest; waits until the latest toast equals the given string
	 * resource, for answers that come back from the backend.
	 */
	static void toast(Activity activity, int message) {
		Backend.await(() -> activity.getString(message).equals(ShadowToast.getTextOfLatestToast()));
	}

	private static String logIn(LoginActivity login, String email, String password) {
		((EditText) login.findViewById(R.id.etEmail)).setText(email);
		((EditText) login.findViewById(R.id.etPassword)).setText(password);
		login.findViewById(R.id.llLogin).performClick();
		// The toast is read right after the click, so it only holds messages the screen gives
		// synchronously; backend answers need toast() instead.
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void registeredUserLogsInAndWrongPasswordIsRefused() throws Exception {
		String email = "login" + System.nanoTime() + "@example.com";
		String id = Backend.register(email, "секрет1");
		LoginActivity login = open();
		logIn(login, email, "wrong");
		toast(login, R.string.invalid_username);
		// An empty user id shows that the refused login stored no session.
		assertEquals("", SessionManager.getuserId(login));

		logIn(login, email, "секрет1");
		// Waiting for the screen to finish ensures the session and the next intent are set before
		// they are read.
		Backend.await(login::isFinishing);
		assertEquals(id, SessionManager.getuserId(login));
		assertEquals(SetPreferencesActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void fieldChecksToastAndSendNothing() {
		LoginActivity login = open();
		assertEquals(login.getString(R.string.Login_alert_email_empty), logIn(login, "", ""));
		// A single space gets the same message as an empty email.
		assertEquals(login.getString(R.string.Login_alert_email_empty), logIn(login, " ", "secret1"));
		assertEquals(login.getString(R.string.SignUp_alert_email_incorrect), logIn(login, "a@b", "secret1"));
		assertEquals(login.getString(R.string.Login_alert_password_empty), logIn(login, "a@example.com", " "));
		assertEquals("", SessionManager.getuserId(login));
	}

	private static String forgot(Dialog dialog, String email) {
		((EditText) dialog.findViewById(R.id.etEmail)).setText(email);
		dialog.findViewById(R.id.btnSubmit).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void forgotPasswordChecksThenAnswersByEmail() throws Exception {
		String email = "forgot" + System.nanoTime() + "@example.com";
		Backend.register(email, "secret1");
		LoginActivity login = open();
		login.findViewById(R.id.tvForgotPass).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(login.getString(R.string.SignUp_alert_email_empty), forgot(dialog, ""));
		assertEquals(login.getString(R.string.SignUp_alert_email_incorrect), forgot(dialog, "a@b"));
		// An address that was never registered is answered with email_not_exists, awaited as a
		// toast on the login screen.
		forgot(dialog, "nobody" + email);
		toast(login, R.string.email_not_exists);

		login.findViewById(R.id.tvForgotPass).performClick();
		forgot(ShadowDialog.getLatestDialog(), email);
		toast(login, R.string.request_sent);
	}

	private static Intent social(LoginActivity login, int button) {
		// Drains intents started earlier, so the one returned below is the one this click started.
		while (shadowOf(login).getNextStartedActivity() != null) {
		}
		login.findViewById(button).performClick();
		// peekNextStartedActivity waits without consuming the intent; getNextStartedActivity then
		// returns it and removes it.
		Backend.await(() -> shadowOf(login).peekNextStartedActivity() != null);
		return shadowOf(login).getNextStartedActivity();
	}

	@Test
	public void unknownSocialAccountSignsUpThenLogsIn() throws Exception {
		LoginActivity login = open();
		Intent twitter = social(login, R.id.ivTwitter);
		assertEquals("Twitter twitter-standin-1", twitter.getStringExtra("AccountType") + " "
				+ twitter.getStringExtra("ExternalId"));

		Intent facebook = social(login, R.id.ivFacebook);
		assertEquals(SignupActivity.class.getName(), facebook.getComponent().getClassName());
		assertEquals("facebook-standin-1 standin.facebook@example.com Standin Facebook female London",
				String.join(" ", facebook.getStringExtra("ExternalId"), facebook.getStringExtra("Email"),
						facebook.getStringExtra("FirstName"), facebook.getStringExtra("LastName"),
						facebook.getStringExtra("Gender"), facebook.getStringExtra("Address")));
		// For an unknown Facebook account the login screen stays open while the profile extras go
		// to SignupActivity.
		assertFalse(login.isFinishing());

		SignupActivity signup = Robolectric.buildActivity(SignupActivity.class, facebook).setup().get();
		Backend.await(() -> ((Spinner) signup.findViewById(R.id.spOptions)).getCount() > 0);
		// The "female" Gender extra preselects "Female" in the sex spinner.
		assertEquals("Female", ((Spinner) signup.findViewById(R.id.spSex)).getSelectedItem());
		((EditText) signup.findViewById(R.id.etOccupation)).setText("Teacher");
		((EditText) signup.findViewById(R.id.etHobbies)).setText("Chess");
		signup.findViewById(R.id.llContinue_Header).performClick();
		Backend.await(signup::isFinishing);
		assertEquals(SetPreferencesActivity.class.getName(),
				shadowOf(signup).getNextStartedActivity().getComponent().getClassName());
		String id = SessionManager.getuserId(signup);
		// Element [1] of Backend.call's result is the response body; here it is the stored user's
		// JSON.
		assertTrue(Backend.call("GET", "AppUser/GetUser?id=" + id, null)[1].contains("\"Gender\":\"Female\""));

		// With the session cleared, the same Facebook account is now known, so the button goes
		// straight to SetPreferencesActivity. It stores the same id and marks the login as social.
		SessionManager.saveUserDetail(login, "");
		assertEquals(SetPreferencesActivity.class.getName(),
				social(login, R.id.ivFacebook).getComponent().getClassName());
		assertEquals(id, SessionManager.getuserId(login));
		assertTrue(SessionManager.getSocialLogin(login));
	}
}
