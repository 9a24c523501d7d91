/*
 * Drives the recommended-apps, apps-of-the-week and favourites screens under Robolectric against
 * the shared test backend. It checks both what each screen shows and what it sends back. Each test
 * signs in a fresh user through Backend and seeds preferences or favourites over HTTP. It then
 * builds the activity and uses Backend.await to run the main looper until the app's requests have
 * been answered. The private helpers at the end find rows, stars, dialogs and toasts. The
 * backend's favourites and review-list endpoints serve as the record of what the app sent.
 */
package com.renrozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrozo.bean.ClassFavouriteAppDetails;
import com.renrozo.bean.ClassRecommendAppDetails;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Recommended apps, apps of the week, favourites, opening an app. */
@RunWith(RobolectricTestRunner.class)
public class AppListsTest {

	@BeforeClass
	public static void backend() throws Exception {
		// Backend.start reuses the server and its system properties on later calls, so starting it
		// once per class is enough.
		Backend.start();
	}

	@Test
	public void recommendedAppsShowInfoAndDownloadRecordsTheOpen() throws Exception {
		String id = Backend.signIn(RuntimeEnvironment.getApplication());
		// Categories 3 and 5 produce the four apps named next, in that order. Changing either id
		// changes the expected names.
		prefs(id, 3, 5);
		RecommendAppActivity a = Robolectric.buildActivity(RecommendAppActivity.class).setup().get();
		ListView lv = rows(a, R.id.lvRecommendApps, 4);
		assertEquals("Flash Cards Star Map Pocket Tuner Beat Maker",
				name(lv, 0) + " " + name(lv, 1) + " " + name(lv, 2) + " " + name(lv, 3));
		// Row 2 is the third app, Pocket Tuner. Its dialog, link and recorded open are all checked
		// against that adapter item.
		downloadFromInfo(a, lv, 2, id);
	}

	@Test
	public void appsOfWeekShowInfoAndDownloadRecordsTheOpen() throws Exception {
		String id = Backend.signIn(RuntimeEnvironment.getApplication());
		AppsOfWeekActivity a = Robolectric.buildActivity(AppsOfWeekActivity.class).setup().get();
		// Passing -1 accepts any non-empty weekly list, because its length is not fixed here. Only
		// the first row is used.
		downloadFromInfo(a, rows(a, R.id.lvRecommendApps, -1), 0, id);
	}

	@Test
	public void starAddsAndRemovesFavouritesAndStarsFollowTheReload() throws Exception {
		String id = Backend.signIn(RuntimeEnvironment.getApplication());
		prefs(id, 3, 5);
		ActivityController<RecommendAppActivity> c = Robolectric.buildActivity(RecommendAppActivity.class).setup();
		ListView lv = rows(c.get(), R.id.lvRecommendApps, 4);
		// toastAfter waits for a new toast, so the text read is the one this star click raised
		// even if it appears only after the request completes.
		assertEquals(c.get().getString(R.string.app_added_as_favourite), toastAfter(() -> star(lv, 0).performClick()));
		assertEquals(R.drawable.star_favourite, starRes(lv, 0));
		// preferences changed elsewhere; back on the screen the list reloads and the star follows its app
		prefs(id, 5, 3);
		// Pausing and resuming makes the screen reload. With categories 5 and 3 the same four apps
		// come back reordered. Pocket Tuner moves from row 2 to row 0, and the starred Flash Cards
		// moves from row 0 to row 2. The stars must therefore follow the apps, not the row
		// positions.
		c.pause().resume();
		Backend.await(() -> lv.getAdapter().getCount() == 4 && name(lv, 0).equals("Pocket Tuner"));
		assertEquals(R.drawable.star_default, starRes(lv, 0));
		assertEquals(R.drawable.star_favourite, starRes(lv, 2));
		star(lv, 2).performClick();
		// Removing goes through the confirm dialog. The toast only appears after its positive
		// button is pressed.
		assertEquals(c.get().getString(R.string.deleted_favourite_app), toastAfter(AppListsTest::confirm));
		assertEquals(R.drawable.star_default, starRes(lv, 2));
		// An empty JSON array on the server shows that the removal was actually sent, not just
		// redrawn.
		assertEquals("[]", Backend.call("GET", "AppUser/UserFavouriteApp?userId=" + id, null)[1]);

		// A favourite added from the weekly list must also appear on the favourites screen,
		// matched by app name.
		AppsOfWeekActivity w = Robolectric.buildActivity(AppsOfWeekActivity.class).setup().get();
		ListView wl = rows(w, R.id.lvRecommendApps, -1);
		assertEquals(w.getString(R.string.app_added_as_favourite), toastAfter(() -> star(wl, 0).performClick()));
		ListView fl = rows(Robolectric.buildActivity(FavouriteAppActivity.class).setup().get(), R.id.lvFavouriteApp, 1);
		assertEquals(name(wl, 0), ((ClassFavouriteAppDetails) fl.getAdapter().getItem(0)).app_name);
		star(wl, 0).performClick();
		assertEquals(w.getString(R.string.deleted_favourite_app), toastAfter(AppListsTest::confirm));
		FavouriteAppActivity f = Robolectric.buildActivity(FavouriteAppActivity.class).setup().get();
		// Once the last favourite is removed, the favourites screen shows its empty-state layout
		// instead of the list.
		Backend.await(() -> f.findViewById(R.id.lauoutNoFavouriteApp).getVisibility() == View.VISIBLE);
	}

	@Test
	public void favouritesOpenAnAppAndRemoveOneAfterConfirm() throws Exception {
		String id = Backend.signIn(RuntimeEnvironment.getApplication());
		// App ids 1 and 3 are added straight through the API, so the favourites screen starts with
		// two rows.
		for (String app : new String[] { "1", "3" }) {
			Backend.call("POST", "AppUser/AddFavouriteApp", "{\"UserId\":" + id + ",\"AppId\":" + app + "}");
		}
		FavouriteAppActivity a = Robolectric.buildActivity(FavouriteAppActivity.class).setup().get();
		ListView lv = rows(a, R.id.lvFavouriteApp, 2);
		// Row 1 holds app 3. Pressing Yes in its dialog must start a view intent for the app's
		// link and record the open on the server.
		shadowOf(lv).performItemClick(1);
		ShadowDialog.getLatestDialog().findViewById(R.id.tvAppDownloadYes).performClick();
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://apps.example/task-board", view.getDataString());
		Backend.await(() -> reviewList(id).contains("Task Board"));

		// The row views must be created before getChildAt can reach the cancel icon of row 0.
		shadowOf(lv).populateItems();
		lv.getChildAt(0).findViewById(R.id.ivCancel).performClick();
		confirm();
		Backend.await(() -> lv.getAdapter().getCount() == 1);
		// Only app 3 remains, which shows that the removed row 0 was app 1.
		assertTrue(Backend.call("GET", "AppUser/UserFavouriteApp?userId=" + id, null)[1].matches("\\[\\{\"Id\":3,.*"));
		// the menu's Favourite item closes the menu on this screen
		a.findViewById(R.id.llMenu_Header).performClick();
		a.findViewById(R.id.llFavourite).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.llMenu).getVisibility());
	}

	@Test
	public void withoutConnectionNothingIsSentAndTheScreensStayUsable() throws Exception {
		String id = Backend.signIn(RuntimeEnvironment.getApplication());
		prefs(id, 1, 2);
		RecommendAppActivity r = Robolectric.buildActivity(RecommendAppActivity.class).setup().get();
		ListView lv = rows(r, R.id.lvRecommendApps, 4);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// From here on, Internet_Check reports offline for every check in this test. The list that
		// is already loaded stays on screen.
		shadowOf(cm).setActiveNetworkInfo(null);
		String offline = r.getString(R.string.internet_alert_message);
		// While offline, the star click shows the internet message as a toast instead of sending
		// the favourite.
		assertEquals(offline, toastAfter(() -> star(lv, 0).performClick()));
		shadowOf(lv).performItemClick(0);
		assertEquals(offline, toastAfter(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvDownloadNow).performClick()));
		// Drains every started intent. None of them may be a view intent, so no link was opened.
		for (Intent i; (i = shadowOf(r).getNextStartedActivity()) != null;) {
			assertFalse(Intent.ACTION_VIEW.equals(i.getAction()));
		}
		assertEquals("[]", Backend.call("GET", "AppUser/UserFavouriteApp?userId=" + id, null)[1]);
		// Both server records stay empty, confirming that nothing was sent while offline.
		assertEquals("[]", reviewList(id));

		RecommendAppActivity r2 = Robolectric.buildActivity(RecommendAppActivity.class).setup().get();
		// A screen built while offline shows its empty layout and the internet alert instead of
		// loading the list.
		assertEquals(View.VISIBLE, r2.findViewById(R.id.lauoutNoRecommendedApp).getVisibility());
		assertEquals(r2.getString(R.string.internet_alert_title),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

		FavouriteAppActivity f = Robolectric.buildActivity(FavouriteAppActivity.class).setup().get();
		// No progress dialog may be left showing on a favourites screen built while offline.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse(d instanceof ProgressDialog && d.isShowing());
		}
		f.findViewById(R.id.llMenu_Header).performClick();
		// The menu still opens, so the screen remains usable without a connection.
		assertEquals(View.VISIBLE, f.findViewById(R.id.llMenu).getVisibility());
	}

	/** Opens the info dialog of a row, checks it, taps "Download Now": the link opens and the open is recorded. */
	private static void downloadFromInfo(Activity a, ListView lv, int row, String id) throws Exception {
		// The adapter item is read before the click, so the dialog text and the intent can be
		// compared with the app's own name, rating and link.
		ClassRecommendAppDetails app = (ClassRecommendAppDetails) lv.getAdapter().getItem(row);
		shadowOf(lv).performItemClick(row);
		Dialog info = ShadowDialog.getLatestDialog();
		assertEquals(app.app_name, ((TextView) info.findViewById(R.id.tvAppNameAI)).getText().toString());
		assertEquals(app.app_rating, ((TextView) info.findViewById(R.id.tvRatingPointsAI)).getText().toString());
		info.findViewById(R.id.tvDownloadNow).performClick();
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(app.app_link, view.getDataString());
		// Quoting the name limits the match to an exact JSON string value, so an app whose name
		// merely contains it does not count.
		Backend.await(() -> reviewList(id).contains("\"" + app.app_name + "\""));
	}

	private static void prefs(String id, int primary, int secondary) throws Exception {
		// The interval and platform are fixed, and only the two category ids vary between tests.
		// Any status other than 200 fails the test.
		assertEquals("200", Backend.call("POST", "AppUser/SaveUserPreference", "{\"UserId\":" + id
				+ ",\"PrimaryCategoryId\":" + primary + ",\"SecondaryCategoryId\":" + secondary
				+ ",\"Interval\":7,\"PostBackSM\":false,\"Platform\":\"Android\"}")[0]);
	}

	/** The apps the user opened and has not rated: the stand-in's record of the opens. */
	private static String reviewList(String id) {
		try {
			return Backend.call("GET", "MobileApps/GetAppReviewList?userId=" + id + "&platform=Android", null)[1];
		} catch (Exception e) {
			// The checked exception is rethrown as an error so this helper can be used inside
			// Backend.await conditions, which cannot throw checked exceptions.
			throw new AssertionError(e);
		}
	}

	/** The list once loaded with the given number of rows (-1: any). */
	private static ListView rows(Activity a, int listId, int count) {
		ListView lv = a.findViewById(listId);
		// The adapter is checked for null first, because the list has no adapter until its data
		// arrives.
		Backend.await(() -> lv.getAdapter() != null && (count < 0 ? lv.getAdapter().getCount() > 0 : lv.getAdapter().getCount() == count));
		return lv;
	}

	private static String name(ListView lv, int row) {
		return ((ClassRecommendAppDetails) lv.getAdapter().getItem(row)).app_name;
	}

	private static ImageView star(ListView lv, int row) {
		// Under Robolectric the ListView has no child views until they are populated, so this runs
		// before every getChildAt.
		shadowOf(lv).populateItems();
		return lv.getChildAt(row).findViewById(R.id.ivFavourite);
	}

	private static int starRes(ListView lv, int row) {
		// Stars are compared by the resource id each drawable was created from, since the drawable
		// objects themselves cannot be compared.
		return shadowOf(star(lv, row).getDrawable()).getCreatedFromResId();
	}

	private static void confirm() {
		// This acts on the most recent alert dialog, so it must follow the action that opened the
		// confirm.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static String toastAfter(Runnable action) {
		// Counting toasts instead of comparing text still catches a new toast whose text matches
		// the previous one.
		int shown = ShadowToast.shownToastCount();
		action.run();
		Backend.await(() -> ShadowToast.shownToastCount() > shown);
		return ShadowToast.getTextOfLatestToast();
	}
}
