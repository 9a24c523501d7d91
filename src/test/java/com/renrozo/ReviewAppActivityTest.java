/*
 * Covers the list of apps a user has opened and the screen for reviewing one. open() records an
 * app click on the backend, which puts the app on that user's review list. loaded() starts an
 * activity and waits for its loading dialog to close before any view is read. rateAndSend taps one
 * rating cell per question row and sends the comment. It then expects the review screen to finish
 * and start the list again.
 */
package com.renrozo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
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

/** The apps to review and reviewing one. */
@RunWith(RobolectricTestRunner.class)
public class ReviewAppActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@BeforeClass
	public static void backend() throws Exception {
		Backend.start();
	}

	private static void open(String user, int app) throws Exception {
		// Element [0] of Backend.call's result is the HTTP status, and the body is built from the
		// user id string and the app number.
		assertEquals("200", Backend.call("POST", "AppUser/AppClickCount", "{\"UserId\":" + user + ",\"AppId\":" + app + "}")[0]);
	}

	/** Starts the activity and waits until its loading dialog is gone. */
	private static <T extends Activity> T loaded(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		// The loading dialog shown during setup is the latest dialog, and the wait ends when it
		// closes.
		Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		// Runs work posted to the main looper while loading, before the test reads the views.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private AppsToReviewsActivity reviewList() {
		return loaded(AppsToReviewsActivity.class, new Intent(context, AppsToReviewsActivity.class));
	}

	private ReviewAppActivity review(int app) {
		return loaded(ReviewAppActivity.class, new Intent(context, ReviewAppActivity.class).putExtra("APP_ID", "" + app));
	}

	/** Taps one cell per question in order (0: leaves the question unrated), then sends the comment. */
	private static void rateAndSend(ReviewAppActivity review, String comment, int... cells) {
		ListView questions = review.findViewById(R.id.listQuestionares);
		for (int i = 0; i < cells.length; i++) {
			if (cells[i] != 0) {
				// Row i answers question i; for example, cells {llTwo, llFour, 0, llThree} rate
				// questions 0, 1 and 3 and leave question 2 unrated.
				questions.getChildAt(i).findViewById(cells[i]).performClick();
			}
		}
		((EditText) review.findViewById(R.id.etComment)).setText(comment);
		review.findViewById(R.id.btn_submit).performClick();
		Backend.await(review::isFinishing);
		assertEquals(AppsToReviewsActivity.class.getName(),
				shadowOf(review).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void openedAppsAreListedAndARowOpensItsReview() throws Exception {
		String user = Backend.signIn(context);
		open(user, 3);
		open(user, 6);
		// Opening app 3 twice still lists it once, so the list has two apps in the order they were
		// first opened.
		open(user, 3);
		AppsToReviewsActivity list = reviewList();
		ListView apps = list.findViewById(R.id.lvRecommendApps);
		assertEquals(2, apps.getCount());
		assertEquals("Task Board", ((TextView) apps.getChildAt(0).findViewById(R.id.tvAppName)).getText().toString());
		assertEquals("Star Map", ((TextView) apps.getChildAt(1).findViewById(R.id.tvAppName)).getText().toString());

		// Position 1 is Star Map, and its review screen is started with APP_ID "6".
		apps.performItemClick(apps.getChildAt(1), 1, 1);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(ReviewAppActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("6", next.getStringExtra("APP_ID"));
	}

	@Test
	public void ratingsAndCommentAreSentAndTheAppLeavesTheList() throws Exception {
		String other = Backend.register("other" + System.nanoTime() + "@example.com", "secret1");
		open(other, 7);
		String user = Backend.signIn(context);
		open(user, 7);
		ReviewAppActivity review = review(7);
		assertEquals(4 + 1, ((ListView) review.findViewById(R.id.listQuestionares)).getCount());
		rateAndSend(review, "Отлично 好", R.id.llTwo, R.id.llFour, 0, R.id.llThree);
		assertEquals(review.getString(R.string.responce_sent), ShadowToast.getTextOfLatestToast());
		assertTrue(Backend.call("GET", "MobileApps/GetAppReviews?appId=7", null)[1].contains("\"Comments\":\"Отлично 好\""));

		// After its only app is reviewed, the user's list shows the empty layout.
		assertEquals(View.VISIBLE, reviewList().findViewById(R.id.lauoutNoRecommendedApp).getVisibility());
		SessionManager.saveUserDetail(context, other);
		ListView apps = reviewList().findViewById(R.id.lvRecommendApps);
		// The other user, who also opened app 7, still has it listed, now showing the rating sent
		// above as 3.0.
		assertEquals(3.0f, ((RatingBar) apps.getChildAt(0).findViewById(R.id.rating)).getRating(), 0.01f);
	}

	@Test
	public void secondReviewIsRefusedAndFailedListsShowEmpty() throws Exception {
		String user = Backend.signIn(context);
		open(user, 9);
		// A rating posted directly for app 9 makes the later review through the screen a second
		// one.
		assertEquals("200", Backend.call("POST", "MobileApps/UserAppRating", "{\"UserId\":" + user
				+ ",\"AppId\":9,\"Comments\":\"\",\"QuestionResponse\":[{\"Id\":1,\"Rating\":4}]}")[0]);
		rateAndSend(review(9), "Again", R.id.llOne, R.id.llOne, R.id.llOne, R.id.llOne);
		assertEquals("You have already reviewed this app", ShadowToast.getTextOfLatestToast());

		// User id "0" gets no list, and the screen shows the same empty layout as for no apps.
		SessionManager.saveUserDetail(context, "0");
		assertEquals(View.VISIBLE, reviewList().findViewById(R.id.lauoutNoRecommendedApp).getVisibility());
	}
}
