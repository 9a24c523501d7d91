/*
 * Tests the preference screen in the two flows chosen by the Key extra. "login_pref" follows
 * sign-up: it saves, moves on to EditProfileActivity and refuses back. "pref" comes from the menu:
 * it loads the saved preferences and returns to RecommendAppActivity. open() waits for the
 * secondary spinner to get its adapter, and next() waits for the screen to finish and returns the
 * intent it started. Saved values are compared with the JSON the backend returns for the user.
 */
package com.renrozo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.Spinner;

import com.renrozo.custom.SessionManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetPreferencesActivityTest {

	@BeforeClass
	public static void backend() throws Exception {
		Backend.start();
	}

	private static SetPreferencesActivity open(String key) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetPreferencesActivity.class).putExtra("Key", key);
		SetPreferencesActivity a = Robolectric.buildActivity(SetPreferencesActivity.class, intent).setup().get();
		Spinner sp = a.findViewById(R.id.spSecondary);
		Backend.await(() -> sp.getAdapter() != null);
		return a;
	}

	private static Intent next(SetPreferencesActivity a) {
		Backend.await(a::isFinishing);
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void savedPreferencesLoadBackInMenuFlowAndSaveAgain() throws Exception {
		String id = Backend.signIn(RuntimeEnvironment.getApplication());
		SessionManager.setTagId(RuntimeEnvironment.getApplication(), "0");
		SetPreferencesActivity first = open("login_pref");
		Spinner spPrimary = first.findViewById(R.id.spPrimary);
		assertEquals("Games", spPrimary.getAdapter().getItem(1));
		assertEquals("Music", ((Spinner) first.findViewById(R.id.spSecondary)).getAdapter().getItem(5));
		assertEquals("Music", spPrimary.getItemAtPosition(spPrimary.getCount() - 1)); // the last one is offered
		// Spinner positions become category ids: primary 2 and secondary 3 are saved as
		// PrimaryCategoryId 2 "Productivity" and SecondaryCategoryId 3 "Education".
		spPrimary.setSelection(2);
		((Spinner) first.findViewById(R.id.spSecondary)).setSelection(3);
		// The two-week option is saved as Interval 14, and after the ivPost tap PostBackSM is
		// saved as false.
		first.findViewById(R.id.llTwoWeek).performClick();
		first.findViewById(R.id.ivPost).performClick();
		first.findViewById(R.id.llSave_Header).performClick();
		Intent profile = next(first);
		assertEquals(EditProfileActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("login_pref", profile.getStringExtra("Key"));
		String saved = Backend.call("GET", "AppUser/GetUserPreference?id=" + id + "&platform=Android", null)[1];
		assertEquals("{\"UserId\":" + id + ",\"PrimaryCategoryId\":2,\"PrimaryCategory\":\"Productivity\","
				+ "\"SecondaryCategoryId\":3,\"SecondaryCategory\":\"Education\",\"Interval\":14,"
				+ "\"PostBackSM\":false,\"Platform\":\"Android\"}", saved);

		SessionManager.setTagId(RuntimeEnvironment.getApplication(), "1");
		SetPreferencesActivity menu = open("pref");
		Spinner spSecondary = menu.findViewById(R.id.spSecondary);
		// The saved selection is applied after the adapter arrives, so the test waits on the
		// secondary position before reading the primary.
		Backend.await(() -> spSecondary.getSelectedItemPosition() == 3);
		assertEquals(2, ((Spinner) menu.findViewById(R.id.spPrimary)).getSelectedItemPosition());
		// Drawables are compared by the resource id they were created from, giving the off state
		// of the post toggle and the default slider patch.
		assertEquals(R.drawable.post_off, shadowOf(((ImageView) menu.findViewById(R.id.ivPost)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.slider_patch_default,
				shadowOf(menu.findViewById(R.id.ivTwoWeek).getBackground()).getCreatedFromResId());
		menu.findViewById(R.id.llSave_Header).performClick();
		assertEquals(RecommendAppActivity.class.getName(), next(menu).getComponent().getClassName());
		// Saving the loaded values unchanged leaves the stored JSON identical.
		assertEquals(saved, Backend.call("GET", "AppUser/GetUserPreference?id=" + id + "&platform=Android", null)[1]);
	}

	@Test
	public void checksRefuseMissingOrEqualCategoriesAndBackInFirstTimeFlow() throws Exception {
		Backend.signIn(RuntimeEnvironment.getApplication());
		SetPreferencesActivity a = open("login_pref");
		// The checks run in order: primary missing, then secondary missing, then both set to the
		// same position 1.
		a.findViewById(R.id.llSave_Header).performClick();
		assertEquals(a.getString(R.string.setpreferences_alert_primary), ShadowToast.getTextOfLatestToast());
		((Spinner) a.findViewById(R.id.spPrimary)).setSelection(1);
		a.findViewById(R.id.llSave_Header).performClick();
		assertEquals(a.getString(R.string.setpreferences_alert_secondary), ShadowToast.getTextOfLatestToast());
		((Spinner) a.findViewById(R.id.spSecondary)).setSelection(1);
		a.findViewById(R.id.llSave_Header).performClick();
		assertEquals(a.getString(R.string.setpreferences_alert_categories), ShadowToast.getTextOfLatestToast());
		// In the login_pref flow, back is refused with a toast and the screen stays open.
		a.onBackPressed();
		assertEquals("Save preferences before using app", ShadowToast.getTextOfLatestToast());
		assertEquals(false, a.isFinishing());
	}
}
