/*
 * Runs the About Us screen: a header that slides a navigation menu open and closed, menu items
 * that open other screens, a logout flow and a share-app dialog. onCreate may request storage
 * permission, records this activity in GlobalData, fixes the orientation and calls initObjects,
 * which wires views to one of two listeners; checkclickListener acts only when a connection is
 * available. Logout goes from a confirmation dialog to LogOutTask, which shares apiResponse with
 * responseForLogOut. Sharing is guarded by isClickabletoSharing, which the Facebook listener,
 * onActivityResult and reopening the dialog from the menu set back to true.
 */
package com.renrozo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.custom.socialmedia.CustomSocialMedia;
import com.facebook.FacebookHelper;
import com.facebook.FacebookHelper.FacebookHelperListerner;
import com.flurry.android.FlurryAgent;
import com.renrozo.custom.AlertDialogUtility;
import com.renrozo.custom.ClassAPIResponse;
import com.renrozo.custom.GlobalData;
import com.renrozo.custom.Internet_Check;
import com.renrozo.custom.MyTextView;
import com.renrozo.custom.MyUtility;
import com.renrozo.custom.SessionManager;
import com.renrozo.task.LogOutTask;
import com.renrozo.utils.FIleUtils;
import com.renrozo.utils.IHandlePermissions;
import com.renrozo.utils.PermissionUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.brickred.socialauth.android.SocialAuthAdapter;

public class AboutUsActivity extends Activity implements IHandlePermissions {
	/**
	 * Set true each time the share dialog is built; onBackPressed reads it while the menu is open
	 * and then reopens the menu once, clearing it.
	 */
	boolean flagForDialog = false;
	private final String FILENAME = "whatappslogo.png";
	/**
	 * Directory under the external storage root that storeImage writes into and that the email
	 * share builds its attachment path from.
	 */
	private final String DIRNAME = "whatappslogo";
	/**
	 * True while initAnimation has the menu open and false after cancelAnimation; the header click
	 * toggles on it.
	 */
	private boolean flag_anim;
	private LinearLayout llMenu, llMenu_Header, llRecommend, llFavourite,
			llEditPref, llShareApp, llEditProfile , llFeedBack;
	private LinearLayout llAppsReviewsList, llAppsOfTheWeek, llAboutUs,
			llLogout;
	private LinearLayout llMenuBottom;
	/* variable declaration for responses get from api */
	private ClassAPIResponse apiResponse = new ClassAPIResponse();
	private TextView tvHeader;
	/**
	 * Logo PNG bytes set on each Facebook click, before any login starts, so afterLogin can post
	 * them once login completes.
	 */
	private byte[] FacebookbyteArray;
	private String FacebookMessage = "http://goo.gl/FGYxUR";
	public FacebookHelper fbHelper;
	/**
	 * Blocks a second share while one is pending: cleared when a share option is used, set again
	 * by any non-null Facebook response, by a request-code 100 result, or by choosing Share in the
	 * menu.
	 */
	private boolean isClickabletoSharing = true;
	private Dialog shareDialog;

	/**
	 * Forwards the start, stop and saved-state lifecycle calls to fbHelper, which is created in
	 * initObjects during onCreate.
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
		setContentView(R.layout.activity_aboutus);
		// The runtime storage permission is requested only when SDK_INT is above LOLLIPOP;
		// PermissionUtils calls back through requestPermission and the result arrives in
		// onRequestPermissionsResult.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)  new PermissionUtils(this).requestRuntimeStoragePermission();
		// Set here and in onResume and cleared in onPause, so GlobalData points at this activity
		// only while it is in the foreground.
		GlobalData.currentActivity = this;

		FlurryAgent.logEvent("AboutUsScreen");

		// Phones are locked to portrait; tablets get UNSPECIFIED, letting the system choose the
		// orientation.
		if (!GlobalData.isTablet(this))
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		else
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

		// Must follow setContentView, because initObjects looks up views in the inflated layout.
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

	public void showLogoutDialog() {
		// Logout proceeds only from the confirm button; dismissing the alert does nothing.
		AlertDialogUtility.showConfirmAlert(AboutUsActivity.this,
				"Are you sure to logout?",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						requestForLogOut();
					}
				});
	}

	private void requestForLogOut() {
		// Builds action=logout and the stored user id; the anonymous subclass runs
		// responseForLogOut after the base onPostExecute, and when offline the task is never
		// executed and a toast is shown instead.
		ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("action",
				"logout"));
		param.add(new BasicNameValuePair("user_id", SessionManager
				.getuserId(AboutUsActivity.this)));
		LogOutTask logOutTask = new LogOutTask(AboutUsActivity.this, param,
				apiResponse) {
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				responseForLogOut();
			}
		};
		if (Internet_Check.checkInternetConnection(AboutUsActivity.this)) {
			logOutTask.execute();
		} else {
			AlertDialogUtility.showNegativeToast(AboutUsActivity.this,
					getResources().getString(R.string.internet_alert_message));
		}

	}

	private void responseForLogOut() {

		// Status "1" clears the session through SessionManager; any other status shows the message
		// returned in apiResponse.
		if (apiResponse.status.equals("1")) {
			SessionManager.logOut(AboutUsActivity.this);
		} else {
			AlertDialogUtility.showNegativeToast(AboutUsActivity.this,
					apiResponse.message);
		}

	}

	private void initObjects() {
		// get references to all views
		fbHelper = new FacebookHelper(AboutUsActivity.this);
		fbHelper.setFBHelperListerner(mFacebookHelperListerner);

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
		llFeedBack = (LinearLayout) findViewById(R.id.llFeedBack);
		llAboutUs = (LinearLayout) findViewById(R.id.llAboutUs);
		llLogout = (LinearLayout) findViewById(R.id.llLogout);

		// Header, review list, apps of the week, About Us and logout act without a connectivity
		// check; items registered below go through checkclickListener and need a connection.
		llMenu_Header.setOnClickListener(clickListener);
		llAppsReviewsList.setOnClickListener(clickListener);
		llAppsOfTheWeek.setOnClickListener(clickListener);
		llAboutUs.setOnClickListener(clickListener);
		llLogout.setOnClickListener(clickListener);
		
		llFeedBack.setOnClickListener(checkclickListener);
		llMenuBottom.setOnClickListener(checkclickListener);
		llRecommend.setOnClickListener(checkclickListener);
		llFavourite.setOnClickListener(checkclickListener);
		llEditPref.setOnClickListener(checkclickListener);
		llShareApp.setOnClickListener(checkclickListener);
		llEditProfile.setOnClickListener(checkclickListener);
	}

	/**
	 * click listener on view
	 */
	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// Navigation cases close the menu, start the target screen and finish this one; About
			// Us only closes the menu because it is the current screen.
			switch (v.getId()) {
			case R.id.llMenu_Header:
				if (flag_anim)
					cancelAnimation();
				else
					initAnimation();
				break;

			case R.id.llReviewApps:
				cancelAnimation();
				Intent intentAppsReviewsList = new Intent(
						AboutUsActivity.this, AppsToReviewsActivity.class);
				startActivity(intentAppsReviewsList);
				finish();
				break;
			case R.id.llAppsOfWeek:
				cancelAnimation();
				Intent intentAppsOfWeek = new Intent(AboutUsActivity.this,
						AppsOfWeekActivity.class);
				startActivity(intentAppsOfWeek);
				finish();
				break;
			case R.id.llFeedBack:
				Intent intentFeedBack = new Intent(
						AboutUsActivity.this,
						FeedBackActivity.class);
				startActivity(intentFeedBack);
				finish();
				break;
				
			case R.id.llAboutUs:
				cancelAnimation();
				break;
			case R.id.llLogout:
				showLogoutDialog();
				break;

			}

		}
	};

	/**
	 * handle permission
	 */

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void requestPermission(String[] permission, int requestCode) {
		// Called by PermissionUtils through IHandlePermissions; Activity.requestPermissions exists
		// only from API 23, hence the TargetApi annotation.
		requestPermissions(permission, requestCode);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		// Only the PermissionUtils request code is handled, and results are only logged per
		// permission; an empty result array after a cancelled request skips the loop, and other
		// codes go to super.
		switch (requestCode) {
			case PermissionUtils.REQUEST_CODE_SOME_FEATURES_PERMISSIONS: {
				// If request is cancelled, the result arrays are empty.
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
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}

	private OnClickListener checkclickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// The connection is checked before any case runs, so offline even the llMenuBottom
			// close is skipped and only the toast appears.
			if (Internet_Check.checkInternetConnection(AboutUsActivity.this)) {
				switch (v.getId()) {

				case R.id.llMenuBottom:
					cancelAnimation();
					break;

				case R.id.llRecommend:
					cancelAnimation();
					Intent intentRecommend = new Intent(AboutUsActivity.this,
							RecommendAppActivity.class);
					startActivity(intentRecommend);
					finish();
					break;

				case R.id.llFavourite:
					cancelAnimation();
					Intent intentFavourite = new Intent(AboutUsActivity.this,
							FavouriteAppActivity.class);
					startActivity(intentFavourite);
					finish();
					break;
				case R.id.llEditPref:
					cancelAnimation();
					Intent intentEditPref = new Intent(AboutUsActivity.this,
							SetPreferencesActivity.class);
					intentEditPref.putExtra("Key", "pref");
					startActivity(intentEditPref);
					finish();
					break;
				case R.id.llShareApp:
					// Re-enables sharing each time the dialog is opened from the menu, so a share
					// left pending does not block the new dialog.
					isClickabletoSharing = true;
					cancelAnimation();
					DialogShareApp();
					break;
				case R.id.llEditProfile:
					cancelAnimation();
					Intent intentEditProfile = new Intent(AboutUsActivity.this,
							EditProfileActivity.class);
					startActivity(intentEditProfile);
					finish();
					break;
				case R.id.llReviewApps:
					cancelAnimation();
					Intent intentAppsReviewsList = new Intent(
							AboutUsActivity.this, AppsToReviewsActivity.class);
					startActivity(intentAppsReviewsList);
					finish();
					break;
				case R.id.llAppsOfWeek:
					cancelAnimation();
					Intent intentAppsOfWeek = new Intent(AboutUsActivity.this,
							AppsOfWeekActivity.class);
					startActivity(intentAppsOfWeek);
					finish();
					break;
					
					case R.id.llFeedBack:
					Intent intentFeedBack = new Intent(
							AboutUsActivity.this,
							FeedBackActivity.class);
					startActivity(intentFeedBack);
					finish();
					break;

				}

			} else {
				AlertDialogUtility.showNegativeToast(AboutUsActivity.this,
						getResources().getString(
								R.string.internet_alert_message));
			}

		}
	};

	private FacebookHelperListerner mFacebookHelperListerner = new FacebookHelperListerner() {
		@Override
		public void onComplete(String response, int calledType) {

			// Any non-null response dismisses the dialog and re-enables sharing; only LOGIN_SUCESS
			// leads to more work (afterLogin posts), the two post results show toasts and other
			// codes are ignored, while a null response shows a retry toast without resetting the
			// guard.
			if (response != null) {
				AboutUsActivity.this.shareDialog.dismiss();
				isClickabletoSharing = true;
				if (response.equals(FacebookHelper.LOGIN_ABORT_ERROR)) {

				} else if (response.equals(FacebookHelper.FRIENDLIST_ABORT_ERROR)) {

				} else if (response.equals(FacebookHelper.LOGIN_SUCESS)) {

					afterLogin();

				} else if (response.equals(FacebookHelper.LOGOUT_SUCESS)) {

				} else if (response.equals(FacebookHelper.FRIENDLIST_SUCESS)) {

				} else if (response.equals("post_fail")) {
					AlertDialogUtility.showNegativeToast(AboutUsActivity.this,
							"Post Fail");
				} else if (response.equals("post_login_notfound")) {

				} else if (response.equals("post_sucess")) {
					AlertDialogUtility.showPositiveToast(AboutUsActivity.this,
							"Post Successfully.");
				}
			} else {
				AlertDialogUtility.showNegativeToast(AboutUsActivity.this,
						"Please try again!");
			}

		}
	};

	/*
	 * if Activity Result code 100 then dimiss Share Dialog
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 100 is the request code of the email chooser, so any result for it, sent or cancelled,
		// dismisses the dialog and re-enables sharing; other codes go to fbHelper so a Facebook
		// login can finish.
		if (requestCode == 100) {
			Log.w("log_tag", "onActivityResult call...");
			shareDialog.dismiss();
			isClickabletoSharing = true;
		} else if (fbHelper != null) {
			fbHelper.onActivityResult(requestCode, resultCode, data);
		}

	}

	public void afterLogin() {
		Log.e("log_tag", "afterLogin");
		// Posts the message with an empty second argument and the logo bytes captured when the
		// Facebook option was tapped.
		fbHelper.postPictureAndStatus("" + FacebookMessage, "",
				FacebookbyteArray);
	}

	public void DialogShareApp() {
		flagForDialog = true;
		// A new dialog is built on each call and replaces shareDialog; every option dismisses it
		// first and acts only while the guard is true.
		shareDialog = new Dialog(AboutUsActivity.this, R.style.PauseDialog);
		shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		shareDialog.setContentView(R.layout.dialog_share_app);
		// The soft input mode is applied to the activity window, not to the dialog.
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
				if (isClickabletoSharing) {
					isClickabletoSharing = false;
					Bitmap bm = BitmapFactory.decodeResource(
							AboutUsActivity.this.getResources(),
							R.drawable.logo);
					FacebookbyteArray = MyUtility.BitmapToByteArray(bm);

					// When already logged in, the post goes out now and sharing is re-enabled;
					// otherwise login(false) starts, and the post happens in afterLogin once the
					// listener receives LOGIN_SUCESS.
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
				if (isClickabletoSharing) {
					isClickabletoSharing = false;

					Bitmap bm = BitmapFactory.decodeResource(
							AboutUsActivity.this.getResources(),
							R.drawable.logo);
					// Sends the logo bitmap as icon.png with the same message through
					// CustomSocialMedia; nothing in this handler sets the guard back to true.
					new CustomSocialMedia(AboutUsActivity.this, null).PostPictureAndTweet(
							SocialAuthAdapter.Provider.TWITTER, "icon.png", bm, FacebookMessage);
				}
			}
		});

		tvShareAppEmail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareDialog.dismiss();
				if (isClickabletoSharing) {

					isClickabletoSharing = false;
					AlertDialogUtility.showPositiveToast(AboutUsActivity.this,
							"Post via Email");

					/* Create the Intent */
					final Intent send_img = new Intent(Intent.ACTION_SEND);

					/* Fill it with Data */
					send_img.putExtra(Intent.EXTRA_EMAIL, new String[] { "contact@company.example" });
					send_img.putExtra(Intent.EXTRA_SUBJECT,
							"Download RenroZo Now");
					String appPackageName = getApplicationContext()
							.getPackageName(); // package name of the app
					Log.v("log", "Package: " + "market://details?id="
							+ appPackageName);
					send_img.setType("image/png");
					send_img.putExtra(
							Intent.EXTRA_TEXT,
							"To get your recommended apps sent to your phone.\n\n"
									+ " market://details?id=" + appPackageName
									+ "\n");

					/* Get Bitmap */
					Bitmap bitmap = BitmapFactory.decodeResource(
							AboutUsActivity.this.getResources(),
							R.drawable.logo);

					/* Store Bitmap */
					FIleUtils objFileUtils = new FIleUtils();
					// The attachment path below is built separately from FIleUtils, so the file
					// exists only if FIleUtils writes to DIRNAME under external storage with this
					// same name.
					objFileUtils.storeImage(bitmap, "whatappslogo.png");

					/* Create URI */
					String completePath = Environment
							.getExternalStorageDirectory()
							+ "/"
							+ DIRNAME
							+ "/" + "whatappslogo.png";
					File file = new File(completePath);
					// Uri.fromFile yields a file URI pointing at the stored logo.
					Uri imageUri = Uri.fromFile(file);
					/* Create Chooser Intent */
					send_img.putExtra(Intent.EXTRA_STREAM, imageUri);
					// Request code 100 routes the chooser result to onActivityResult, which resets
					// the guard.
					AboutUsActivity.this.startActivityForResult(
							Intent.createChooser(send_img, "Send Email..."),
							100);
				}
			}
		});
		shareDialog.show();
	}

	/**
	 * Function to store Image in SD CArd
	 * */
	private boolean storeImage(Bitmap imageData, String filename) {
		// get path to external storage (SD card)
		boolean isSaved = false;
		// Writes the bitmap as filename inside DIRNAME; mkdirs' result is not checked, so a
		// missing directory surfaces as FileNotFoundException, and true is returned only if
		// compress, flush and close all finish.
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

			// PNG is lossless, so the quality value 100 has no effect on the output.
			imageData.compress(Bitmap.CompressFormat.PNG, 100, bos);

			bos.flush();
			bos.close();
			isSaved = true;

		} catch (FileNotFoundException e) {
			Log.w("TAG", "Error saving image file: " + e.getMessage());
		} catch (IOException e) {
			Log.w("TAG", "Error saving image file: " + e.getMessage());
		}
		return isSaved;
	}

	private void initAnimation() {
		// Acts only when the menu is hidden: hides the header text, sets flag_anim and slides the
		// menu down, applying its background colour only when the slide-down ends.
		if (llMenu.getVisibility() == View.GONE) {
			tvHeader.setVisibility(View.GONE);
			flag_anim = true;
			Animation slideDownLinearLayout = AnimationUtils.loadAnimation(this,
					R.anim.slide_down);
			llMenu.setVisibility(View.VISIBLE);
			llMenu.setAnimation(slideDownLinearLayout);
			slideDownLinearLayout.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					llMenu.setBackgroundColor(getResources().getColor(
							R.color.setpref_menu_back));
				}
			});
		}

	}

	private void cancelAnimation() {

		// Does nothing when the menu is already hidden, which lets navigation handlers call it
		// whether or not the menu is open; the background returns to transparent at once, not
		// after the slide-up.
		if (llMenu.getVisibility() == View.VISIBLE) {
			tvHeader.setVisibility(View.VISIBLE);
			flag_anim = false;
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

		// With the menu open, back closes it and, if flagForDialog is set, reopens it and clears
		// the flag, so the next back closes it for good; with the menu hidden, back finishes the
		// activity.
		if (llMenu.getVisibility() == View.VISIBLE) {
			this.cancelAnimation();
			if (this.flagForDialog) {
				this.flagForDialog = false;
				this.initAnimation();
			}
		} else {
			finish();
		}
	}
}
