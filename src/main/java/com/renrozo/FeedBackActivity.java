/*
 * Shows a feedback form where the user picks a category from a spinner filled by a web service and
 * types comments, then posts both as JSON; the same screen hosts a slide-down navigation menu, a
 * logout flow and a share dialog. onCreate must call initObjects before the first onResume,
 * because onResume and every listener use the progress dialog, fbHelper and views created there.
 * Each resume raises the non-cancelable progress dialog and refetches categories, and the network
 * callbacks dismiss it. mCatList and adapter are shared between the category fetch and
 * postFeedback, which indexes mCatList by spinner position. isClickabletoSharing lets one share
 * action start at a time; it is set true again by the share menu item, by fbHelper results and by
 * the email chooser's return.
 */
package com.renrozo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.custom.socialmedia.CustomSocialMedia;
import com.facebook.FacebookHelper;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.renrozo.custom.AlertDialogUtility;
import com.renrozo.custom.ClassAPIResponse;
import com.renrozo.custom.GlobalData;
import com.renrozo.custom.Internet_Check;
import com.renrozo.custom.MyTextView;
import com.renrozo.custom.MyUtility;
import com.renrozo.custom.SessionManager;
import com.renrozo.pojo.GetFeedbackCat;
import com.renrozo.task.LogOutTask;
import com.renrozo.utils.FIleUtils;
import com.renrozo.utils.IHandlePermissions;
import com.renrozo.utils.PermissionUtils;
import com.renrozo.utils.RenroZoUtils;
import com.renrozo.webservice.RenroZoRestClient;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.json.JSONObject;

/**
 * Purpose : Displaying Feedback from with feedback category and feedback comments
 */

public class FeedBackActivity extends Activity implements IHandlePermissions {

	private ProgressDialog mDialog;
	private Context mContext;
	/**
	 * FILENAME and DIRNAME together give the file the email share attaches: external storage
	 * directory, then DIRNAME, then FILENAME.
	 */
	private final String FILENAME = "whatappslogo.png";
	private final String DIRNAME = "whatappslogo";
	/**
	 * Handed to LogOutTask in its constructor; responseForLogOut reads status and message from
	 * this same object once the task's onPostExecute has run.
	 */
	private ClassAPIResponse apiResponse = new ClassAPIResponse();
	private LinearLayout llMenu, llMenu_Header, llRecommend, llFavourite,
			llMenuBottom, llEditPref, llShareApp, llEditProfile, llFeedBack,
			llAppsReviewsList, llAppsOfTheWeek, llAboutUs, llLogout,
			llSave_Header;
	private TextView tvHeader;
	/**
	 * True while initAnimation has the menu open, false after cancelAnimation; the header tap uses
	 * it to choose which of the two to call.
	 */
	private boolean flag_anim;
	private Spinner spCategory;
	private EditText etComments;
	/**
	 * Holds the latest parsed category list; postFeedback reads the selected category's ID from it
	 * by spinner position.
	 */
	private List<GetFeedbackCat> mCatList;
	/**
	 * Created on the first non-empty category response and reused afterward; non-null therefore
	 * means categories were loaded at least once.
	 */
	private ArrayAdapter<GetFeedbackCat> adapter;

	/**
	 * Lifecycle calls are forwarded to fbHelper; the null check covers the time before initObjects
	 * has created it.
	 */
	@Override
	public void onStart() {
		super.onStart();
		if (fbHelper != null) {
			fbHelper.onStart();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (fbHelper != null) {
			fbHelper.onStop();
		}
	}

	/**
	 * The outgoing bundle is also passed to fbHelper after the activity has saved its own state.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (fbHelper != null) {
			fbHelper.onSavedInstanceState(outState);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);

		// The storage request is made only when SDK_INT is above LOLLIPOP; this activity
		// implements IHandlePermissions, and requestPermission below carries out the request.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			new PermissionUtils(this).requestRuntimeStoragePermission();
		}


		// Set here and in onResume, and cleared in onPause, so it names this screen only while it
		// is in the foreground.
		GlobalData.currentActivity = this;
		FlurryAgent.logEvent("FeedBackScreen");
		// Phones are locked to portrait, while tablets keep the unspecified orientation.
		if (!GlobalData.isTablet(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
		// Must run before onResume, which shows mDialog without a null check.
		initObjects();
	}

	@Override
	protected void onResume() {
		GlobalData.currentActivity = this;
		// A non-null adapter means an earlier fetch succeeded; the dialog is raised again to cover
		// the refetch below.
		if (adapter != null) {
			if (mDialog != null) {
				if (!mDialog.isShowing()) {
					mDialog.show();
				}
			}
		}

		// The category list is fetched again on every resume, not only on the first create. A
		// successful response replaces mCatList, and when an adapter already exists, its items
		// are replaced with the new list's.
		if (Internet_Check.checkInternetConnection(getApplicationContext())) {
			mDialog.show();
			requestgetCategoriesWebservice();
		} else {
			// Offline: any open progress dialog is closed before the alert, since the user cannot
			// cancel it.
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			AlertDialogUtility.showInternetAlert(FeedBackActivity.this);
		}

		super.onResume();
	}

	@Override
	protected void onPause() {
		// Cleared so GlobalData.currentActivity does not point at this screen while it is paused.
		GlobalData.currentActivity = null;
		super.onPause();
	}

	public FacebookHelper fbHelper;
	/**
	 * Set when the share dialog is opened; onBackPressed uses it to reopen the menu once after
	 * closing it.
	 */
	boolean flagForDialog = false;

	/**
	 * Handles the header menu toggle, direct navigation, logout and save; unlike
	 * checkclickListener, its navigation items do not check connectivity first.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			switch (viewId) {
			// The keyboard is hidden before the menu opens or closes over the form.
			case R.id.llMenu_Header:
				MyUtility.hideSoftKeyboard((Activity) mContext);
				if (flag_anim) {
					cancelAnimation();
				} else {
					initAnimation();
				}
				break;
			// Each navigation case starts the target screen and calls finish(), so Back from there
			// does not return to this form.
			case R.id.llReviewApps:
				cancelAnimation();

				Intent intentAppsReviewsList = new Intent(
						FeedBackActivity.this, AppsToReviewsActivity.class);
				startActivity(intentAppsReviewsList);
				finish();
				break;
			case R.id.llAppsOfWeek:
				cancelAnimation();

				Intent intentAppsOfWeek = new Intent(FeedBackActivity.this,
						AppsOfWeekActivity.class);
				startActivity(intentAppsOfWeek);
				finish();
				break;
			case R.id.llAboutUs:
				Intent intentAboutUs = new Intent(FeedBackActivity.this,
						AboutUsActivity.class);
				startActivity(intentAboutUs);
				finish();
				break;
			case R.id.llLogout:
				showLogoutDialog();
				break;
			// Only an empty comment is rejected; for example, two spaces have length 2 and still
			// pass to the connectivity check and postFeedback.
			case R.id.llSave_Header:
				if (etComments.getText().length() > 0) {
					if (Internet_Check.checkInternetConnection(getApplicationContext())) {
						postFeedback();
					} else {
						// Closes the progress dialog in case the resume fetch still has it open.
						if (mDialog.isShowing()) {
							mDialog.dismiss();
						}
						AlertDialogUtility
								.showInternetAlert(FeedBackActivity.this);
					}
				} else {
					AlertDialogUtility.showPositiveToast(
							(Activity) mContext,
							getString(R.string.please_enter_comments));
				}

				break;

			default:
				break;
			}
		}
	};

	public void showLogoutDialog() {

		// The listener passed here runs requestForLogOut; the other choice of the confirm dialog
		// does nothing in this class.
		AlertDialogUtility.showConfirmAlert(this,
				"Are you sure to logout?", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						requestForLogOut();
					}
				});
	}

	private void requestForLogOut() {

		// The request carries action=logout and the user_id stored by SessionManager.
		ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();

		param.add(new BasicNameValuePair("action", "logout"));
		param.add(new BasicNameValuePair("user_id", SessionManager
				.getuserId(FeedBackActivity.this)));

		// onPostExecute calls super first, so the task's own handling is finished before
		// responseForLogOut reads apiResponse.
		LogOutTask logOutTask = new LogOutTask(FeedBackActivity.this, param,
				apiResponse) {
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				responseForLogOut();
			}
		};

		// The task is built either way but executes only when online; offline, just a toast is
		// shown and the session is left unchanged.
		if (Internet_Check.checkInternetConnection(FeedBackActivity.this)) {
			logOutTask.execute();
		} else {
			AlertDialogUtility.showNegativeToast(FeedBackActivity.this,
					getResources().getString(R.string.internet_alert_message));
		}
	}

	private void responseForLogOut() {
		// Status "1" ends the session through SessionManager.logOut; any other status shows the
		// server's message.
		if (apiResponse.status.equals("1")) {
			SessionManager.logOut(FeedBackActivity.this);
		} else {
			AlertDialogUtility.showNegativeToast(FeedBackActivity.this,
					apiResponse.message);
		}
	}

	/**
	 * Every item here first requires connectivity; offline, a toast is shown and nothing else
	 * happens, the menu included. llMenuBottom and llFeedBack only close the menu, since the form
	 * is already on screen.
	 */
	private View.OnClickListener checkclickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (Internet_Check.checkInternetConnection(FeedBackActivity.this)) {
				switch (v.getId()) {
				case R.id.llMenuBottom:
					cancelAnimation();

					break;
				case R.id.llRecommend:
					cancelAnimation();

					Intent intentRecommend = new Intent(FeedBackActivity.this,
							RecommendAppActivity.class);
					startActivity(intentRecommend);
					finish();

					break;
				case R.id.llFavourite:
					cancelAnimation();

					Intent intentFavourite = new Intent(FeedBackActivity.this,
							FavouriteAppActivity.class);

					startActivity(intentFavourite);
					finish();

					break;
				case R.id.llEditPref:
					cancelAnimation();

					Intent intentEditPref = new Intent(FeedBackActivity.this,
							SetPreferencesActivity.class);
					// The target screen receives extra Key with the value pref.
					intentEditPref.putExtra("Key", "pref");
					startActivity(intentEditPref);
					finish();

					break;
				case R.id.llShareApp:
					// Reset before the dialog opens, so the new share dialog accepts one tap even
					// if an earlier share never re-enabled it.
					isClickabletoSharing = true;
					cancelAnimation();
					DialogShareApp();
					break;
				case R.id.llEditProfile:
					cancelAnimation();

					Intent intentEditProfile = new Intent(
							FeedBackActivity.this, EditProfileActivity.class);
					startActivity(intentEditProfile);
					finish();

					break;
				case R.id.llFeedBack:
					cancelAnimation();

					break;
				case R.id.llReviewApps:
					cancelAnimation();

					Intent intentAppsReviewsList = new Intent(
							FeedBackActivity.this,
							AppsToReviewsActivity.class);
					startActivity(intentAppsReviewsList);
					finish();
					break;
				case R.id.llAppsOfWeek:
					cancelAnimation();

					Intent intentAppsOfWeek = new Intent(FeedBackActivity.this,
							AppsOfWeekActivity.class);
					startActivity(intentAppsOfWeek);
					finish();
					break;

				default:
					break;
				}
			} else {
				AlertDialogUtility.showNegativeToast(FeedBackActivity.this,
						getResources().getString(R.string.internet_alert_message));
			}
		}

	};

	private void initObjects() {
		mContext = this;
		// fbHelper reports login and post results through mFacebookHelperListerner, which must be
		// set before any share starts.
		fbHelper = new FacebookHelper(this);
		fbHelper.setFBHelperListerner(mFacebookHelperListerner);

		// The dialog is neither cancelable nor closed by outside touches, so every code path that
		// shows it has to dismiss it itself.
		mDialog = new ProgressDialog(mContext);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setMessage("Loading...");
		mDialog.setCancelable(false);

		llMenu = (LinearLayout) findViewById(R.id.llMenu);

		llMenu_Header = (LinearLayout) findViewById(R.id.llMenu_Header);
		llMenuBottom = (LinearLayout) findViewById(R.id.llMenuBottom);
		tvHeader = (TextView) findViewById(R.id.tvHeader);

		llRecommend = (LinearLayout) findViewById(R.id.llRecommend);
		llFavourite = (LinearLayout) findViewById(R.id.llFavourite);
		llEditPref = (LinearLayout) findViewById(R.id.llEditPref);
		llShareApp = (LinearLayout) findViewById(R.id.llShareApp);
		llEditProfile = (LinearLayout) findViewById(R.id.llEditProfile);
		llFeedBack = (LinearLayout) findViewById(R.id.llFeedBack);
		llAppsReviewsList = (LinearLayout) findViewById(R.id.llReviewApps);
		llAppsOfTheWeek = (LinearLayout) findViewById(R.id.llAppsOfWeek);
		llAboutUs = (LinearLayout) findViewById(R.id.llAboutUs);
		llLogout = (LinearLayout) findViewById(R.id.llLogout);
		llSave_Header = (LinearLayout) findViewById(R.id.llSave_Header);

		// Two listener groups: clickListener works offline except for save, while
		// checkclickListener refuses all its items without a connection.
		llMenu_Header.setOnClickListener(clickListener);
		llAppsReviewsList.setOnClickListener(clickListener);
		llAppsOfTheWeek.setOnClickListener(clickListener);
		llAboutUs.setOnClickListener(clickListener);
		llLogout.setOnClickListener(clickListener);
		llSave_Header.setOnClickListener(clickListener);

		llMenuBottom.setOnClickListener(checkclickListener);
		llRecommend.setOnClickListener(checkclickListener);
		llFavourite.setOnClickListener(checkclickListener);
		llEditPref.setOnClickListener(checkclickListener);
		llShareApp.setOnClickListener(checkclickListener);
		llEditProfile.setOnClickListener(checkclickListener);
		llFeedBack.setOnClickListener(checkclickListener);

		spCategory = (Spinner) findViewById(R.id.spCategory);
		etComments = (EditText) findViewById(R.id.etComments);
		// Text input with sentence capitalisation and the multi-line flag, so the comments box
		// accepts line breaks.
		etComments.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
				| InputType.TYPE_TEXT_FLAG_MULTI_LINE);
	}

	/**
	 * Any non-null result closes the share dialog and re-enables sharing; LOGIN_SUCESS continues
	 * to afterLogin to publish the post, and only the post outcomes show a toast. A null result
	 * shows a retry toast and leaves isClickabletoSharing as it was.
	 */
	private FacebookHelper.FacebookHelperListerner mFacebookHelperListerner = new FacebookHelper.FacebookHelperListerner() {

		@Override
		public void onComplete(String result, int countMerge) {
			if (result != null) {
				shareDialog.dismiss();
				isClickabletoSharing = true;

				if (result.equals(FacebookHelper.LOGIN_ABORT_ERROR)) {

				} else if (result.equals(FacebookHelper.FRIENDLIST_ABORT_ERROR)) {

				} else if (result.equals(FacebookHelper.LOGIN_SUCESS)) {
					afterLogin();
				} else if (result.equals(FacebookHelper.LOGOUT_SUCESS)) {

				} else if (result.equals(FacebookHelper.FRIENDLIST_SUCESS)) {

				} else if (result.equals("post_fail")) {
					AlertDialogUtility.showNegativeToast(FeedBackActivity.this,
							"Post Fail");
				} else if (result.equals("post_login_notfound")) {

				} else if (result.equals("post_sucess")) {
					AlertDialogUtility.showPositiveToast(FeedBackActivity.this,
							"Post Successfully.");
				}
			} else {
				AlertDialogUtility.showNegativeToast(FeedBackActivity.this,
						"Please try again!");
			}

		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 100 is the email chooser started in DialogShareApp; its return re-enables sharing,
		// and every other request code goes to fbHelper.
		if (requestCode == 100) {
			Log.w("log_tag", "onActivityResult call...");
			shareDialog.dismiss();
			isClickabletoSharing = true;
		} else {

			if (fbHelper != null) {
				fbHelper.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * Used as the status text for both the picture post and the tweet.
	 */
	private String FacebookMessage = "http://short.example/renrozo";
	/**
	 * Filled with the logo bytes in the share tap handler before login, so afterLogin can still
	 * post them after the login round trip.
	 */
	private byte FacebookbyteArray[];
	private boolean isClickabletoSharing = true;
	private Dialog shareDialog;

	public void afterLogin() {
		Log.e("log_tag", "afterLogin");

		// Posts FacebookMessage with an empty second argument and the bytes set before login.
		fbHelper.postPictureAndStatus("" + FacebookMessage, "",
				FacebookbyteArray);
	}

	/**
	 * Builds a new dialog on every call; each of its three options dismisses it, then acts only if
	 * isClickabletoSharing is true and sets it false, so a second tap does nothing until it is
	 * reset.
	 */
	public void DialogShareApp() {
		flagForDialog = true;
		shareDialog = new Dialog(FeedBackActivity.this, R.style.PauseDialog);
		shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		shareDialog.setContentView(R.layout.dialog_share_app);
		// This changes the soft input mode of the activity window, not the share dialog's.
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
								| WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		MyTextView tvShareAppFacebook = (MyTextView) shareDialog
				.findViewById(R.id.tvShareAppFacebook);
		MyTextView tvShareAppTwitter = (MyTextView) shareDialog
				.findViewById(R.id.tvShareAppTwitter);
		MyTextView tvShareAppEmail = (MyTextView) shareDialog
				.findViewById(R.id.tvShareAppEmail);

		tvShareAppFacebook.setOnClickListener(new View.OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {

				shareDialog.dismiss();
				if (isClickabletoSharing) {
					isClickabletoSharing = false;
					Bitmap bm = BitmapFactory.decodeResource(getResources(),
							R.drawable.logo);
					FacebookbyteArray = MyUtility.BitmapToByteArray(bm);
					// Already logged in: post at once and re-enable sharing. Otherwise login runs,
					// and its LOGIN_SUCESS result reaches afterLogin through the listener.
					if (fbHelper.isLogin()) {
						isClickabletoSharing = true;
						shareDialog.dismiss();
						fbHelper.postPictureAndStatus(
								"" + FacebookMessage, "", FacebookbyteArray);
					} else {
						fbHelper.login(false);
					}
				}
			}
		});

		tvShareAppTwitter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				shareDialog.dismiss();
				if (isClickabletoSharing) {
					isClickabletoSharing = false;
					Bitmap bitmap = BitmapFactory.decodeResource(
							getResources(), R.drawable.logo);
					// This path never sets isClickabletoSharing back to true; tapping the share
					// menu item again does.
					new CustomSocialMedia(FeedBackActivity.this, null).PostPictureAndTweet(
							SocialAuthAdapter.Provider.TWITTER, "icon.png", bitmap, FacebookMessage);

				}
			}
		});

		tvShareAppEmail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				shareDialog.dismiss();
				if (isClickabletoSharing) {
					isClickabletoSharing = false;

					AlertDialogUtility.showPositiveToast(FeedBackActivity.this,
							"Post via Email");
					// An ACTION_SEND intent with type image/png, a fixed recipient, a subject,
					// body text holding the store link for getPackageName(), and the logo as
					// attachment.
					Intent send_img = new Intent(Intent.ACTION_SEND);
					send_img.putExtra(Intent.EXTRA_EMAIL,
							new String[] { "share@mail.example" });
					send_img.putExtra(Intent.EXTRA_SUBJECT,
							"Download RenroZo Now");

					final String appPackageName = getApplicationContext()
							.getPackageName();

					Log.v("log", "Package: market://details?id="
							+ appPackageName);
					send_img.setType("image/png");
					send_img.putExtra(Intent.EXTRA_TEXT,

							"To get your recommended apps sent to your phone.\n\n "
									+ "market://details?id=" + appPackageName
									+ "\n");

					final Bitmap bitmap = BitmapFactory.decodeResource(
							getResources(), R.drawable.logo);
					// FIleUtils.storeImage writes the file, while completePath is rebuilt here
					// from DIRNAME and FILENAME, so the attachment resolves only if FIleUtils
					// writes into that same directory.
					new FIleUtils().storeImage(bitmap, FILENAME);
					String completePath = Environment
							.getExternalStorageDirectory() + "/" + DIRNAME + "/"
							+ FILENAME;

					File file = new File(completePath);
					final Uri imageUri = Uri.fromFile(file);
					send_img.putExtra(Intent.EXTRA_STREAM, imageUri);

					// Request code 100 matches the branch in onActivityResult that re-enables
					// sharing.
					startActivityForResult(Intent.createChooser(send_img,
							"Send Email..."), 100);

				}
			}
		});

		shareDialog.show();
	}

	/**
	 * Writes the bitmap as PNG at quality 100 into DIRNAME under external storage; returns false
	 * if the file cannot be opened or written, true otherwise.
	 */
	private boolean storeImage(Bitmap imageData, String filename) {
		// get path to external storage (SD card)
		String iconsStoragePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/" + DIRNAME;
		File sdIconStorageDir = new File(iconsStoragePath);

		// create storage directories, if they don't exist
		sdIconStorageDir.mkdirs();

		try {
			String filePath = sdIconStorageDir.toString() + File.separator
					+ filename;
			FileOutputStream fileOutputStream = new FileOutputStream(filePath);

			BufferedOutputStream bos = new BufferedOutputStream(
					fileOutputStream);

			// choose another format if PNG doesn't suit you
			imageData.compress(Bitmap.CompressFormat.PNG, 100, bos);

			bos.flush();
			bos.close();

		} catch (FileNotFoundException e) {
			Log.w("TAG", "Error saving image file: " + e.getMessage());
			return false;
		} catch (IOException e) {
			Log.w("TAG", "Error saving image file: " + e.getMessage());
			return false;
		}

		return true;
	}

	private void initAnimation() {
		// Acts only while the menu is GONE, so repeated calls do nothing; the header title is
		// hidden while the menu covers it.
		if (llMenu.getVisibility() == View.GONE) {
			tvHeader.setVisibility(View.GONE);
			flag_anim = true;
			// load the animation
			Animation slideDownLinearLayout = AnimationUtils.loadAnimation(this,
					R.anim.slide_down);

			llMenu.setVisibility(View.VISIBLE);
			llMenu.setAnimation(slideDownLinearLayout);

			slideDownLinearLayout.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@SuppressWarnings("deprecation")
				@Override
				public void onAnimationEnd(Animation animation) {
					// The menu background colour is applied only when the slide-down ends;
					// cancelAnimation resets it to transparent.
					llMenu.setBackgroundColor(getResources().getColor(
							R.color.setpref_menu_back));
				}
			});
		}
	}

	private void cancelAnimation() {
		// Acts only while the menu is VISIBLE, so calling it with the menu already closed does
		// nothing; each navigation case relies on this.
		if (llMenu.getVisibility() == View.VISIBLE) {
			tvHeader.setVisibility(View.VISIBLE);
			flag_anim = false;
			// load the animation
			Animation slideUpLinearLayout = AnimationUtils.loadAnimation(this,
					R.anim.slide_up);
			llMenu.setAnimation(slideUpLinearLayout);
			llMenu.setVisibility(View.GONE);
			llMenu.setBackgroundColor(getResources().getColor(
					android.R.color.transparent));
		}
	}

	@Override
	public void onBackPressed() {
		// Trace: open the menu, tap Share (menu closes, flagForDialog becomes true), open the menu
		// again, press Back; the menu closes, reopens once and the flag clears, and a second Back
		// closes it for good.
		if (llMenu.getVisibility() == View.VISIBLE) {
			cancelAnimation();
			if (flagForDialog) {
				flagForDialog = false;
				initAnimation();
			}
		} else {
			finish();
		}
	}

	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	// - - - - - - - - - - APPEND FEEDBACK
	// ---------------------------------------------------------
	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

	// request service for get feedback category list
	private void requestgetCategoriesWebservice() {

		try {
			RenroZoRestClient<GetFeedbackCat> mRestClient = new RenroZoRestClient<GetFeedbackCat>();
			// A relative path passed to RenroZoRestClient; the response is parsed with a Gson
			// TypeToken because List<GetFeedbackCat> loses its element type at runtime.
			mRestClient.get("Feedback/GetFeedbackCategories",
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String response) {
							Type type = new TypeToken<List<GetFeedbackCat>>() {
							}.getType();
							Gson gson = new Gson();
							mCatList = gson.fromJson(response, type);
							// A null or empty result, such as "[]", leaves the adapter and spinner
							// unchanged; the dialog is still dismissed below.
							if (mCatList != null && mCatList.size() > 0) {
								// The existing adapter was built on the earlier list instance,
								// so its items are replaced with the new list's.
								if (adapter != null) {
									adapter.clear();
									adapter.addAll(mCatList);
								} else {
									adapter = new ArrayAdapter<GetFeedbackCat>(
											mContext,
											android.R.layout.simple_spinner_item,
											mCatList);
									adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
									spCategory.setAdapter(adapter);
									spCategory
											.setVisibility(View.VISIBLE);
								}
							}
							if (mDialog.isShowing())
								mDialog.dismiss();
						}

						@Override
						public void onFailure(int statusCode,
								Header[] headers,
								byte[] responseBody,
								Throwable error) {
							// On failure the spinner is hidden, but mCatList keeps whatever an
							// earlier load put there.
							spCategory.setVisibility(View.GONE);
							if (mDialog.isShowing())
								mDialog.dismiss();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void postFeedback() {
		mDialog.show();
		// Builds a new client with RenroZoUtils.TIME_OUT and posts the JSON body as a UTF-8 entity
		// to BASIC_URL plus SAVE_COMMENT.
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(RenroZoUtils.TIME_OUT);

		JSONObject jsonObject = new JSONObject();
		try {
			String userId = SessionManager.getuserId(FeedBackActivity.this);
			jsonObject.put("AppUserID", userId);
			// The spinner position is used directly as an index into mCatList, so the adapter and
			// mCatList must stay in the same order. If no categories were loaded, this throws, and
			// the catch below dismisses the dialog and shows the error.
			jsonObject.put("FeedbackCategoryID", mCatList.get(spCategory
					.getSelectedItemPosition()).getID());
			// For example, with spinner position 2 the body holds the user ID,
			// mCatList.get(2).getID() and the typed comments.
			jsonObject.put("Comments", etComments.getText().toString());
			StringEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");

			client.post(null, RenroZoUtils.BASIC_URL + RenroZoUtils.SAVE_COMMENT, entity,
					"application/json", new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String response) {
							if (mDialog.isShowing())
								mDialog.dismiss();
							AlertDialogUtility
									.showPositiveToast(
											(Activity) mContext,
											getString(R.string.feedback_added));
							// On success the form is reset: the comment box is cleared and the
							// spinner returns to the first category.
							etComments.setText("");
							spCategory.setSelection(0);
							MyUtility
									.hideSoftKeyboard((Activity) mContext);
						}

						@Override
						public void onFailure(Throwable error,
								String message) {
							if (mDialog.isShowing())
								mDialog.dismiss();
							AlertDialogUtility
									.showNegativeToast(
											(Activity) mContext,
											getString(R.string.something_went_wrong));
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			// the progress dialog is not cancelable, so it must not stay open
			if (mDialog.isShowing())
				mDialog.dismiss();
			AlertDialogUtility.showNegativeToast((Activity) mContext,
					getString(R.string.something_went_wrong));
		}
	}

	/**
	 * Requests the given runtime permissions.
	 *
	 * @param permissions  String[]
	 * @param requestCode
	 */
	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void requestPermission(String[] permissions, int requestCode) {
		// Delegates to Activity.requestPermissions; the outcome arrives in
		// onRequestPermissionsResult with the same requestCode.
		requestPermissions(permissions, requestCode);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case PermissionUtils.REQUEST_CODE_SOME_FEATURES_PERMISSIONS:
				// permissions[i] pairs with grantResults[i]; each outcome is only logged, so a
				// denial changes nothing on this screen.
				for (int i = 0; i < permissions.length; i++) {
					if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
						Log.d("Permissions", "Permission Granted: " + permissions[i]);

					} else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
						Log.d("Permissions", "Permission Denied: " + permissions[i]);

					}
				}
				break;
			default:
			// Request codes other than REQUEST_CODE_SOME_FEATURES_PERMISSIONS go to the
			// superclass.
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
