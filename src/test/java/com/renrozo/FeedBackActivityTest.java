/*
 * Drives the feedback screen under Robolectric against a backend started once for the class. Each
 * test opens the activity, waits for the category spinner to get its adapter, fills the form, taps
 * save and waits for the toast that answers. A signed-in save must reset the form. User id 999999
 * must see both an empty comment and a refused save toasted, with the comment kept.
 */
package com.renrozo;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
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
public class FeedBackActivityTest {

	@BeforeClass
	public static void backend() throws Exception {
		Backend.start();
	}

	private FeedBackActivity open() {
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		Spinner spCategory = feedback.findViewById(R.id.spCategory);
		// The adapter is set only once the categories arrive, so the tests must not read the
		// spinner before this wait.
		Backend.await(() -> spCategory.getAdapter() != null);
		return feedback;
	}

	private static void save(FeedBackActivity feedback, int toast) {
		feedback.findViewById(R.id.llSave_Header).performClick();
		// The save is answered asynchronously, so this waits on the latest toast text instead of
		// asserting at once.
		Backend.await(() -> feedback.getString(toast).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void categoriesFromTheBackendAndFeedbackSaved() throws Exception {
		Backend.signIn(RuntimeEnvironment.getApplication());
		FeedBackActivity feedback = open();
		Spinner spCategory = feedback.findViewById(R.id.spCategory);
		assertEquals(4, spCategory.getAdapter().getCount());
		assertEquals("Problem", spCategory.getAdapter().getItem(1).toString());
		EditText etComments = feedback.findViewById(R.id.etComments);
		etComments.setText("Works well");
		spCategory.setSelection(1);
		save(feedback, R.string.feedback_added);
		assertEquals("", etComments.getText().toString());
		assertEquals(0, spCategory.getSelectedItemPosition());
	}

	@Test
	public void emptyCommentAndRefusalAreToasted() throws Exception {
		SessionManager.saveUserDetail(RuntimeEnvironment.getApplication(), "999999");
		FeedBackActivity feedback = open();
		// With no comment, the check toasts before any request, so the assert needs no wait.
		feedback.findViewById(R.id.llSave_Header).performClick();
		assertEquals(feedback.getString(R.string.please_enter_comments), ShadowToast.getTextOfLatestToast());
		EditText etComments = feedback.findViewById(R.id.etComments);
		etComments.setText("From nobody");
		save(feedback, R.string.something_went_wrong);
		assertEquals("From nobody", etComments.getText().toString());
	}
}
