/*
 * Tests the sign-up form. It covers its field checks in order, filling the location from the
 * device's position, and the backend's answers for a new email, a repeated email and an unknown
 * address. It also covers how back behaves. Through @Config, DeviceGeocoder replaces
 * Geocoder.getFromLocation, so lookups return whatever the test puts in found. device() runs
 * before each test to start the backend, grant location permissions and enable the network
 * provider. open() waits for the options spinner to fill.
 */
package com.renrozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.renrozo.custom.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SignupActivityTest.DeviceGeocoder.class)
public class SignupActivityTest {

	/** The device's geocoder: finds the addresses the test set. */
	@Implements(Geocoder.class)
	public static class DeviceGeocoder {
		/**
		 * Static, so a list set by one test stays for later ones; a test that needs a specific
		 * address sets it first.
		 */
		static List<Address> found = new ArrayList<>();

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			// Ignores the coordinates and max, returning the list as it stands.
			return found;
		}
	}

	private LocationManager locations;

	@Before
	public void device() throws Exception {
		Backend.start();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		// Kept so tests can switch providers and simulate positions.
		locations = app.getSystemService(LocationManager.class);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
	}

	private static SignupActivity open() {
		SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
		Backend.await(() -> ((Spinner) signup.findViewById(R.id.spOptions)).getCount() > 0);
		return signup;
	}

	/** Fills email, password, location, occupation, hobbies (null: as is), taps Continue; returns the toast. */
	private static String next(SignupActivity signup, String... values) {
		int[] ids = { R.id.etEmail, R.id.etPassword, R.id.etLocation, R.id.etOccupation, R.id.etHobbies };
		for (int i = 0; i < values.length; i++) {
			if (values[i] != null) {
				((EditText) signup.findViewById(ids[i])).setText(values[i]);
			}
		}
		signup.findViewById(R.id.llContinue_Header).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	private static String started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void signUpWithDeviceAddressThenSameEmailIsRefused() throws Exception {
		Address address = new Address(Locale.UK);
		address.setLocality("London");
		address.setAddressLine(0, "10 Downing Street");
		address.setCountryName("United Kingdom");
		// A single address: the location field shows locality, first address line and country
		// joined with ", ".
		DeviceGeocoder.found = List.of(address);
		SignupActivity signup = open();
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(51.5);
		// Only the latitude is set, since the geocoder shadow ignores the coordinates.
		shadowOf(locations).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();
		EditText location = signup.findViewById(R.id.etLocation);
		assertEquals("London, 10 Downing Street, United Kingdom", location.getText().toString());
		// No request remains on the network provider after the first location arrives.
		assertTrue(shadowOf(locations).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty()); // one fix

		String email = "signup" + System.nanoTime() + "@example.com";
		((Spinner) signup.findViewById(R.id.spOptions)).setSelection(2);
		next(signup, email, "secret1", null, "Teacher", "Chess");
		Backend.await(signup::isFinishing);
		// peekNextStartedActivity reads the Key without consuming the intent, so started() still
		// gets the same one.
		assertEquals("login_pref", shadowOf(signup).peekNextStartedActivity().getStringExtra("Key"));
		assertEquals(SetPreferencesActivity.class.getName(), started(signup));
		assertTrue(SessionManager.getuserId(signup).matches("\\d+"));

		SignupActivity again = open();
		next(again, email, "secret2", "Paris", "Baker", "Golf");
		Backend.await(() -> "Email already exists".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.isFinishing());
	}

	@Test
	public void checksToastInOrderAndUnknownAddressIsRefused() {
		SignupActivity s = open();
		// Row i must give toasts[i], and null keeps a field's earlier text, so later rows build on
		// earlier ones. For example, row 3 keeps row 2's fresh email and sets password "12345",
		// refused like the 21-character password in row 4.
		String[][] inputs = { {}, { "a@b", "secret1", "London", "Cook", "Golf" },
				{ "a" + System.nanoTime() + "@example.com", " " }, { null, "12345" }, { null, "123456789012345678901" },
				{ null, "secret1", " " }, { null, null, "London", "" }, { null, null, null, "Cook", "" } };
		int[] toasts = { R.string.SignUp_alert_email_empty, R.string.SignUp_alert_email_incorrect,
				R.string.Signup_alert_password_empty, R.string.Signup_alert_password_incorrect,
				R.string.Signup_alert_password_incorrect, R.string.Signup_alert_location_empty,
				R.string.Signup_alert_occupation_empty, R.string.Signup_alert_hobbies_empty };
		for (int i = 0; i < toasts.length; i++) {
			assertEquals(s.getString(toasts[i]), next(s, inputs[i]));
		}
		// "Atlantis" passes every local check, so the refusal comes asynchronously and is awaited
		// as a toast.
		next(s, null, null, "Atlantis", null, "Golf");
		LoginActivityTest.toast(s, R.string.Signup_alert_location_incorrect);
		assertFalse(s.isFinishing());
	}

	@Test
	public void backLeavesAtOnceWhenEmptyAndAsksWhenFilled() {
		// With both providers off, opening the form shows a dialog with a settings button; the
		// test finds it among the shown dialogs and cancels it.
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		SignupActivity empty = open();
		ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.btnSettings) != null).findFirst()
				.get().findViewById(R.id.btnCancel).performClick();
		// On an empty form, back starts LoginActivity at once.
		empty.onBackPressed();
		assertEquals(LoginActivity.class.getName(), started(empty));

		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		SignupActivity filled = open();
		((EditText) filled.findViewById(R.id.etOccupation)).setText("Teacher");
		// A filled field makes back ask first; the positive button leads to LoginActivity once the
		// main looper runs.
		filled.onBackPressed();
		assertFalse(filled.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LoginActivity.class.getName(), started(filled));
	}
}
