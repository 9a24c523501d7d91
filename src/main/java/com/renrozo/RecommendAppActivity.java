/*
 * Shows the signed-in user's recommended apps in a list fetched from the server, with a slide-down
 * menu that opens other screens and a share dialog for Facebook, Twitter and email. onCreate
 * either sends the user to preference setup or calls initObjects, which binds the views and starts
 * the first fetch; onResume fetches again once the adapter exists. The fetch fills alRecommendApp,
 * which the adapter holds by reference, while mSparseBooleanArray keeps each row's favourite star
 * and is updated by the add and remove favourite requests. The isClickabletoSharing flag blocks
 * repeat share taps until a share callback or onActivityResult sets it back to true.
 */
package com.renrozo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.custom.socialmedia.CustomSocialMedia;
import com.facebook.FacebookHelper;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.renrozo.bean.ClassRecommendAppDetails;
import com.renrozo.custom.AlertDialogUtility;
import com.renrozo.custom.ClassAPIResponse;
import com.renrozo.custom.GlobalData;
import com.renrozo.custom.Internet_Check;
import com.renrozo.custom.MyTextView;
import com.renrozo.custom.MyUtility;
import com.renrozo.custom.SessionManager;
import com.renrozo.modal.auxiliary.PostModelParams;
import com.renrozo.pojo.GetRecommendedApp;
import com.renrozo.utils.FIleUtils;
import com.renrozo.utils.IHandlePermissions;
import com.renrozo.utils.PermissionUtils;
import com.renrozo.utils.RenroZoUtils;
import com.renrozo.webservice.RenroZoRestClient;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.brickred.socialauth.Profile;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.json.JSONObject;

/**
 * Implements IHandlePermissions so the runtime-permission request can be routed back to this
 * Activity through requestPermission.
 */
public class RecommendAppActivity extends Activity implements IHandlePermissions {

	private LinearLayout llMenu_Header, llRecommend, llFavourite, llEditPref, llShareApp, llEditProfile, llAppsReviewsList, llAppsOfTheWeek, llFeedBack, llAboutUs, llLogout, llMenu, llMenuBottom;

	private ListView lvRecommendApps;
	private TextView tvHeader;
	private RelativeLayout lauoutNoRecommendedApp;

	private Context mContext;
	private Dialog dialog;

	private ProgressDialog mDialog;
	RecommendAppAdapter adapter;
	private ClassAPIResponse apiResponse = new ClassAPIResponse();
	ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Favourite state per list position, true meaning the filled star; the adapter constructor
	 * creates it and the fetch and favourite callbacks write to it, so it is null until the first
	 * adapter is built.
	 */
	SparseBooleanArray mSparseBooleanArray;
	/**
	 * True while the slide-down menu is open; the header click reads it to decide whether to open
	 * or close the menu.
	 */
	private boolean flag_anim;

	private Dialog shareDialog;


	/**
	 * Logo bytes prepared when Facebook is tapped, kept in a field so afterLogin can still post
	 * them if a login has to finish first.
	 */
	private byte[] FacebookbyteArray;
	public CustomSocialMedia customSocialMedia;
	public FacebookHelper fbHelper;
	private final String FILENAME = "whatappslogo.png";
	private final String DIRNAME = "whatappslogo";
	/**
	 * Set when the share dialog opens; onBackPressed uses it once to reopen the menu after closing
	 * it.
	 */
	boolean flagForDialog = false;

	/**
	 * Rows shown by the list; the adapter is given this same list object, so clearing or filling
	 * it here changes what the adapter shows.
	 */
	private ArrayList<ClassRecommendAppDetails> alRecommendApp = new ArrayList<ClassRecommendAppDetails>();
	private String FacebookMessage = "http://goo.gl/FGYxUR";

	@Override
	public void onStart() {
		super.onStart();
		// fbHelper is created only in initObjects, which does not run when onCreate redirects to
		// preference setup, so each lifecycle call checks it for null.
		if (fbHelper!=null) {
			fbHelper.onStart();	
		}
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.logEvent("RecommendedAppScreen");
	}
	@Override
	public void onStop() {
		super.onStop();
		if (fbHelper!=null) {
			fbHelper.onStop();	
		}
		FlurryAgent.onEndSession(this);

	}
	@Override
	protected void onPause() {
		// Cleared on pause and set again in onCreate and onResume, so GlobalData.currentActivity
		// refers to this screen only while it is in the foreground.
		GlobalData.currentActivity=null;
		super.onPause();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (fbHelper!=null) {
			fbHelper.onSavedInstanceState(outState);	
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_app);
		GlobalData.currentActivity = this;
		customSocialMedia=new CustomSocialMedia(RecommendAppActivity.this,socialMediaListener);
		FlurryAgent.logEvent("RecommendedAppScreen");
		// Runtime permissions are requested only on SDK levels above LOLLIPOP.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
		{
			PermissionUtils permissionUtils = new PermissionUtils(this);
			permissionUtils.requestAllRuntimePermission();
		}
		// Phones are locked to portrait, while tablets follow the device orientation.
		if (!GlobalData.isTablet(RecommendAppActivity.this))
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

		}
		// A preference id of "0" sends the user to SetPreferencesActivity with the "login_pref"
		// key and closes this screen, so no views or requests are set up here.
		if (SessionManager.getPrefId(RecommendAppActivity.this).equals("0")) {
			Intent intent=new Intent(RecommendAppActivity.this, SetPreferencesActivity.class);
			intent.putExtra("Key","login_pref");
			startActivity(intent);
			finish();
		}
		else{
			initObjects();
		}
		// Compares the installed versionCode with the one saved in the "WhatApp_NewVersion"
		// preferences; any exception, including a missing badge view, is swallowed so that startup
		// still completes.
		try {
			PackageInfo pInfo = RecommendAppActivity.this.getPackageManager().getPackageInfo(getPackageName(), 0);
			int version = pInfo.versionCode;
			SharedPreferences settings = getSharedPreferences("WhatApp_NewVersion", Context.MODE_PRIVATE);
			int versionCodePref = settings.getInt("versionCode", 0);
			// On the first launch after an install or update, for example a saved 0 against an
			// installed 7, the red feedback badge shows, the menu opens and 7 is saved, so later
			// launches of the same version hide the badge.
			if (version!=versionCodePref) {

				((MyTextView) findViewById(R.id.feed_back_text_new_red)).setVisibility(View.VISIBLE);
				initAnimation();
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("versionCode", version);
				editor.commit();
			}else{
				((MyTextView) findViewById(R.id.feed_back_text_new_red)).setVisibility(View.INVISIBLE);
			}
		}catch (Exception e){}

	}


	private void initObjects() {

		mContext = this;
		// One blocking progress dialog is reused for the list fetch and the favourite requests; it
		// cannot be cancelled by a touch or the back key, so each request callback must dismiss
		// it.
		mDialog = new ProgressDialog(mContext);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setMessage("Loading...");
		mDialog.setCancelable(false);

		fbHelper = new FacebookHelper(RecommendAppActivity.this);
		fbHelper.setFBHelperListerner(mFacebookHelperListerner);

		llMenu = (LinearLayout) findViewById(R.id.llMenu);
		llMenuBottom = (LinearLayout) findViewById(R.id.llMenuBottom);
		llMenu_Header = (LinearLayout) findViewById(R.id.llMenu_Header);
		lvRecommendApps = (ListView) findViewById(R.id.lvRecommendApps);
		lauoutNoRecommendedApp = (RelativeLayout) findViewById(R.id.lauoutNoRecommendedApp);
		tvHeader = (TextView) findViewById(R.id.tvHeader);

		llRecommend = (LinearLayout) findViewById(R.id.llRecommend);
		llFavourite = (LinearLayout) findViewById(R.id.llFavourite);
		llEditPref = (LinearLayout) findViewById(R.id.llEditPref);
		llShareApp = (LinearLayout) findViewById(R.id.llShareApp);
		llEditProfile = (LinearLayout) findViewById(R.id.llEditProfile);
		llAppsReviewsList = (LinearLayout) findViewById(R.id.llReviewApps);
		llAppsOfTheWeek = (LinearLayout) findViewById(R.id.llAppsOfWeek);
		llFeedBack = (LinearLayout) findViewById(R.id.llFeedBack);
		llAboutUs = (LinearLayout) findViewById(R.id.llAboutUs);
		llLogout = (LinearLayout) findViewById(R.id.llLogout);

		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.img_mask).showImageForEmptyUri(R.drawable.img_mask).cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(30)).build();
		imageLoader = ImageLoader.getInstance();

		// With no connection the "no recommended apps" layout takes the list's place and no fetch
		// is made; otherwise the progress dialog shows until the fetch callback dismisses it.
		if (!Internet_Check.checkInternetConnection(mContext)) {
			AlertDialogUtility.showInternetAlert(mContext);
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			lauoutNoRecommendedApp.setVisibility(View.VISIBLE);
			lvRecommendApps.setVisibility(View.GONE);
		}else{
			mDialog.show();
			requestgetRecommendedAppsWebservice();
		}

		llMenu_Header.setOnClickListener(clickListener);
		llRecommend.setOnClickListener(clickListener);
		llAppsReviewsList.setOnClickListener(clickListener);
		llAppsOfTheWeek.setOnClickListener(clickListener);
		llFeedBack.setOnClickListener(clickListener);
		llAboutUs.setOnClickListener(clickListener);
		llLogout.setOnClickListener(clickListener);

		llMenuBottom.setOnClickListener(checkclickListener);
		llFavourite.setOnClickListener(checkclickListener);
		llEditPref.setOnClickListener(checkclickListener);
		llShareApp.setOnClickListener(checkclickListener);
		llEditProfile.setOnClickListener(checkclickListener);

		// Tapping a row closes the menu and opens the app info dialog for that position in
		// alRecommendApp.
		lvRecommendApps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
				cancelAnimation();
				Alert_AppDownload_Info(position);
			}
		});


	}
	/**
	 * Top-menu clicks; every action needs a connection, otherwise only a toast shows. Navigation
	 * targets finish this Activity, so returning needs a new launch.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (Internet_Check.checkInternetConnection(mContext)) {
				switch (v.getId()) {
				case R.id.llMenu_Header:
					// The header works as a toggle: an open menu closes and a closed menu slides
					// down.
					if (flag_anim) {
						cancelAnimation();
					}else{
						initAnimation();
					}
					break;
				// Recommend is this screen, so it only closes the menu.
				case R.id.llRecommend:
					cancelAnimation();
					break;
				case R.id.llReviewApps:
					cancelAnimation();
					Intent intentAppsReviewsList=new Intent(mContext, AppsToReviewsActivity.class);
					startActivity(intentAppsReviewsList);
					finish();
					break;
				case R.id.llAppsOfWeek:
					cancelAnimation();
					Intent intentAppsOfWeek=new Intent(mContext, AppsOfWeekActivity.class);
					startActivity(intentAppsOfWeek);
					finish();
					break;
				case R.id.llFeedBack:
					startActivity(new Intent(RecommendAppActivity.this,FeedBackActivity.class));
					finish();
					break;
				case R.id.llAboutUs:
					Intent intentAboutUs=new Intent(mContext, AboutUsActivity.class);
					startActivity(intentAboutUs);
					finish();
					break;
				case R.id.llLogout:
					showLogoutDialog();
					break;
				}
			} else {
				AlertDialogUtility.showPositiveToast((Activity) mContext, getString(R.string.internet_alert_message));
			}
		}
	};

	/**
	 * Bottom-menu clicks, also gated on a connection. Edit preferences and edit profile start
	 * without finish, so coming back runs onResume, which fetches the list again.
	 */
	private View.OnClickListener checkclickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (Internet_Check.checkInternetConnection(RecommendAppActivity.this)) {
				switch (v.getId()) {
				case R.id.llFavourite:
					cancelAnimation();
					Intent intentFavourite=new Intent(RecommendAppActivity.this, FavouriteAppActivity.class);
					startActivity(intentFavourite);
					finish();
					break;
				case R.id.llEditPref:
					cancelAnimation();
					Intent intentEditPref=new Intent(RecommendAppActivity.this, SetPreferencesActivity.class);
					intentEditPref.putExtra("Key","pref");
					startActivity(intentEditPref);
					break;
				// Re-enables sharing before the dialog opens, since an earlier share that never
				// reported back would otherwise leave every option ignored.
				case R.id.llShareApp:
					isClickabletoSharing=true;
					cancelAnimation();
					DialogShareApp();
					break;
				case R.id.llEditProfile:
					cancelAnimation();
					Intent intentEditProfile=new Intent(RecommendAppActivity.this, EditProfileActivity.class);
					startActivity(intentEditProfile);
					break;
				case R.id.llReviewApps:
					cancelAnimation();
					Intent intentAppsReviewsList=new Intent(RecommendAppActivity.this, AppsToReviewsActivity.class);
					startActivity(intentAppsReviewsList);
					finish();
					break;
				case R.id.llAppsOfWeek:
					cancelAnimation();
					Intent intentAppsOfWeek=new Intent(RecommendAppActivity.this, AppsOfWeekActivity.class);
					startActivity(intentAppsOfWeek);
					finish();
					break;
				case R.id.llMenuBottom:
					cancelAnimation();
					break;
				}
			} else {
				AlertDialogUtility.showNegativeToast(RecommendAppActivity.this, getResources().getString(R.string.internet_alert_message));
			}
		}
	};

	public void showLogoutDialog() {
		AlertDialogUtility.showConfirmAlert(RecommendAppActivity.this, "Are you sure to logout?", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Logout runs only on the confirm button; closing the dialog in any other way
				// keeps the session.
				SessionManager.logOut(RecommendAppActivity.this);
			}
		});
	}

	/**
	 * Sends the click-count request for the app; the UserId and AppId pairs built here are not
	 * passed on, because requestAddClickCountWebService builds its own.
	 */
	private void requestForAppView(String app_id) {
		try {
			ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("UserId", SessionManager.getuserId(RecommendAppActivity.this)));
			param.add(new BasicNameValuePair("AppId", app_id));
			requestAddClickCountWebService(app_id);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Builds and shows the share dialog. Each option dismisses it and acts only when
	 * isClickabletoSharing is true, then clears the flag so a second tap does nothing until a
	 * callback sets it back.
	 */
	public void DialogShareApp() {
		// Lets the next back press reopen the menu after closing it.
		flagForDialog=true;
		shareDialog = new Dialog(RecommendAppActivity.this, R.style.PauseDialog);
		shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		shareDialog.setContentView(R.layout.dialog_share_app);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		MyTextView tvShareAppFacebook = (MyTextView) shareDialog.findViewById(R.id.tvShareAppFacebook);
		MyTextView tvShareAppTwitter = (MyTextView) shareDialog.findViewById(R.id.tvShareAppTwitter);
		MyTextView tvShareAppEmail = (MyTextView) shareDialog.findViewById(R.id.tvShareAppEmail);

		tvShareAppFacebook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareDialog.dismiss();
				if (isClickabletoSharing) {
					isClickabletoSharing =false;
					Bitmap bm = null;
					bm=BitmapFactory.decodeResource(RecommendAppActivity.this.getResources(), R.drawable.logo);
					FacebookbyteArray = MyUtility.BitmapToByteArray(bm);
					// When already logged in, the post goes out at once and sharing is re-enabled
					// here; otherwise login starts and the post is sent from afterLogin once the
					// listener reports LOGIN_SUCESS.
					if(fbHelper.isLogin())
					{
						isClickabletoSharing =true;
						shareDialog.dismiss();
						fbHelper.postPictureAndStatus("" +FacebookMessage, "" ,FacebookbyteArray);
					}
					else
					{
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
					isClickabletoSharing =false;
					Bitmap bm = null;
					bm = BitmapFactory.decodeResource(RecommendAppActivity.this.getResources(), R.drawable.logo);
					// The result arrives through socialMediaListener, which re-enables sharing on
					// success or on error.
					customSocialMedia.PostPictureAndTweet(SocialAuthAdapter.Provider.TWITTER, "icon.png", bm, FacebookMessage);
				}
			}
		});
		tvShareAppEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareDialog.dismiss();
				if (isClickabletoSharing) {
					isClickabletoSharing =false;
					AlertDialogUtility.showPositiveToast(RecommendAppActivity.this,"Post via Email");
					Intent send_img = new Intent(Intent.ACTION_SEND);
					send_img.putExtra(Intent.EXTRA_EMAIL, new String[] { "contact@mail.example" });
					send_img.putExtra(Intent.EXTRA_SUBJECT,"Download RenroZo Now");
					final String appPackageName = getApplicationContext().getPackageName(); // package name of the app
					Log.v("log", "Package: market://details?id=" + appPackageName);
					send_img.setType("image/png");
					send_img.putExtra(Intent.EXTRA_TEXT, "To get your recommended apps sent to your phone.\n\n market://details?id="+ appPackageName +"\n");
					Bitmap bitmap=BitmapFactory.decodeResource(getResources(),R.drawable.logo);
					new FIleUtils().storeImage(bitmap, FILENAME);
					// The attachment path is built from DIRNAME and FILENAME under external
					// storage, so it points at the saved logo only if storeImage writes to that
					// directory.
					String completePath = Environment.getExternalStorageDirectory()+"/"+DIRNAME+"/"+FILENAME;
					File file = new File(completePath);
					Uri imageUri = Uri.fromFile(file);
					send_img.putExtra(Intent.EXTRA_STREAM, imageUri);
					// Request code 100 is what onActivityResult checks to re-enable sharing when
					// the chooser returns.
					startActivityForResult(Intent.createChooser(send_img, "Send Email..."), 100);
				}

			}
		});


		shareDialog.show();
	}


	/**
	 * Confirms leaving for an app's store link, using a transparent dialog without a dimmed
	 * background; the Yes button follows the same rules as the info dialog's download button.
	 */
	public void Alert_AppDownload_Dialog(final int position){
		dialog = new Dialog(RecommendAppActivity.this, R.style.PauseDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_app_download);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		dialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		MyTextView tvAppDownloadYes = (MyTextView) dialog.findViewById(R.id.tvAppDownloadYes);
		MyTextView tvAppDownloadNo = (MyTextView) dialog.findViewById(R.id.tvAppDownloadNo);

		tvAppDownloadNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		tvAppDownloadYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (Internet_Check.checkInternetConnection(RecommendAppActivity.this)) {
					// An empty app_link is skipped, so the dialog just closes and nothing opens.
					if (!alRecommendApp.get(position).app_link.equals("")) {

						// The click count is sent only on the first open of each row per loaded
						// list; the fetch resets is_view_by_user to 0, so counting starts over
						// after every refresh.
						if (alRecommendApp.get(position).is_view_by_user==0) {
							requestForAppView(alRecommendApp.get(position).app_id);
							alRecommendApp.get(position).is_view_by_user=1;
						}

						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(alRecommendApp.get(position).app_link)));
					}
				}else{
					AlertDialogUtility.showNegativeToast(RecommendAppActivity.this, getResources().getString(R.string.internet_alert_message));
				}
			}
		});
		dialog.show();

	}


	/**
	 * Shows an app's name, rating text, HTML description and icon from alRecommendApp at the given
	 * position, with a close button and a download button that opens app_link.
	 */
	public void Alert_AppDownload_Info(final int position){
		dialog = new Dialog(RecommendAppActivity.this, R.style.AppDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_app_info);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		ImageView ivAppIconAI = (ImageView) dialog.findViewById(R.id.ivAppIconAI);
		ImageView ivCancelAI = (ImageView) dialog.findViewById(R.id.ivCancelAI);

		MyTextView tvAppNameAI = (MyTextView) dialog.findViewById(R.id.tvAppNameAI);
		MyTextView tvRatingPointsAI = (MyTextView) dialog.findViewById(R.id.tvRatingPointsAI);
		MyTextView tvDownloadNow = (MyTextView) dialog.findViewById(R.id.tvDownloadNow);
		MyTextView tvAppDescriptionAI = (MyTextView) dialog.findViewById(R.id.tvAppDescriptionAI);

		tvAppNameAI.setText(alRecommendApp.get(position).app_name);
		tvRatingPointsAI.setText(alRecommendApp.get(position).app_rating);

		String description = alRecommendApp.get(position).app_desc;

		// The description is trimmed and rendered as HTML so tags from the server show as
		// formatting instead of raw markup.
		tvAppDescriptionAI.setText(Html.fromHtml(description.trim()));

		ivCancelAI.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		tvDownloadNow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (Internet_Check.checkInternetConnection(RecommendAppActivity.this)) {
					if (!alRecommendApp.get(position).app_link.equals("")) {

						if (alRecommendApp.get(position).is_view_by_user==0) {
							requestForAppView(alRecommendApp.get(position).app_id);
							alRecommendApp.get(position).is_view_by_user=1;
						}
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(alRecommendApp.get(position).app_link)));
					}
				}else{
					AlertDialogUtility.showNegativeToast(RecommendAppActivity.this, getResources().getString(R.string.internet_alert_message));
				}
			}
		});

		// The icon uses the shared options: img_mask while loading or for an empty URI, cached in
		// memory and on disk, with corners rounded by 30.
		imageLoader.displayImage(alRecommendApp.get(position).app_icon, ivAppIconAI, options, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});

		dialog.show();

	}


	private void requestgetRecommendedAppsWebservice()
	{
		try {
			// Clears the shared list and refreshes the adapter before the request so old rows are
			// gone while the new ones load.
			alRecommendApp.clear();
			if (adapter!=null) {
				adapter.notifyDataSetChanged();
			}
			Log.d("recommended size",""+alRecommendApp.size());
			String userId = SessionManager.getuserId(RecommendAppActivity.this);
			RenroZoRestClient<String> mWhatsApp=new RenroZoRestClient<String>();

			// The user id and the fixed "Android" platform go in the query string; the response is
			// parsed on success as a JSON array of GetRecommendedApp.
			mWhatsApp.get("AppUser/UserRecommendedApps?userId="+userId+"&platform=Android", new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String string) {
					Type type = new TypeToken<List<GetRecommendedApp>>() {}.getType();
					Gson gson = new Gson();
					List<GetRecommendedApp> mRecommendedAppsList = gson.fromJson(string, type);
					// A null or empty parse result falls to the else branch below and shows the
					// empty layout.
					if (mRecommendedAppsList != null && mRecommendedAppsList.size() > 0) {
						for (int i = 0; i < mRecommendedAppsList.size(); i++) {
							GetRecommendedApp getRecommendedApp = mRecommendedAppsList.get(i);
							ClassRecommendAppDetails mCRAP = new ClassRecommendAppDetails();
							mCRAP.app_category = getRecommendedApp.getAppCategory();
							mCRAP.app_desc = getRecommendedApp.getAppDescription();
							mCRAP.app_downloads = getRecommendedApp.getAppDownloads().toString();
							mCRAP.app_icon = getRecommendedApp.getImagePath();
							mCRAP.app_id = getRecommendedApp.getId().toString();
							mCRAP.app_link = getRecommendedApp.getAppLink();
							mCRAP.app_name = getRecommendedApp.getAppName();
							mCRAP.app_rating = getRecommendedApp.getRating();
							// The boolean favourite flag is stored as the string "1" or "0", which
							// the adapter and the loop below compare with "1".
							if (getRecommendedApp.getIsFavourite()) {
								mCRAP.is_favourite="1";
							}
							else
								mCRAP.is_favourite="0";
							mCRAP.is_view_by_user=0;
							alRecommendApp.add(mCRAP);
						}
						if (alRecommendApp.size() > 0) {
							// A reused adapter already holds alRecommendApp, so only the star
							// states need rebuilding. For three apps whose favourites are true,
							// false, true, positions 0, 1 and 2 become true, false, true before
							// the list refreshes.
							if (adapter!=null) {
								for (int i = 0; i < alRecommendApp.size(); i++) {
									mSparseBooleanArray.put(i, alRecommendApp.get(i).is_favourite.equals("1"));
								}
								adapter.notifyDataSetChanged();
								lauoutNoRecommendedApp.setVisibility(View.GONE);
								lvRecommendApps.setVisibility(View.VISIBLE);
							}
							else
							{
								// The first successful fetch creates the adapter, whose
								// constructor also builds mSparseBooleanArray from the list.
								adapter = new RecommendAppAdapter(RecommendAppActivity.this, alRecommendApp);
								lvRecommendApps.setAdapter(adapter);
								lauoutNoRecommendedApp.setVisibility(View.GONE);
								lvRecommendApps.setVisibility(View.VISIBLE);
							}
						}else{
							lvRecommendApps.setVisibility(View.GONE);
							lauoutNoRecommendedApp.setVisibility(View.VISIBLE);
						}
					}
					else
					{
						lvRecommendApps.setVisibility(View.GONE);
						lauoutNoRecommendedApp.setVisibility(View.VISIBLE);
					}
					// Dismissed on every success path, including an empty result.
					if (mDialog.isShowing()) {
						mDialog.dismiss();
					}
				}
				// Any failed fetch leaves the list cleared and shows the empty layout in its
				// place.
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
					if (mDialog.isShowing()) {
						mDialog.dismiss();
					}
					lvRecommendApps.setVisibility(View.GONE);
					lauoutNoRecommendedApp.setVisibility(View.VISIBLE);
				}
			});			
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Binds ClassRecommendAppDetails rows to row_recommend_app views, taking favourite stars from
	 * mSparseBooleanArray and not from each row's is_favourite string.
	 */
	public class RecommendAppAdapter extends ArrayAdapter<ClassRecommendAppDetails> {
		ArrayList<ClassRecommendAppDetails> recommend_app_details = new ArrayList<ClassRecommendAppDetails>();
		LayoutInflater inflater;
		/**
		 * Keeps the caller's list by reference and creates a new mSparseBooleanArray from it,
		 * replacing any older one in the Activity. For example, is_favourite values "1" and "0"
		 * give true at 0 and false at 1.
		 */
		private RecommendAppAdapter(Context context, ArrayList<ClassRecommendAppDetails> recommend_app_details) {
			super(context, R.layout.row_recommend_app, recommend_app_details);
			this.recommend_app_details.clear();
			this.recommend_app_details = recommend_app_details;
			inflater = ((Activity) context).getLayoutInflater();
			mSparseBooleanArray = new SparseBooleanArray();
			for (int i = 0; i < this.recommend_app_details.size(); i++) {
				if (this.recommend_app_details.get(i).is_favourite.equals("1")) {
					mSparseBooleanArray.put(i, true);
				}
				else
					mSparseBooleanArray.put(i, false);

			}
		}

		private class ViewHolder {
			MyTextView tvAppName, tvAppCategory, tvAppDownloads;
			ImageView ivAppIcon, ivFavourite;
			RatingBar ratingBar;

		}

		@Override
		public View getView( final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows reuse the ViewHolder stored in their tag, so the view lookups run only
			// when a row is first inflated.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.row_recommend_app, null);
				holder = new ViewHolder();

				holder.tvAppName = (MyTextView) convertView.findViewById(R.id.tvAppName);
				holder.tvAppCategory = (MyTextView) convertView.findViewById(R.id.tvAppCategory);
				holder.tvAppDownloads = (MyTextView) convertView.findViewById(R.id.tvAppDownloads);
				holder.ivAppIcon = (ImageView) convertView.findViewById(R.id.ivAppIcon);
				holder.ivFavourite = (ImageView) convertView.findViewById(R.id.ivFavourite);
				holder.ratingBar = (RatingBar)convertView.findViewById(R.id.rating);

				convertView.setTag(holder);
			} else {
				holder = (RecommendAppActivity.RecommendAppAdapter.ViewHolder) convertView.getTag();
			}

			if (recommend_app_details.get(position) != null) {
				ClassRecommendAppDetails cAppDetails = recommend_app_details.get(position);
				holder.tvAppName.setText(cAppDetails.app_name);
				holder.tvAppCategory.setText(cAppDetails.app_category);
				holder.tvAppDownloads.setText("(" + cAppDetails.app_downloads + ")");
				// A rating that does not parse as a float is skipped without leaving the method.
				try {
					holder.ratingBar.setRating(Float.parseFloat(cAppDetails.app_rating));
				} catch (Exception e) {}
				// The star comes from the shared array so favourite changes show after
				// notifyDataSetChanged without touching the row objects.
				if (mSparseBooleanArray.get(position)) {
					holder.ivFavourite.setImageResource(R.drawable.star_favourite);

				}else {
					holder.ivFavourite.setImageResource(R.drawable.star_default);
				}

				imageLoader.displayImage(cAppDetails.app_icon, holder.ivAppIcon, options, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});

				holder.ivFavourite.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// An empty star adds the favourite at once; a filled star asks for
						// confirmation first and removes the favourite only on confirm.
						if (mSparseBooleanArray.get(position) == false) {
							requestAddInFavouriteWebService(position);
						}
						else{
							AlertDialogUtility.showConfirmAlert(RecommendAppActivity.this, "Remove application from favorite list?", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									requestRemoveFavouriteAppWebService(position);

								}
							});

						}
					}
				});
			}

			return convertView;
		}

		/**
		 * Replaces the held rows with the given ones and redraws the list.
		 */
		private void swapValues(ArrayList<ClassRecommendAppDetails> recommend_app_details) {
			this.recommend_app_details.clear();
			this.recommend_app_details.addAll(recommend_app_details);
			notifyDataSetChanged();
		}
	}

	/**
	 * Builds a JSON body from the user id and app id and sends the delete request when there is a
	 * connection.
	 */
	private void requestRemoveFavouriteAppWebService(final int position) {

		try {
			ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("UserId", SessionManager.getuserId(RecommendAppActivity.this)));
			param.add(new BasicNameValuePair("AppId", alRecommendApp.get(position).app_id));

			JSONObject jsonObject=new JSONObject();
			for (int i = 0; i < param.size(); i++) {
				// Both values go in as integers: UserId "12" and AppId "345" give
				// {"UserId":12,"AppId":345}. A non-numeric value throws NumberFormatException,
				// which the catch below logs, and nothing is sent.
				jsonObject.put(param.get(i).getName(), Integer.parseInt(param.get(i).getValue()));
			}

			// The connection is checked only after the JSON is built, so a number error is logged
			// even when offline.
			if (Internet_Check.checkInternetConnection(mContext)) {
				removeFavouriteApp(position, jsonObject);
			}else{
				AlertDialogUtility.showNegativeToast((Activity) mContext, getResources().getString(R.string.internet_alert_message));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Posts the JSON to the delete-favourite endpoint with a blocking progress dialog that both
	 * callbacks dismiss.
	 */
	private void removeFavouriteApp(final int position, JSONObject jsonObject) throws UnsupportedEncodingException {
		mDialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(RenroZoUtils.TIME_OUT);
		StringEntity entity = new StringEntity(jsonObject.toString());
		client.post(null,RenroZoUtils.BASIC_URL + RenroZoUtils.DELETE_FAVOURITE_APP, entity, "application/json", new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String result) {
				Log.d("Test","Test");
				AlertDialogUtility.showPositiveToast(RecommendAppActivity.this,getString(R.string.deleted_favourite_app));
				// Only the star state changes here; the row's is_favourite string keeps its old
				// value until the next fetch rebuilds the array.
				mSparseBooleanArray.put(position, false);
				adapter.notifyDataSetChanged();
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
				AlertDialogUtility.showNegativeToast(RecommendAppActivity.this,getString(R.string.error));
			}
		});
	}


	/**
	 * Same integer JSON as the removal request, for example {"UserId":12,"AppId":345}, posted to
	 * the add-favourite endpoint.
	 */
	private void requestAddInFavouriteWebService(final int position) {

		try {
			ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("UserId", SessionManager.getuserId(RecommendAppActivity.this)));
			param.add(new BasicNameValuePair("AppId", alRecommendApp.get(position).app_id));

			JSONObject jsonObject=new JSONObject();
			for (int i = 0; i < param.size(); i++) {
				jsonObject.put(param.get(i).getName(), Integer.parseInt(param.get(i).getValue()));
			}
			PostModelParams postModelParams = new PostModelParams();
			postModelParams.setJSONStr(jsonObject.toString());

			if (Internet_Check.checkInternetConnection(mContext)) {
				addFavouriteApp(position, jsonObject);
			}else{
				AlertDialogUtility.showNegativeToast((Activity) mContext, getResources().getString(R.string.internet_alert_message));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the favourite requests, the values stay strings, so the body is
	 * {"UserId":"12","AppId":"345"}, and no number parsing can fail.
	 */
	private void requestAddClickCountWebService(String appID) {

		try {
			ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("UserId", SessionManager.getuserId(RecommendAppActivity.this)));
			param.add(new BasicNameValuePair("AppId", appID));

			JSONObject jsonObject=new JSONObject();
			for (int i = 0; i < param.size(); i++) {
				jsonObject.put(param.get(i).getName(), param.get(i).getValue());
			}
			PostModelParams postModelParams = new PostModelParams();
			postModelParams.setJSONStr(jsonObject.toString());

			if (Internet_Check.checkInternetConnection(mContext)) {
				addAppClickCount(postModelParams);
			}else{
				AlertDialogUtility.showNegativeToast((Activity) mContext, getResources().getString(R.string.internet_alert_message));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the click count without a progress dialog or any user message, whatever the outcome.
	 */
	private void addAppClickCount(PostModelParams postModelParams) throws UnsupportedEncodingException {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(RenroZoUtils.TIME_OUT);
		StringEntity entity = new StringEntity(postModelParams.getJSONStr());
		client.post(null,RenroZoUtils.BASIC_URL + RenroZoUtils.APP_CLICK_COUNT, entity, "application/json", new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String result) {
				Log.d("Test","Test");
			}

			@Override
			public void onFailure(Throwable error, String content) {

			}
		});
	}

	/**
	 * Posts the JSON to the add-favourite endpoint; on success the star at that position turns on,
	 * and on failure the server's content is shown in a toast.
	 */
	private void addFavouriteApp(final int position, JSONObject jsonObject) throws UnsupportedEncodingException {
		mDialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(RenroZoUtils.TIME_OUT);
		StringEntity entity = new StringEntity(jsonObject.toString());
		client.post(null,RenroZoUtils.BASIC_URL + RenroZoUtils.ADD_FAVOURITE_APP, entity, "application/json", new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String result) {
				Log.d("Test","Test");
				AlertDialogUtility.showPositiveToast(RecommendAppActivity.this,getString(R.string.app_added_as_favourite));
				mSparseBooleanArray.put(position,true);
				adapter.notifyDataSetChanged();
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
				AlertDialogUtility.showPositiveToast(RecommendAppActivity.this,content);
			}
		});
	}


	/**
	 * Does nothing when the menu is already visible, so repeat calls cannot restart the slide. It
	 * hides the header title and sets flag_anim while the menu is open.
	 */
	private void initAnimation() {
		if (llMenu.getVisibility() == View.GONE) {
			tvHeader.setVisibility(View.GONE);
			flag_anim=true;
			Animation slideDownLinearLayout = AnimationUtils.loadAnimation(this, R.anim.slide_down);
			llMenu.setVisibility(View.VISIBLE);
			llMenu.setAnimation(slideDownLinearLayout);
			// The menu background color is set only once the slide-down finishes.
			slideDownLinearLayout.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) {}
				@Override
				public void onAnimationRepeat(Animation arg0) {}
				@Override
				public void onAnimationEnd(Animation arg0) {
					llMenu.setBackgroundColor(getResources().getColor(R.color.setpref_menu_back));
				}
			});
		}
	}


	/**
	 * Does nothing when the menu is already hidden, so the list tap and every menu option can call
	 * it freely; it restores the header title and clears the background.
	 */
	private void cancelAnimation() {
		if (llMenu.getVisibility() == View.VISIBLE) {
			tvHeader.setVisibility(View.VISIBLE);
			flag_anim = false;
			Animation slideUpLinearLayout = AnimationUtils.loadAnimation(this, R.anim.slide_up);
			llMenu.setAnimation(slideUpLinearLayout);
			llMenu.setVisibility(View.GONE);
			llMenu.setBackgroundColor(getResources().getColor(android.R.color.transparent));

		}
	}

	/**
	 * With no connection the progress dialog is dismissed and nothing reloads. Otherwise, once the
	 * first fetch has built the adapter, each resume shows the progress dialog and fetches the
	 * list again.
	 */
	@Override
	protected void onResume() {
		if (!Internet_Check.checkInternetConnection(getApplicationContext())) {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			super.onResume();
		} else {
			GlobalData.currentActivity = this;
			// Before the first fetch builds the adapter, initObjects handles loading, which keeps
			// the first resume from sending a second request.
			if (adapter != null) {
				if (mDialog != null && !mDialog.isShowing()) {
					mDialog.show();
				}
			}
			if (adapter != null) {
				if (Internet_Check.checkInternetConnection(getApplicationContext())) {
					requestgetRecommendedAppsWebservice();
				} else {
					if (mDialog.isShowing()) {
						mDialog.dismiss();
					}
					AlertDialogUtility.showInternetAlert(RecommendAppActivity.this);
				}
			}
			// Closes any info or download dialog left open when the user comes back, for example
			// from the store page.
			if (dialog != null) {
				dialog.dismiss();

			}
			super.onResume();
		}
	}

	/**
	 * Back closes an open menu instead of leaving; with the menu hidden it finishes the Activity.
	 */
	@Override
	public void onBackPressed() {
		if (llMenu.getVisibility() == View.VISIBLE) {
			cancelAnimation();
			// After the share dialog has been used, the first back press that closes the menu
			// opens it again and clears the flag, so the next back press closes it for good.
			if (flagForDialog) {
				flagForDialog=false;
				initAnimation();
			}
		}
		else{
			finish();
		}
	}

	/**
	 * Callbacks for Twitter sharing through CustomSocialMedia; dialog and flag changes are posted
	 * with runOnUiThread.
	 */
	private CustomSocialMedia.SocialMediaListener socialMediaListener = new CustomSocialMedia.SocialMediaListener() {
		@Override
		public void onComplete(final CustomSocialMedia.RESPONSE response, String provider, Profile profile) {
			// Only a Twitter result is handled: the share dialog closes, sharing is re-enabled,
			// and the provider is logged out so the next share signs in again.
			if (provider.equalsIgnoreCase("twitter")) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						shareDialog.dismiss();
						isClickabletoSharing=true;
					}
				});
				customSocialMedia.logout(provider);
				Log.e("log_tag", "Post successfully");
			}
		}
		@Override
		public void onError(CustomSocialMedia.ERROR error) {
			if (shareDialog != null) {
				shareDialog.dismiss();
			}
			switch (error) {
			// SOCIAL_ERROR has no break, so it also runs the LOGOUT_FAIL logout.
			case SOCIAL_ERROR:
				Log.e("log_tag", "Error occured SOCIAL_ERROR..");
			case LOGOUT_FAIL:
				customSocialMedia.logout("");
				break;
			default:
				break;
			}
			// Every error re-enables sharing, so the user can try again.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (shareDialog != null) {
						shareDialog.dismiss();
					}
					isClickabletoSharing =true;
				}
			});
		}
	};

	/**
	 * Request code 100 comes from the email chooser and only re-enables sharing; every other
	 * result goes to the Facebook helper, when one exists.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode==100) {
			Log.w("log_tag", "onActivityResult call...");
			shareDialog.dismiss();
			isClickabletoSharing = true;
		}
		else if (fbHelper!=null) {
			fbHelper.onActivityResult(requestCode, resultCode, data);
		}
	}
	/**
	 * Guards the three share options against repeat taps; DialogShareApp clears it and the share
	 * callbacks set it back.
	 */
	private boolean isClickabletoSharing=true;
	private FacebookHelper.FacebookHelperListerner mFacebookHelperListerner = new FacebookHelper.FacebookHelperListerner() {

		@Override
		public void onComplete(String result, int countMerge) {
			// Any non-null result closes the share dialog and re-enables sharing before the
			// specific outcome is checked.
			if (result != null) {
				shareDialog.dismiss();
				isClickabletoSharing = true;
				if (result.equals(FacebookHelper.LOGIN_ABORT_ERROR) || result.equals(FacebookHelper.FRIENDLIST_ABORT_ERROR)) {
				}
				else if (result.equals(FacebookHelper.LOGIN_SUCESS)) {
					// A successful login posts the pending picture and message.
					afterLogin();
				}
				else if (result.equals(FacebookHelper.LOGOUT_SUCESS)) {
				} 
				else if (result.equals(FacebookHelper.FRIENDLIST_SUCESS)) {
				} 
				else if (result.equals("post_fail")) {
					AlertDialogUtility.showNegativeToast(RecommendAppActivity.this, "Post Fail");
				}
				else if (result.equals("post_login_notfound")) {
				}
				else if (result.equals("post_sucess")) {
					AlertDialogUtility.showPositiveToast(RecommendAppActivity.this, "Post Successfully.");
				}

			}
			else
			{
				AlertDialogUtility.showNegativeToast(RecommendAppActivity.this, "Please try again!");
			}
		}
	};
	/**
	 * Posts the logo bytes kept in FacebookbyteArray, which the Facebook share option fills before
	 * starting login.
	 */
	public void afterLogin(){
		Log.e("log_tag", "afterLogin");
		fbHelper.postPictureAndStatus("" +FacebookMessage, "" ,FacebookbyteArray);
	}
	private void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}


	/**
	 * requestPermissions exists only from API level M, which the TargetApi annotation marks.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void requestPermission(String[] permissions, int requestCode) {
		requestPermissions(permissions, requestCode);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Results for the feature permissions are only logged, granted or denied, one per entry;
		// any other request code goes to the default handler.
		switch (requestCode) {
		case PermissionUtils.REQUEST_CODE_SOME_FEATURES_PERMISSIONS:
			for (int i = 0; i < permissions.length; i++) {
				if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
					Log.d("Permissions", "Permission Granted: " + permissions[i]);
				} else if(grantResults[i] == PackageManager.PERMISSION_DENIED){
					Log.d("Permissions", "Permission Denied: " + permissions[i]);
				}
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
