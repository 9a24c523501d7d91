/*
 * Lets the user choose a primary and a secondary app category, a delivery interval and a post-back
 * switch, then sends them as JSON to the server. On create it wires up the views and fetches the
 * category list. Both spinners are filled with a placeholder at position 0. When the menu header
 * is visible, it then loads the user's saved preference to preselect the values. The current
 * choices live in final_interval and final_post, which Save_Preferences checks and
 * requestSavePrefWebservice turns into a day count and a boolean. A slide-down menu opens other
 * screens, and a share dialog posts the logo and a message through Facebook, Twitter or email.
 */
package com.renrozo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.custom.socialmedia.CustomSocialMedia;
import com.facebook.FacebookHelper;
import com.facebook.FacebookHelper.FacebookHelperListerner;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.renrozo.bean.ClassCategoriesDetails;
import com.renrozo.custom.AlertDialogUtility;
import com.renrozo.custom.ClassAPIResponse;
import com.renrozo.custom.EmptyFirstItemAdapter;
import com.renrozo.custom.GlobalData;
import com.renrozo.custom.Internet_Check;
import com.renrozo.custom.LogM;
import com.renrozo.custom.MyTextView;
import com.renrozo.custom.MyUtility;
import com.renrozo.custom.SessionManager;
import com.renrozo.modal.auxiliary.PostModelParams;
import com.renrozo.pojo.GetCategory;
import com.renrozo.pojo.GetPreferences;
import com.renrozo.task.SaveUserPreferencesTask;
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
import java.io.UnsupportedEncodingException;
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
 * Implements IHandlePermissions so that PermissionUtils can hand a permission request back to this
 * activity through requestPermission.
 */
public class SetPreferencesActivity extends Activity implements
		IHandlePermissions {
	private MyTextView tvSetPrefHeader;
	private Spinner spPrimary, spSecondary;
	private ImageView ivTwoWeek, ivOneWeek, ivOneMonth, ivPost;
	private LinearLayout llTwoWeek, llOneWeek, llOneMonth, llMenu_Header,
			llSave_Header, llMenu, llRecommend, llFavourite, llEditPref,
			llShareApp, llEditProfile, llAboutUs, llAppsReviewsList,
			llAppsOfTheWeek, llMenuBottom, llLogout, llFeedBack;
	private ClassAPIResponse apiResponse = new ClassAPIResponse();
	/**
	 * flag_anim is true while the slide-down menu is open. initAnimation sets it, cancelAnimation
	 * clears it, and the menu header click reads it to choose which of the two to run.
	 */
	private boolean flag_anim, flag_edit_pref;
	/**
	 * onBackPressed reads this flag to reopen the menu once after closing it, then clears it.
	 */
	boolean flagForDialog = false; // set when the share dialog was opened
	String Pref_Id = "";
	/**
	 * The email share builds its attachment path from both names, so it expects the image at
	 * external storage, then DIRNAME, then FILENAME.
	 */
	private final String FILENAME = "whatappslogo.png";
	private final String DIRNAME = "whatappslogo";
	private Dialog shareDialog;
	/**
	 * final_interval holds "1Week", "2Week" or "1Month", and final_post holds "Yes" or "No". The
	 * defaults match the post_on image set in initObjects. Clicks and the loaded preference both
	 * write these two fields, and requestSavePrefWebservice converts them before sending.
	 */
	private String final_interval = "1Week", final_post = "Yes";
	/**
	 * Kept in the same order as the spinner entries, shifted by one because position 0 of each
	 * spinner is the "Select Category" placeholder. Spinner position p therefore maps to
	 * alCategories.get(p - 1); position 3, for example, is index 2.
	 */
	private ArrayList<ClassCategoriesDetails> alCategories = new ArrayList<ClassCategoriesDetails>();
	/**
	 * Message text shared in the Facebook and Twitter posts.
	 */
	private String FacebookMessage = "http://goo.gl/FGYxUR";
	/**
	 * PNG bytes of the logo, stored before a Facebook login is started so that afterLogin can post
	 * them once login succeeds.
	 */
	private byte[] FacebookbyteArray;
	/**
	 * Lets each share button act once until a result comes back. A tap clears it. The Facebook
	 * listener result, the email result (request code 100) and reopening the dialog from
	 * llShareApp set it back.
	 */
	private boolean isClickabletoSharing = true;
	public FacebookHelper fbHelper;
	/**
	 * One progress dialog shared by every network call on this screen. It cannot be cancelled, so
	 * only the response handlers dismiss it.
	 */
	private ProgressDialog mDialog;

	/**
	 * Forwards each lifecycle step to the Facebook helper so its session follows this activity.
	 */
	@Override
	public void onStart() {
		super.onStart();
		// fbHelper is created in initObjects during onCreate. The null checks cover any callback
		// that arrives before that.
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
		setContentView(R.layout.activity_set_preferences);
		// Set here and in onResume and cleared in onPause, so the global points at this activity
		// only while it is in the foreground.
		GlobalData.currentActivity = this;
		// asking for runtime permissions in app
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			PermissionUtils mPermissionUtils = new PermissionUtils(this);
			mPermissionUtils.requestRuntimeStoragePermission();
		}
		FlurryAgent.logEvent("SetPreferencesScreen");

		// Phones are locked to portrait, while tablets may rotate freely.
		if (GlobalData.isTablet(this) == false) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
		initObjects();
	}

	@Override
	protected void onResume() {

		GlobalData.currentActivity = this;
		super.onResume();
	}

	@Override
	protected void onPause() {
		GlobalData.currentActivity = null;
		super.onPause();

	}

	/**
	 * Builds the shared progress dialog. Neither a touch outside nor the back key can close it
	 * while a request is running.
	 */
	private void Init_mDialog() {
		mDialog = new ProgressDialog(this);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setMessage("Loading...");
		mDialog.setCancelable(false);
	}

	/**
	 * Must run before any network call, because it creates mDialog and the spinners that
	 * getAndSetCategories uses. The category request is started here only after the header
	 * visibility is set, since its success handler reads that visibility.
	 */
	private void initObjects() {
		Init_mDialog();
		// The listener is registered before any share tap so that login and post results reach
		// mFacebookHelperListerner.
		fbHelper = new FacebookHelper(this);
		fbHelper.setFBHelperListerner(mFacebookHelperListerner);
		llMenuBottom = (LinearLayout) findViewById(R.id.llMenuBottom);
		llMenu_Header = (LinearLayout) findViewById(R.id.llMenu_Header);
		llSave_Header = (LinearLayout) findViewById(R.id.llSave_Header);
		llMenu = (LinearLayout) findViewById(R.id.llMenu);
		tvSetPrefHeader = (MyTextView) findViewById(R.id.tvSetPrefHeader);
		ivTwoWeek = (ImageView) findViewById(R.id.ivTwoWeek);
		ivOneWeek = (ImageView) findViewById(R.id.ivOneWeek);
		ivOneMonth = (ImageView) findViewById(R.id.ivOneMonth);
		ivPost = (ImageView) findViewById(R.id.ivPost);
		llTwoWeek = (LinearLayout) findViewById(R.id.llTwoWeek);
		llOneWeek = (LinearLayout) findViewById(R.id.llOneWeek);
		llOneMonth = (LinearLayout) findViewById(R.id.llOneMonth);
		// In checkclickListener the bottom area only closes the menu, and only when a connection
		// is present.
		llMenuBottom.setOnClickListener(checkclickListener);
		llRecommend = (LinearLayout) findViewById(R.id.llRecommend);
		llFavourite = (LinearLayout) findViewById(R.id.llFavourite);
		llEditPref = (LinearLayout) findViewById(R.id.llEditPref);
		llShareApp = (LinearLayout) findViewById(R.id.llShareApp);
		llEditProfile = (LinearLayout) findViewById(R.id.llEditProfile);
		llAboutUs = (LinearLayout) findViewById(R.id.llAboutUs);
		llAppsReviewsList = (LinearLayout) findViewById(R.id.llReviewApps);
		llAppsOfTheWeek = (LinearLayout) findViewById(R.id.llAppsOfWeek);
		llLogout = (LinearLayout) findViewById(R.id.llLogout);

		llFeedBack = (LinearLayout) findViewById(R.id.llFeedBack);

		// Starts in the "on" state to match the default final_post of "Yes".
		ivPost.setImageResource(R.drawable.post_on);

		spPrimary = (Spinner) findViewById(R.id.spPrimary);
		spSecondary = (Spinner) findViewById(R.id.spSecondary);
		// A Key extra of "login_pref" hides the menu header. That hidden header then marks
		// first-time setup: saved preferences are not loaded and the back key is blocked. Any
		// other Key value shows the header.
		if (getIntent().getExtras().get("Key") != null) {
			if (getIntent().getExtras().get("Key").toString()
					.equals("login_pref")) {
				llMenu_Header.setVisibility(View.INVISIBLE);
			} else {
				llMenu_Header.setVisibility(View.VISIBLE);
			}
		}
		requestGetCategoriesWebservice();
		llMenu_Header.setOnClickListener(clickListener);
		llSave_Header.setOnClickListener(clickListener);
		llTwoWeek.setOnClickListener(clickListener);
		llOneWeek.setOnClickListener(clickListener);
		llOneMonth.setOnClickListener(clickListener);
		// Actions that need no connection go to clickListener. Those that open network-backed
		// screens or sharing go to checkclickListener, which checks the connection first.
		ivPost.setOnClickListener(clickListener);
		llEditPref.setOnClickListener(clickListener);
		llAppsReviewsList.setOnClickListener(clickListener);
		llAppsOfTheWeek.setOnClickListener(clickListener);
		llAboutUs.setOnClickListener(clickListener);
		llLogout.setOnClickListener(clickListener);
		llFeedBack.setOnClickListener(clickListener);

		llRecommend.setOnClickListener(checkclickListener);
		llFavourite.setOnClickListener(checkclickListener);
		llShareApp.setOnClickListener(checkclickListener);
		llEditProfile.setOnClickListener(checkclickListener);
	}

	/**
	 * Request code 100 is the email chooser started in DialogShareApp. Returning from it closes
	 * the share dialog and re-enables sharing. Any other code belongs to the Facebook login flow
	 * and is passed to fbHelper.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 100) {
			// when we come back from email app
			Log.w("log_tag", "onActivityResult call...");
			shareDialog.dismiss();
			isClickabletoSharing = true;

		} else if (fbHelper != null) {
			fbHelper.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Handles menu toggling, navigation that replaces this activity, logout, save, and the
	 * interval and post controls.
	 */
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.llMenu_Header:
				if (flag_anim == true) {
					cancelAnimation();

				} else {
					initAnimation();
				}
				break;

			// This screen is already the preferences screen, so the menu entry only closes the
			// menu.
			case R.id.llEditPref:
				cancelAnimation();
				break;
			case R.id.llReviewApps:
				cancelAnimation();
				Intent intentAppsReviewsList = new Intent(
						SetPreferencesActivity.this,
						AppsToReviewsActivity.class);
				startActivity(intentAppsReviewsList);
				finish();
				break;

			case R.id.llAppsOfWeek:
				cancelAnimation();
				Intent intentAppsOfWeek = new Intent(SetPreferencesActivity.this,
						AppsOfWeekActivity.class);
				startActivity(intentAppsOfWeek);
				finish();
				break;
			case R.id.llFeedBack:
				Intent intentFeedBack = new Intent(SetPreferencesActivity.this,
						FeedBackActivity.class);
				startActivity(intentFeedBack);
				finish();
				break;
			case R.id.llAboutUs:
				Intent intentAboutUs = new Intent(SetPreferencesActivity.this,
						AboutUsActivity.class);
				startActivity(intentAboutUs);
				finish();
				break;
			case R.id.llLogout:
				showLogoutDialog();
				break;
			case R.id.llSave_Header:
				Save_Preferences();
				break;
			// The three interval cases redraw all three segments. The chosen segment gets a patch
			// drawable, lower segments get slider_selected and higher ones slider_default.
			// Choosing 2Week, for example, marks one week as selected, patches two weeks and
			// leaves one month at default.
			case R.id.llOneWeek:
				final_interval = "1Week";
				ivTwoWeek.setBackgroundResource(R.drawable.slider_default);
				ivOneWeek.setBackgroundResource(R.drawable.slider_patch_default);
				ivOneMonth.setBackgroundResource(R.drawable.slider_default);
				break;
			case R.id.llTwoWeek:
				final_interval = "2Week";
				ivTwoWeek
						.setBackgroundResource(R.drawable.slider_patch_default);
				ivOneWeek.setBackgroundResource(R.drawable.slider_selected);
				ivOneMonth.setBackgroundResource(R.drawable.slider_default);
				break;
			case R.id.llOneMonth:
				final_interval = "1Month";
				ivTwoWeek.setBackgroundResource(R.drawable.slider_selected);
				ivOneWeek.setBackgroundResource(R.drawable.slider_selected);
				ivOneMonth
						.setBackgroundResource(R.drawable.slider_patch_selected);
				break;
			// Flips final_post and its image together, so the picture always shows the value that
			// will be sent as PostBackSM.
			case R.id.ivPost:
				if (final_post.equals("Yes")) {
					final_post = "No";
					ivPost.setImageResource(R.drawable.post_off);
				} else {
					final_post = "Yes";
					ivPost.setImageResource(R.drawable.post_on);
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Every case here needs a connection. When offline, the toast is the only effect, and even the
	 * menu is left open.
	 */
	private OnClickListener checkclickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {

			if (Internet_Check.checkInternetConnection(SetPreferencesActivity.this)) {
				switch (v.getId()) {

				case R.id.llRecommend:
					cancelAnimation();
					Intent intentRecommend = new Intent(
							SetPreferencesActivity.this,
							RecommendAppActivity.class);
					startActivity(intentRecommend);
					finish();
					break;
				case R.id.llFavourite:
					cancelAnimation();
					Intent intentFavourite = new Intent(
							SetPreferencesActivity.this,
							FavouriteAppActivity.class);
					startActivity(intentFavourite);
					finish();
					break;
				// Resets the share gate so the new dialog accepts a tap even if an earlier share
				// never reported back.
				case R.id.llShareApp:
					isClickabletoSharing = true;
					cancelAnimation();
					DialogShareApp();
					break;
				// This case does not call finish, so the back key returns here from the profile
				// screen.
				case R.id.llEditProfile:
					cancelAnimation();

					Intent intentEditProfile = new Intent(
							SetPreferencesActivity.this,
							EditProfileActivity.class);
					startActivity(intentEditProfile);
					break;

				case R.id.llReviewApps:
					cancelAnimation();
					Intent intentAppsToRate = new Intent(
							SetPreferencesActivity.this,
							AppsToReviewsActivity.class);
					startActivity(intentAppsToRate);
					finish();
					break;

				case R.id.llAppsOfWeek:
					cancelAnimation();
					Intent intentAppreciateApp = new Intent(
							SetPreferencesActivity.this,
							AppsOfWeekActivity.class);
					startActivity(intentAppreciateApp);
					finish();
					break;

				case R.id.llMenuBottom:
					cancelAnimation();
					break;
				default:
					break;
				}
			} else {
				AlertDialogUtility.showNegativeToast(SetPreferencesActivity.this, getResources().getString(R.string.internet_alert_message));
			}
		}
	};

	/**
	 * Logs out only after the user confirms the prompt.
	 */
	public void showLogoutDialog() {
		AlertDialogUtility.showConfirmAlert(SetPreferencesActivity.this,
				"Are you sure to logout?",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						requestForLogOut();

					}
				});

	}

	private void requestForLogOut() {
		SessionManager.logOut(SetPreferencesActivity.this);
	}

	/**
	 * Any non-null result closes the share dialog and re-enables sharing. LOGIN_SUCESS goes on to
	 * afterLogin to post the stored logo, and the post results show a toast. A null result only
	 * shows a retry toast.
	 */
	private FacebookHelperListerner mFacebookHelperListerner = new FacebookHelperListerner() {

		public void onComplete(String result, int count_start) {

			if (result != null) {
				shareDialog.dismiss();
				isClickabletoSharing = true;
				if (result.equals(FacebookHelper.LOGIN_ABORT_ERROR)) {

				} else if (result
						.equals(FacebookHelper.FRIENDLIST_ABORT_ERROR)) {
				} else if (result.equals(FacebookHelper.LOGIN_SUCESS)) {
					afterLogin();
				} else if (result.equals(FacebookHelper.LOGOUT_SUCESS)) {

				} else if (result
						.equals(FacebookHelper.FRIENDLIST_SUCESS)) {

				} else if (result.equals("post_fail")) {
					AlertDialogUtility.showNegativeToast(SetPreferencesActivity.this,
							"Post Fail");

				} else if (result.equals("post_login_notfound")) {

				} else if (result.equals("post_sucess")) {
					AlertDialogUtility.showPositiveToast(SetPreferencesActivity.this,
							"Post Successfully.");
				}

			} else {
				AlertDialogUtility.showNegativeToast(SetPreferencesActivity.this,
						"Please try again!");

			}

		}
	};

	/**
	 * Depends on FacebookbyteArray having been filled by the Facebook button before fbHelper.login
	 * was called.
	 */
	public void afterLogin() {
		Log.e("log_tag", "afterLogin");
		fbHelper.postPictureAndStatus("" + FacebookMessage, "",
				FacebookbyteArray);
	}

	/**
	 * Builds a fresh dialog on each call and replaces shareDialog, which onActivityResult and the
	 * Facebook listener later dismiss. Each button closes the dialog first, then acts only if
	 * isClickabletoSharing is still true.
	 */
	public void DialogShareApp() {

		flagForDialog = true;
		shareDialog = new Dialog(SetPreferencesActivity.this,
				R.style.PauseDialog);
		shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		shareDialog.setContentView(R.layout.dialog_share_app);
		// Sets the soft input mode on the activity window, not on the dialog.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		MyTextView tvShareAppFacebook = (MyTextView) shareDialog
				.findViewById(R.id.tvShareAppFacebook);
		MyTextView tvShareAppTwitter = (MyTextView) shareDialog
				.findViewById(R.id.tvShareAppTwitter);
		MyTextView tvShareAppEmail = (MyTextView) shareDialog
				.findViewById(R.id.tvShareAppEmail);

		tvShareAppFacebook.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareDialog.dismiss();
				if (isClickabletoSharing == true) {
					isClickabletoSharing = false;
					// Decodes the logo and keeps its bytes in a field, so both the immediate post
					// and the after-login path send the same image.
					Bitmap bm = BitmapFactory.decodeResource(
							SetPreferencesActivity.this.getResources(),
							R.drawable.logo);

					FacebookbyteArray = MyUtility.BitmapToByteArray(bm);

					// If a session already exists, it posts now and re-enables sharing. Otherwise
					// it starts a login whose LOGIN_SUCESS result reaches afterLogin.
					if (fbHelper.isLogin()) {
						isClickabletoSharing = true;
						shareDialog.dismiss();
						fbHelper.postPictureAndStatus("" + FacebookMessage, "",
								FacebookbyteArray);
					} else {
						fbHelper.login(false);
					}

				}
			}
		});
		tvShareAppTwitter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareDialog.dismiss();
				if (isClickabletoSharing == true) {
					isClickabletoSharing = false;
					Bitmap bm = BitmapFactory.decodeResource(
							SetPreferencesActivity.this.getResources(),
							R.drawable.logo);
					// Posts the logo bitmap under the name icon.png with the shared message
					// through the Twitter provider.
					new CustomSocialMedia(SetPreferencesActivity.this, null).PostPictureAndTweet(
							SocialAuthAdapter.Provider.TWITTER, "icon.png", bm, FacebookMessage);

				}
			}
		});
		tvShareAppEmail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareDialog.dismiss();
				if (isClickabletoSharing == true) {
					isClickabletoSharing = false;
					AlertDialogUtility.showPositiveToast(SetPreferencesActivity.this, "Post via Email");

					// Builds an ACTION_SEND intent of type image/png with a recipient, a subject
					// and text holding a market link to this package. The logo file is attached as
					// the stream.
					Intent send_img = new Intent(Intent.ACTION_SEND);

					send_img.putExtra(Intent.EXTRA_EMAIL, new String[] { "contact@example.com" });
					send_img.putExtra(Intent.EXTRA_SUBJECT, "Download RenroZo Now");

					final String appPackageName = getApplicationContext()
							.getPackageName();
					Log.v("log",
							"Package: market://details?id=" + appPackageName);
					send_img.setType("image/png");
					send_img
							.putExtra(
									Intent.EXTRA_TEXT,
									"To get your recommended apps sent to your phone.\n\n market://details?id="
											+ appPackageName + "\n");

					Bitmap bitmap = BitmapFactory.decodeResource(
							SetPreferencesActivity.this.getResources(),
							R.drawable.logo);

					// The logo is written by FIleUtils, while the path below is rebuilt here on
					// its own. The two must agree on the directory and file name for the
					// attachment to exist.
					new FIleUtils().storeImage(bitmap, FILENAME);
					String completePath = Environment
							.getExternalStorageDirectory() + "/" + DIRNAME
							+ "/" + FILENAME;
					File file = new File(completePath);
					Uri imageUri = Uri.fromFile(file);
					send_img.putExtra(Intent.EXTRA_STREAM, imageUri);
					// Started for result with code 100, so that returning from the chooser closes
					// the dialog and re-enables sharing.
					startActivityForResult(
							Intent.createChooser(send_img, "Send Email..."),
							100);

				}

			}

		});
		shareDialog.show();
	}

	/**
	 * For the feature-permission request code it only logs each permission as granted or denied
	 * and changes no state. Other codes go to the superclass.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		switch (requestCode) {
		case PermissionUtils.REQUEST_CODE_SOME_FEATURES_PERMISSIONS: {
			for (int i = 0; i < permissions.length; i++) {

				if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
					Log.d("Permissions", "Permission Granted: " + permissions[i]);

				} else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
					Log.d("Permissions", "Permission Denied: " + permissions[i]);

				}
			}
		}
		break;
		default: {
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}
		}
	}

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

	/**
	 * Checks in a fixed order: a primary category is chosen, then a secondary one, then the two
	 * names differ. The first failure shows a toast and opens the offending spinner's dropdown. If
	 * both spinners show the same name, for example, the secondary dropdown opens. Only input that
	 * passes all three checks is sent.
	 */
	private void Save_Preferences() {
		if (spPrimary != null) {
			if (spPrimary.getSelectedItemPosition() == 0) {
				AlertDialogUtility.showNegativeToast(SetPreferencesActivity.this,
						getResources().getString(R.string.setpreferences_alert_primary));
				spPrimary.performClick();
			} else if (spSecondary.getSelectedItemPosition() == 0) {
				AlertDialogUtility.showNegativeToast(SetPreferencesActivity.this,
						getResources().getString(R.string.setpreferences_alert_secondary));
				spSecondary.performClick();
			} else if (spPrimary.getSelectedItem().toString()
					.equals(spSecondary.getSelectedItem().toString())) {
				AlertDialogUtility.showNegativeToast(SetPreferencesActivity.this,
						getResources().getString(R.string.setpreferences_alert_categories));
				spSecondary.performClick();
			} else {
				requestSavePrefWebservice();
			}
		}
	}

	/**
	 * Converts the UI state into the request body. final_interval maps to days: "1Week" to 7,
	 * "2Week" to 14, anything else to 31. final_post maps to a boolean. So "2Week" with "No" sends
	 * Interval 14 and PostBackSM false. Any exception, such as a JSON error, is caught and
	 * printed, and nothing is sent.
	 */
	private void requestSavePrefWebservice() {
		try {
			int interval = 0;
			if (final_interval.equals("1Week")) {
				interval = 7;
			} else if (final_interval.equals("2Week")) {
				interval = 14;
			} else {
				interval = 31;
			}
			Boolean postBack;
			if (final_post.equals("Yes")) {
				postBack = true;

			} else {
				postBack = false;

			}
			// The name/value pairs are copied into the JSON object as strings. PostBackSM and
			// Interval are added afterwards as a boolean and a number.
			ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("Platform", "Android"));
			param.add(new BasicNameValuePair("UserId", SessionManager
					.getuserId(SetPreferencesActivity.this)));
			param.add(new BasicNameValuePair("PrimaryCategoryId",
					alCategories.get(spPrimary.getSelectedItemPosition() - 1).category_id));
			param.add(new BasicNameValuePair("PrimaryCategory",
					alCategories.get(spPrimary.getSelectedItemPosition() - 1).category_name));
			param.add(new BasicNameValuePair("SecondaryCategoryId",
					alCategories.get(spSecondary.getSelectedItemPosition() - 1).category_id));
			param.add(new BasicNameValuePair("SecondaryCategory",
					alCategories.get(spSecondary.getSelectedItemPosition() - 1).category_name));
			JSONObject jsonObject = new JSONObject();
			for (int i = 0; i < param.size(); i++) {
				jsonObject.put(param.get(i).getName(), param.get(i).getValue());
			}
			jsonObject.put("PostBackSM", postBack);
			jsonObject.put("Interval", interval);

			PostModelParams postModelParams = new PostModelParams();
			postModelParams.setJSONStr(jsonObject.toString());
			if (Internet_Check.checkInternetConnection(SetPreferencesActivity.this)) {
				this.sendRequest(jsonObject);
			} else {
				AlertDialogUtility.showNegativeToast(SetPreferencesActivity.this,
						getResources().getString(R.string.internet_alert_message));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the JSON as UTF-8 with the shared timeout while the progress dialog is shown. On
	 * success it records the preference flag as "1" and moves on. A tag id of "0" goes to profile
	 * editing marked as login_pref, any other value goes to recommendations, and this activity
	 * finishes. On failure it shows an error toast and stays.
	 */
	private void sendRequest(JSONObject jsonObject)
			throws UnsupportedEncodingException {
		if (mDialog == null) {
			Init_mDialog();
		}
		mDialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(RenroZoUtils.TIME_OUT);
		StringEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");
		client.post(null, RenroZoUtils.BASIC_URL + RenroZoUtils.SET_PREFERENCES, entity,
				"application/json", new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						Log.d("Test", "Test");

						if (mDialog.isShowing()) {
							mDialog.dismiss();
						}
						SessionManager.savePrefDetail(SetPreferencesActivity.this,
								"1");

						if (SessionManager.getTagId(SetPreferencesActivity.this)
								.equals("0")) {
							Intent intent = new Intent(SetPreferencesActivity.this,
									EditProfileActivity.class);
							intent.putExtra("Key", "login_pref");
							startActivity(intent);
							finish();
						} else {
							Intent intent = new Intent(SetPreferencesActivity.this,
									RecommendAppActivity.class);
							startActivity(intent);
							finish();
						}

					}

					@Override
					public void onFailure(Throwable error,
							String message) {
						// Hide Progress Dialog
						if (mDialog.isShowing()) {
							mDialog.dismiss();
						}
						AlertDialogUtility.showNegativeToast(
								SetPreferencesActivity.this,
								getString(R.string.error));
						Log.d("Test", "Test");

					}
				});
	}

	private void requestUpdatePrefWebservice() {
		try {
			ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("action", "update_preferences"));
			param.add(new BasicNameValuePair("device_type", "Android"));
			param.add(new BasicNameValuePair("pref_id", Pref_Id));
			param.add(new BasicNameValuePair("user_id", SessionManager
					.getuserId(SetPreferencesActivity.this)));
			param.add(new BasicNameValuePair("primary",
					alCategories.get(spPrimary.getSelectedItemPosition() - 1).category_id));
			param.add(new BasicNameValuePair("secondary",
					alCategories.get(spSecondary.getSelectedItemPosition() - 1).category_id));
			param.add(new BasicNameValuePair("interval", final_interval));
			param.add(new BasicNameValuePair("ft", final_post));
			ClassAPIResponse apiResponse = new ClassAPIResponse();
			SaveUserPreferencesTask task = new SaveUserPreferencesTask(this,
					param, apiResponse) {
				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);

					if (result.equals("fail")) {
						if (Internet_Check.checkInternetConnection(SetPreferencesActivity.this)) {

						}
					} else {
						try {
							if (apiResponse.status.equals("1")) {
								SessionManager.savePrefDetail(SetPreferencesActivity.this, "1");
								AlertDialogUtility.showPositiveToast(SetPreferencesActivity.this, apiResponse.message);
								Intent intent = new Intent(SetPreferencesActivity.this, RecommendAppActivity.class);
								startActivity(intent);
								finish();
							} else {
								AlertDialogUtility.showNegativeToast(SetPreferencesActivity.this, apiResponse.message);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			};

			if (Internet_Check.checkInternetConnection(SetPreferencesActivity.this)) {
				task.execute();
			} else {
				AlertDialogUtility.showNegativeToast(SetPreferencesActivity.this,
						getResources().getString(R.string.internet_alert_message));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * When offline, it shows a toast only. The spinners stay empty and no request is made.
	 */
	private void requestGetCategoriesWebservice() {
		if (Internet_Check.checkInternetConnection(SetPreferencesActivity.this)) {

			try {

				getAndSetCategories();

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			AlertDialogUtility.showNegativeToast(SetPreferencesActivity.this,
					getResources().getString(R.string.internet_alert_message));
		}
	}

	/**
	 * Clears the old list before loading so that repeated calls never duplicate entries. On
	 * success Gson parses a list of GetCategory. Each entry is copied into alCategories, and a
	 * name list with a leading placeholder is built for both spinners, each with its own adapter.
	 * When the menu header is visible, it then loads the saved preference. On failure the controls
	 * are disabled and the activity finishes.
	 */
	private void getAndSetCategories() {
		alCategories.clear();
		mDialog.show();

		new RenroZoRestClient<GetCategory>().get(
				"Category/GetCategories?platform=Android",
				new AsyncHttpResponseHandler() {

					public void onSuccess(String response) {

						Type type = new TypeToken<List<GetCategory>>() {
						}.getType();
						Gson gson = new Gson();
						List<GetCategory> mGetCategoriesList = gson.fromJson(
								response, type);

						// An empty list disables saving and both spinners, so no spinner position
						// can index into an empty alCategories.
						if (mGetCategoriesList.size() > 0) {

							for (int i = 0; i < mGetCategoriesList.size(); i++) {
								ClassCategoriesDetails details = new ClassCategoriesDetails();
								details.category_id = mGetCategoriesList.get(i)
										.getId().toString();
								details.category_name = mGetCategoriesList
										.get(i).getCategoryName();
								alCategories.add(details);
							}

							ArrayList<String> alcategory_name = new ArrayList<String>();
							alcategory_name.add("Select Category");
							for (int i = 0; i < alCategories.size(); i++) {
								alcategory_name.add(alCategories.get(i).category_name);
							}

							ArrayAdapter<String> spinnerArrayAdapterPrimary = new ArrayAdapter<String>(
									SetPreferencesActivity.this,
									android.R.layout.simple_spinner_item,
									alcategory_name);
							spinnerArrayAdapterPrimary.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

							EmptyFirstItemAdapter mSpinnerAdapterPr = new EmptyFirstItemAdapter(
									SetPreferencesActivity.this, alcategory_name);
							spPrimary.setAdapter(mSpinnerAdapterPr);

							EmptyFirstItemAdapter mSpinnerAdapterSe = new EmptyFirstItemAdapter(
									SetPreferencesActivity.this, alcategory_name);
							spSecondary.setAdapter(mSpinnerAdapterSe);

							if (llMenu_Header.getVisibility() == View.VISIBLE) {
								requestGetUserPrefWebservice();
							}

						} else {
							llSave_Header.setEnabled(false);
							spPrimary.setEnabled(false);
							spSecondary.setEnabled(false);
							AlertDialogUtility.showNegativeToast(SetPreferencesActivity.this, "Categories not found");
						}

						if (mDialog.isShowing()) {
							mDialog.dismiss();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

						llSave_Header.setEnabled(false);
						spPrimary.setEnabled(false);
						spSecondary.setEnabled(false);

						// Hide Progress Dialog
						if (mDialog.isShowing()) {
							mDialog.dismiss();
						}
						AlertDialogUtility.showNegativeToast(
								SetPreferencesActivity.this,
								getString(R.string.error));
						finish();
					}

				});

	}

	/**
	 * Fetches the user's saved preference and maps it onto the controls. Each category id is
	 * searched in alCategories, and a match at index i selects spinner position i + 1; with no
	 * match the spinner keeps its placeholder. Interval values "7", "14" and "31" redraw the
	 * slider and set final_interval, and any other value leaves both as they were. On failure it
	 * shows an error toast and finishes.
	 */
	private void requestGetUserPrefWebservice() {
		try {
			mDialog.show();

			new RenroZoRestClient<GetPreferences>().get(
					"AppUser/GetUserPreference?id="
							+ SessionManager.getuserId(SetPreferencesActivity.this)
							+ "&platform=Android",
					new AsyncHttpResponseHandler() {
						public void onSuccess(String response) {

							Gson gson = new Gson();
							GetPreferences mGetPreference = gson.fromJson(
									response, GetPreferences.class);

							if (mGetPreference != null) {
								flag_edit_pref = true;
								String interval = mGetPreference.getInterval()
										.toString();
								Pref_Id = mGetPreference.getUserId().toString();
								String Post_back = mGetPreference
										.getPostBackSM().toString();
								for (int i = 0; i < alCategories.size(); i++) {
									if (alCategories
											.get(i).category_id
											.equals(mGetPreference
													.getPrimaryCategoryId()
													.toString())) {
										spPrimary.setSelection(i + 1);
										break;
									} else {
										continue;
									}
								}

								for (int i = 0; i < alCategories.size(); i++) {
									if (alCategories
											.get(i).category_id
											.equals(mGetPreference
													.getSecondaryCategoryId()
													.toString())) {
										spSecondary.setSelection(i + 1);
										break;
									} else {
										continue;
									}
								}
								if (interval.equals("7")) {
									ivTwoWeek
											.setBackgroundResource(R.drawable.slider_default);
									ivOneWeek
											.setBackgroundResource(R.drawable.slider_patch_default);
									ivOneMonth
											.setBackgroundResource(R.drawable.slider_default);
									final_interval = "1Week";
								} else if (interval.equals("14")) {
									ivTwoWeek
											.setBackgroundResource(R.drawable.slider_patch_default);
									ivOneWeek
											.setBackgroundResource(R.drawable.slider_selected);
									ivOneMonth
											.setBackgroundResource(R.drawable.slider_default);
									final_interval = "2Week";
								} else if (interval.equals("31")) {
									ivTwoWeek
											.setBackgroundResource(R.drawable.slider_selected);
									ivOneWeek
											.setBackgroundResource(R.drawable.slider_selected);
									ivOneMonth
											.setBackgroundResource(R.drawable.slider_patch_selected);
									final_interval = "1Month";
								}

								// Only a PostBackSM of false turns post-back off; any other value
								// turns it on.
								if (Post_back.equals("false")) {
									final_post = "No";
									ivPost.setImageResource(R.drawable.post_off);
								} else {
									final_post = "Yes";
									ivPost.setImageResource(R.drawable.post_on);
								}

							}
							if (mDialog.isShowing()) {
								mDialog.dismiss();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							// Hide Progress Dialog
							if (mDialog.isShowing()) {
								mDialog.dismiss();
							}
							AlertDialogUtility.showNegativeToast(SetPreferencesActivity.this, getString(R.string.error));
							finish();
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing unless the menu is hidden. It hides the title and the save button, marks the
	 * menu open and slides it down. The menu background color is applied only after the animation
	 * ends.
	 */
	private void initAnimation() {
		if (llMenu.getVisibility() == View.GONE) {
			tvSetPrefHeader.setVisibility(View.GONE);
			llSave_Header.setVisibility(View.GONE);
			flag_anim = true;
			Animation slideDownLinearLayout = AnimationUtils
					.loadAnimation(SetPreferencesActivity.this, R.anim.slide_down);
			llMenu.setVisibility(View.VISIBLE);
			llMenu.setAnimation(slideDownLinearLayout);
			slideDownLinearLayout.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					llMenu.setBackgroundColor(getResources().getColor(
							R.color.setpref_menu_back));
				}
			});

		}
	}

	/**
	 * The reverse of initAnimation, and a no-op if the menu is already hidden. Here the background
	 * is cleared at once rather than after the animation.
	 */
	private void cancelAnimation() {
		if (llMenu.getVisibility() == View.VISIBLE) {
			tvSetPrefHeader.setVisibility(View.VISIBLE);
			llSave_Header.setVisibility(View.VISIBLE);
			flag_anim = false;
			Animation slideUpLinearLayout = AnimationUtils
					.loadAnimation(SetPreferencesActivity.this, R.anim.slide_up);
			llMenu.setAnimation(slideUpLinearLayout);
			llMenu.setVisibility(View.GONE);
			llMenu.setBackgroundColor(getResources().getColor(
					android.R.color.transparent));
		}
	}

	/**
	 * A hidden menu header means first-time setup, so back is refused with a toast until
	 * preferences are saved. Otherwise, an open menu is closed, and reopened once if flagForDialog
	 * was set. With the menu closed, back finishes the activity.
	 */
	@Override
	public void onBackPressed() {
		if (llMenu_Header.getVisibility() == View.INVISIBLE) {
			LogM.d("Supper.....................");
			AlertDialogUtility.showNegativeToast(SetPreferencesActivity.this, "Save preferences before using app");
		} else {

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
	}

	/**
	 * Called through IHandlePermissions. requestPermissions exists only from API 23, which the
	 * TargetApi annotation declares.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void requestPermission(String[] permissions, int requestCode) {
		requestPermissions(permissions, requestCode);
	}
}
