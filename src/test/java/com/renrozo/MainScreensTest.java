/*
 * Checks the behaviour the main screens share: the slide-out menu and where each item leads, and
 * logging out through a confirmation dialog. It also covers sharing to Facebook, Twitter and
 * email, and the toast shown when connectivity changes. ITEMS, TARGETS and SCREENS drive the menu
 * test: item i must start TARGETS[i], and every screen in SCREENS is opened and clicked through.
 * Social posts land in the static POSTS lists of FacebookHelper and SocialAuthAdapter. Tests read
 * them by index from a size taken before the action. Network state is switched through the
 * shadowed ConnectivityManager.
 */
package com.renrozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.List;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.facebook.FacebookHelper;
import com.renrozo.custom.SessionManager;

import org.brickred.socialauth.android.SocialAuthAdapter;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** About us, log out, share, the menu and the connectivity toast on the main screens. */
@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

	/**
	 * Index-aligned with TARGETS: clicking ITEMS[i] must start TARGETS[i], for example llFeedBack
	 * at index 6 starts FeedBackActivity.
	 */
	static final int[] ITEMS = { R.id.llRecommend, R.id.llFavourite, R.id.llAppsOfWeek, R.id.llReviewApps,
			R.id.llEditPref, R.id.llEditProfile, R.id.llFeedBack, R.id.llAboutUs };
	static final Class<?>[] TARGETS = { RecommendAppActivity.class, FavouriteAppActivity.class,
			AppsOfWeekActivity.class, AppsToReviewsActivity.class, SetPreferencesActivity.class,
			EditProfileActivity.class, FeedBackActivity.class, AboutUsActivity.class };
	static final Class<?>[] SCREENS = { RecommendAppActivity.class, FavouriteAppActivity.class,
			AppsOfWeekActivity.class, AppsToReviewsActivity.class, SetPreferencesActivity.class,
			FeedBackActivity.class, AboutUsActivity.class }; // with the menu: all targets but EditProfile

	final Application app = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void backend() throws Exception {
		Backend.start();
	}

	/** Opens a screen as the menu does (Key=pref) and lets its lists load. */
	@SuppressWarnings("unchecked")
	private Activity open(Class<?> screen) {
		Intent intent = new Intent(app, screen).putExtra("Key", "pref");
		Activity activity = Robolectric.buildActivity((Class<Activity>) screen, intent).setup().get();
		// The screen is taken as loaded once no ProgressDialog is still showing.
		Backend.await(() -> ShadowDialog.getShownDialogs().stream()
				.noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
		// Emptying the queue means later getNextStartedActivity calls see only intents the test
		// itself causes.
		while (shadowOf(activity).getNextStartedActivity() != null) {
			// drop the runtime permission requests
		}
		return activity;
	}

	private ConnectivityManager network() {
		return (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	@Test
	public void aboutUsOpensWithItsMenu() throws Exception {
		Backend.signIn(app);
		Activity about = open(AboutUsActivity.class);
		about.findViewById(R.id.llMenu_Header).performClick();
		assertEquals(View.VISIBLE, about.findViewById(R.id.llMenu).getVisibility());
		assertEquals(View.GONE, about.findViewById(R.id.tvHeader).getVisibility());
		about.findViewById(R.id.llMenu_Header).performClick();
		assertEquals(View.GONE, about.findViewById(R.id.llMenu).getVisibility());
	}

	@Test
	public void eachMenuItemOpensTheScreenItNamesButOfflineOnlyToasts() throws Exception {
		Backend.signIn(app);
		for (Class<?> screen : SCREENS) {
			Activity activity = open(screen);
			for (int i = 0; i < ITEMS.length; i++) {
				activity.findViewById(ITEMS[i]).performClick();
				Intent started = shadowOf(activity).getNextStartedActivity();
				String where = screen.getSimpleName() + " item " + i;
				// A screen's own item starts nothing; on AboutUsActivity, item 7 returns null.
				if (TARGETS[i] == screen) {
					assertNull(where, started);
				} else {
					assertEquals(where, TARGETS[i].getName(), started.getComponent().getClassName());
					// Only SetPreferencesActivity is started with Key=pref; every other target has
					// no Key extra.
					assertEquals(where, TARGETS[i] == SetPreferencesActivity.class ? "pref" : null,
							started.getStringExtra("Key"));
				}
			}
		}
		Activity about = open(AboutUsActivity.class);
		// A null active network makes the app offline, so the menu click starts nothing and only
		// toasts.
		shadowOf(network()).setActiveNetworkInfo(null);
		about.findViewById(R.id.llRecommend).performClick();
		assertNull(shadowOf(about).getNextStartedActivity());
		assertEquals(about.getString(R.string.internet_alert_message), ShadowToast.getTextOfLatestToast());
	}

	private static void logOut(Activity screen, int button) {
		screen.findViewById(R.id.llLogout).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Runs work the dialog button posted to the main looper before the caller asserts.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void confirmedLogOutEmptiesTheSessionAndOpensLogin() throws Exception {
		for (Class<?> screen : SCREENS) {
			String id = Backend.signIn(app);
			Activity activity = open(screen);
			// The negative button cancels, so the session id must be unchanged.
			logOut(activity, DialogInterface.BUTTON_NEGATIVE);
			assertEquals(id, SessionManager.getuserId(activity));
			logOut(activity, DialogInterface.BUTTON_POSITIVE);
			Backend.await(activity::isFinishing); // Feedback and About: after the form endpoint's answer
			assertEquals("", SessionManager.getuserId(activity));
			assertEquals(activity.getString(R.string.logout_success), ShadowToast.getTextOfLatestToast());
			assertEquals(LoginActivity.class.getName(),
					shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void offlineOrRefusedFormLogOutKeepsTheSession() throws Exception {
		// Uses an id the backend does not know. The offline attempt is stopped by the internet
		// toast, and the online attempt gets "User not found"; neither clears the session.
		SessionManager.saveUserDetail(app, "999999");
		Activity about = open(AboutUsActivity.class);
		// Saved so the online state can be restored after the offline attempt.
		NetworkInfo online = network().getActiveNetworkInfo();
		shadowOf(network()).setActiveNetworkInfo(null);
		logOut(about, DialogInterface.BUTTON_POSITIVE);
		assertEquals(about.getString(R.string.internet_alert_message), ShadowToast.getTextOfLatestToast());
		shadowOf(network()).setActiveNetworkInfo(online);
		logOut(about, DialogInterface.BUTTON_POSITIVE);
		Backend.await(() -> "User not found".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("999999", SessionManager.getuserId(about));
		assertFalse(about.isFinishing());
	}

	private static void share(Activity screen, int button) {
		screen.findViewById(R.id.llShareApp).performClick();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
	}

	@Test
	public void facebookLogsInThenPostsAndTwitterTweetsFromAboutUsAndRecommendApp() throws Exception {
		Backend.signIn(app);
		Activity about = open(AboutUsActivity.class);
		// Posts are read from this index, so earlier tests' entries in the static list do not
		// matter.
		int before = FacebookHelper.POSTS.size();
		share(about, R.id.tvShareAppFacebook);
		assertEquals(before + 1, FacebookHelper.POSTS.size());
		assertEquals("facebook-standin-1: http://goo.gl/FGYxUR", FacebookHelper.POSTS.get(before));
		assertEquals("Post Successfully.", ShadowToast.getTextOfLatestToast());
		share(about, R.id.tvShareAppFacebook); // logged in now: posts at once
		assertEquals(before + 2, FacebookHelper.POSTS.size());

		List<String> tweets = SocialAuthAdapter.POSTS;
		for (Activity screen : new Activity[] { about, open(RecommendAppActivity.class) }) {
			int count = tweets.size();
			share(screen, R.id.tvShareAppTwitter);
			assertEquals(count + 1, tweets.size());
			assertEquals("twitter: http://goo.gl/FGYxUR [icon.png]", tweets.get(count));
			assertEquals("Tweeted Successfully", ShadowToast.getTextOfLatestToast());
			// Cleared so the next screen's toast check cannot pass on the previous screen's toast.
			ShadowToast.reset();
		}
	}

	@Test
	public void emailGoesThroughTheChooserWithRecipientAndLogo() throws Exception {
		Backend.signIn(app);
		// The logo is deleted before each share, so the length check shows that this share wrote
		// it again.
		File logo = new File(Environment.getExternalStorageDirectory(), "whatappslogo/whatappslogo.png");
		for (Class<?> screen : SCREENS) {
			Activity activity = open(screen);
			logo.delete();
			share(activity, R.id.tvShareAppEmail);
			IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
			String where = screen.getSimpleName();
			// The share starts the chooser for result with request code 100, wrapping an
			// ACTION_SEND intent.
			assertEquals(where, 100, chooser.requestCode);
			assertEquals(where, Intent.ACTION_CHOOSER, chooser.intent.getAction());
			Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(where, Intent.ACTION_SEND, send.getAction());
			assertTrue(where, send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0].contains("@"));
			assertEquals(where, Uri.fromFile(logo), send.getParcelableExtra(Intent.EXTRA_STREAM));
			assertTrue(where, logo.length() > 0);
		}
	}

	private void connectivityChanges() {
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void connectivityChangeIsToastedOverTheCurrentScreenOnly() throws Exception {
		Backend.signIn(app);
		ActivityController<AboutUsActivity> about = Robolectric.buildActivity(AboutUsActivity.class).setup();
		connectivityChanges();
		assertEquals("You are connected to internet now", ShadowToast.getTextOfLatestToast());
		// Marks both mobile and Wi-Fi DISCONNECTED, so the next broadcast is toasted as no
		// connection.
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
			shadowOf(network()).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
		connectivityChanges();
		assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		about.pause(); // no current screen: no toast
		connectivityChanges();
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusedTweetIsNotToastedAsSent() throws Exception {
		Backend.signIn(app);
		Activity about = open(AboutUsActivity.class);
		int count = SocialAuthAdapter.POSTS.size();
		ShadowToast.reset();
		// Status 403 makes the tweet refused; the finally block puts back 200 because the field is
		// static and later tests share it.
		SocialAuthAdapter.status = 403;
		try {
			share(about, R.id.tvShareAppTwitter);
		} finally {
			SocialAuthAdapter.status = 200;
		}
		// The refused post is still recorded, but no success toast appears.
		assertEquals(count + 1, SocialAuthAdapter.POSTS.size());
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
