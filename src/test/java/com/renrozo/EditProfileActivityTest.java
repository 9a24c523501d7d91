/*
 * Exercises the profile editing screen under Robolectric against the shared test backend. It
 * covers filling the form from a registered user, validating and saving edits, logging in to a
 * profile that has no spend option, offline behaviour, and changing the password. Tests register a
 * fresh account through the API and store its id in SessionManager. They build the activity and
 * wait until the email field is filled before acting. Saved data is checked by reading
 * AppUser/GetUser back, and login results by driving LoginActivity or posting to
 * AppUser/UserLogin.
 */
package com.renrozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.widget.Spinner;
import android.widget.TextView;

import com.renrozo.custom.SessionManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

	/**
	 * The register method sets both fields for the current test. JUnit creates a new instance for
	 * each test, so the values never carry over.
	 */
	private String email, id;

	@BeforeClass
	public static void backend() throws Exception {
		Backend.start();
	}

	/** A user as sign-up registers one, logged in; returns the profile screen once its form is filled. */
	private EditProfileActivity open() throws Exception {
		// The account is registered with spend option 2 so the spend spinner has a stored choice
		// to show.
		register("\"YearlySpentOnApps\":2,");
		SessionManager.saveUserDetail(RuntimeEnvironment.getApplication(), id);
		// Unlike Backend.signIn, this saves no preference detail, only the user id and the tag id.
		SessionManager.setTagId(RuntimeEnvironment.getApplication(), "1");
		return profile();
	}

	private void register(String spend) throws Exception {
		email = "profile" + System.nanoTime() + "@example.com";
		String[] r = Backend.call("POST", "AppUser/Register", "{\"Email\":\"" + email + "\",\"Password\":\"secret1\","
				+ "\"Age\":\"30\",\"Gender\":\"Female\",\"Occupation\":\"Teacher\",\"Address\":\"London\","
				+ "\"Hobbies\":[\"chess\"]," + spend + "\"AccountType\":\"Application\",\"ExternalId\":\"\"}");
		id = r[1];
	}

	private EditProfileActivity profile() {
		EditProfileActivity a = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
		// A filled email field marks that the profile reply has been applied to the form.
		Backend.await(() -> email.equals(text(a, R.id.etEmail)));
		return a;
	}

	private LoginActivity logIn(String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		set(login, R.id.etEmail, email);
		shadowOf(login).setCurrentFocus(login.findViewById(R.id.etEmail));
		set(login, R.id.etPassword, password);
		login.findViewById(R.id.llLogin).performClick();
		// LoginActivity finishes once the server answers. Callers then read the activity it
		// started from the returned screen.
		Backend.await(login::isFinishing);
		return login;
	}

	private static String text(Object parent, int id) {
		return field(parent, id).getText().toString();
	}

	private static void set(Object parent, int id, String value) {
		field(parent, id).setText(value);
	}

	private static TextView field(Object p, int id) {
		// Accepts either a Dialog or an Activity, so the same helpers fill both the password
		// dialog and the screens.
		return (TextView) (p instanceof Dialog ? ((Dialog) p).findViewById(id) : ((Activity) p).findViewById(id));
	}

	@Test
	public void profileFillsSavesAndComesBackChanged() throws Exception {
		EditProfileActivity a = open();
		assertEquals("London", text(a, R.id.etLocation));
		assertEquals("Teacher", text(a, R.id.etOccupation));
		assertEquals("chess", text(a, R.id.etHobbies));
		// The spinners must land on the registered age 30 and gender Female. Spend id 2 shows as
		// the option "Less than $10".
		assertEquals("30", ((Spinner) a.findViewById(R.id.spAge)).getSelectedItem());
		assertEquals("Female", ((Spinner) a.findViewById(R.id.spSex)).getSelectedItem());
		assertEquals("Less than $10", ((Spinner) a.findViewById(R.id.spOptions)).getSelectedItem());
		set(a, R.id.etLocation, "Paris");
		set(a, R.id.etOccupation, "Повар");
		set(a, R.id.etHobbies, "golf,chess");
		((Spinner) a.findViewById(R.id.spAge)).setSelection(20);
		((Spinner) a.findViewById(R.id.spOptions)).setSelection(3);
		a.findViewById(R.id.llSave_Header).performClick();
		// Saving completes asynchronously: the screen finishes, shows the saved toast and starts
		// the recommended-apps screen.
		Backend.await(a::isFinishing);
		assertEquals(a.getString(R.string.profile_saved), ShadowToast.getTextOfLatestToast());
		assertEquals(RecommendAppActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Age spinner position 20 is stored as 35, and spend position 3 as id 4. Hobbies typed as
		// one comma-separated string come back as a single list entry. The Cyrillic occupation
		// must survive the round trip unchanged.
		assertEquals("{\"Email\":\"" + email + "\",\"Password\":\"secret1\",\"Address\":\"Paris\",\"Occupation\":\"Повар\","
				+ "\"Hobbies\":[\"golf,chess\"],\"Age\":35,\"Gender\":\"Female\",\"YearlySpentOnApps\":4}",
				Backend.call("GET", "AppUser/GetUser?id=" + id, null)[1]);
	}

	@Test
	public void profileChecksRefuseEmptyFieldsAndUnknownAddress() throws Exception {
		EditProfileActivity a = open();
		// Each row empties one field. A whitespace-only occupation must be refused just like an
		// empty one.
		String[][] checks = { { "", "Chef", "golf" }, { "Paris", " ", "golf" }, { "Paris", "Chef", "" } };
		int[] alerts = { R.string.Signup_alert_location_empty, R.string.Signup_alert_occupation_empty,
				R.string.Signup_alert_hobbies_empty };
		for (int i = 0; i < checks.length; i++) {
			set(a, R.id.etLocation, checks[i][0]);
			set(a, R.id.etOccupation, checks[i][1]);
			set(a, R.id.etHobbies, checks[i][2]);
			a.findViewById(R.id.llSave_Header).performClick();
			// The toast is read at once, without waiting, because these checks fail before any
			// request is sent.
			assertEquals(a.getString(alerts[i]), ShadowToast.getTextOfLatestToast());
		}
		set(a, R.id.etLocation, "Atlantis");
		set(a, R.id.etHobbies, "golf");
		// Atlantis passes the empty-field checks, but the address lookup through the geocoder URL
		// set by Backend.start fails, so this toast arrives asynchronously.
		a.findViewById(R.id.llSave_Header).performClick();
		Backend.await(() -> a.getString(R.string.Signup_alert_location_incorrect).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!a.isFinishing());
		// The stored address is still London, so a refused address saves nothing.
		assertTrue(Backend.call("GET", "AppUser/GetUser?id=" + id, null)[1].contains("\"Address\":\"London\""));
	}

	@Test
	public void accountWithNoSpendOptionLogsInToItsFilledProfile() throws Exception {
		// An empty spend fragment registers the account without YearlySpentOnApps, so GetUser
		// returns no spend option.
		register("");
		assertEquals("200", Backend.call("POST", "AppUser/SaveUserPreference", "{\"UserId\":" + id
				+ ",\"PrimaryCategoryId\":1,\"SecondaryCategoryId\":2}")[0]);
		// Even with both categories saved, logging in to this account must open the profile
		// screen.
		assertEquals(EditProfileActivity.class.getName(),
				shadowOf(logIn("secret1")).getNextStartedActivity().getComponent().getClassName());
		// The form must still fill from a profile whose spend option is null.
		EditProfileActivity a = profile();
		assertEquals("London", text(a, R.id.etLocation));
		assertEquals("Teacher", text(a, R.id.etOccupation));
		assertEquals("Female", ((Spinner) a.findViewById(R.id.spSex)).getSelectedItem());
	}

	@Test
	public void noNetworkLeavesNoSpinnerAndBackStillLeaves() {
		SessionManager.setTagId(RuntimeEnvironment.getApplication(), "1");
		// No account is registered here. With the network off, the screen is expected to send no
		// request at all.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		EditProfileActivity a = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
		assertEquals(a.getString(R.string.internet_alert_message), ShadowToast.getTextOfLatestToast());
		// The last dialog shown must already be closed, so no spinner is left blocking the screen.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		a.findViewById(R.id.llBack_header).performClick();
		// The back header still finishes the screen without a network.
		assertTrue(a.isFinishing());
	}

	private Dialog passwordDialog(EditProfileActivity a, String current, String fresh, String confirm) {
		// The password label opens the change dialog. The three fields are filled and then Save is
		// pressed.
		a.findViewById(R.id.tvPassword).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		set(d, R.id.etCurrentPassword, current);
		set(d, R.id.etNewPassword, fresh);
		set(d, R.id.etConfirmPassword, confirm);
		d.findViewById(R.id.btnSave).performClick();
		return d;
	}

	@Test
	public void changedPasswordLogsIn() throws Exception {
		EditProfileActivity a = open();
		passwordDialog(a, "secret1", "newpass1", "newpass1");
		Backend.await(a::isFinishing);
		// The saved toast and the finishing of the screen come only after the server accepts the
		// change.
		assertEquals(a.getString(R.string.saved), ShadowToast.getTextOfLatestToast());

		logIn("newpass1");
		// The old password must now be refused with 401.
		assertEquals("401", Backend.call("POST", "AppUser/UserLogin", "{\"Email\":\"" + email + "\",\"Password\":\"secret1\"}")[0]);
	}

	@Test
	public void passwordChecksAndWrongCurrentPasswordAreRefused() throws Exception {
		EditProfileActivity a = open();
		// Each row breaks the first check it reaches, in this order: current password empty or
		// short, new password empty or short, confirm empty, current equal to new, then new and
		// confirm differing.
		String[][] cases = { { "", "newpass1", "newpass1", "Enter current password" },
				{ "abc", "newpass1", "newpass1", "Enter current password of at least 6-20 characters" },
				{ "secret1", "", "", "Enter new password" },
				{ "secret1", "abc", "abc", "New password must consist of 6-20 characters" },
				{ "secret1", "newpass1", "", "Enter confirm password" },
				{ "secret1", "secret1", "newpass1", "Current and new password must be different" },
				{ "secret1", "newpass1", "newpass2", "New and confirm password doesn't match" } };
		for (String[] c : cases) {
			// Each dialog is dismissed so the next press opens a fresh one, and getLatestDialog
			// returns that one.
			passwordDialog(a, c[0], c[1], c[2]).dismiss();
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		Dialog d = passwordDialog(a, "wrongpass", "newpass1", "newpass1");
		Backend.await(() -> "Current password is not Correct".equals(ShadowToast.getTextOfLatestToast()));
		// When the server refuses the current password, the field is cleared and the dialog stays
		// open.
		assertEquals("", text(d, R.id.etCurrentPassword));
		assertTrue(!a.isFinishing());
		// The original password still logs in, so the refused change left the account as it was.
		assertEquals("200", Backend.call("POST", "AppUser/UserLogin", "{\"Email\":\"" + email + "\",\"Password\":\"secret1\"}")[0]);
	}
}
