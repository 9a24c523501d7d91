package com.renrozo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.renrozo.custom.SessionManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@BeforeClass
	public static void backend() throws Exception {
		Backend.start();
	}

	@Test
	public void registeredUserLogsInAndWrongPasswordIsRefused() throws Exception {
		String email = "login" + System.nanoTime() + "@example.com";
		String id = Backend.register(email, "secret1");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		EditText etEmail = login.findViewById(R.id.etEmail);
		EditText etPassword = login.findViewById(R.id.etPassword);
		etEmail.setText(email);
		shadowOf(login).setCurrentFocus(etEmail);
		etPassword.setText("wrong");
		login.findViewById(R.id.llLogin).performClick();
		Backend.await(() -> login.getString(R.string.invalid_username).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", SessionManager.getuserId(login));

		etPassword.setText("secret1");
		login.findViewById(R.id.llLogin).performClick();
		Backend.await(login::isFinishing);
		assertEquals(id, SessionManager.getuserId(login));
		assertEquals(SetPreferencesActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}
}
