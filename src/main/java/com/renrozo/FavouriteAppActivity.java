/*
 * Shows the signed-in user's favourite apps, fetched from a web service, as a list. The user can
 * open an app's store link, which reports the first view back to the server, or remove an app from
 * the list. The screen also hosts a slide-down navigation menu and a share dialog for Facebook,
 * Twitter and email. onCreate calls initObjects, which shows a blocking progress dialog, looks up
 * the views and starts the fetch. The async callbacks fill alFavouriteApp, which the adapter reads
 * directly, so removals and view flags change that one shared list. Sharing is gated by
 * isClickabletoSharing, which is cleared when a share starts and reset by the Facebook listener,
 * by onActivityResult for request code 100, or by reopening the share dialog.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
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
import com.renrozo.bean.ClassFavouriteAppDetails;
import com.renrozo.custom.AlertDialogUtility;
import com.renrozo.custom.ClassAPIResponse;
import com.renrozo.custom.GlobalData;
import com.renrozo.custom.Internet_Check;
import com.renrozo.custom.MyTextView;
import com.renrozo.custom.MyUtility;
import com.renrozo.custom.SessionManager;
import com.renrozo.modal.auxiliary.PostModelParams;
import com.renrozo.pojo.UserFavouriteApp;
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

public class FavouriteAppActivity extends Activity implements IHandlePermissions
{
	/**
	 * Set to this activity in initObjects and used for the progress dialog and the connectivity
	 * checks.
	 */
	private Context mContext;
	/**
	 * The one blocking progress dialog: it is shown at start-up and again while a removal is
	 * posted, and every response handler dismisses it only if it is still showing.
	 */
	private ProgressDialog mDialog;
	private ListView lvFavouriteApp;
	/**
	 * Raw entries parsed from the JSON response, replaced on each successful fetch; the rows
	 * actually shown live in alFavouriteApp.
	 */
	private List<UserFavouriteApp> mApps;

	private LinearLayout llMenuBottom;
	private LinearLayout llMenu;
	private LinearLayout llMenu_Header;
	private RelativeLayout lauoutNoFavouriteApp;

	/**
	 * True while the menu is open: initAnimation sets it, cancelAnimation clears it, and the
	 * header click reads it to choose between them.
	 */
	private boolean flag_anim;
	private TextView tvHeader;
	private LinearLayout llRecommend;
	private LinearLayout llFavourite;
	private LinearLayout llEditPref;
	private LinearLayout llShareApp;
	private LinearLayout llFeedBack;
	private LinearLayout llEditProfile;
	private LinearLayout llAppsReviewsList;
	private LinearLayout llAppsOfTheWeek;
	private LinearLayout llAboutUs;
	private LinearLayout llLogout;
	/**
	 * The download confirmation dialog; onResume dismisses it so it is not still open when the
	 * user comes back from the store.
	 */
	private Dialog dialog;
	/**
	 * Rebuilt on every DialogShareApp call; onActivityResult and the Facebook listener dismiss it,
	 * which needs DialogShareApp to have run first.
	 */
	private Dialog shareDialog;

	/**
	 * Built in initObjects: placeholder image for the stub and for an empty URI, memory and disc
	 * caching, and corners rounded with radius 30.
	 */
	private DisplayImageOptions options;
	ImageLoader imageLoader;

	/**
	 * Set when the share dialog is opened; onBackPressed consumes it once to reopen the menu.
	 */
	boolean flagForDialog = false;
	/**
	 * The email attachment URI is built as external storage root, then DIRNAME, then FILENAME.
	 */
	private final String FILENAME = "whatappslogo.png";
	private final String DIRNAME = "whatappslogo";

	// List of favourite apps
	private ArrayList<ClassFavouriteAppDetails> alFavouriteApp = new ArrayList<ClassFavouriteAppDetails>();
	/**
	 * Created on the first fetch that yields rows; the removal handler calls notifyDataSetChanged
	 * on it.
	 */
	FavouriteAppAdapter adapter;

	public FacebookHelper fbHelper;
	/**
	 * Logo bytes prepared when Facebook is tapped and kept here so afterLogin can post them once
	 * the login completes.
	 */
	private byte[] FacebookbyteArray;
	private String FacebookMessage = "http://goo.gl/FGYxUR";

	// flag when to perform share action
	private boolean isClickabletoSharing = true;

	// Handle API Response Model
	private ClassAPIResponse apiResponse = new ClassAPIResponse();

	/**
	 * Forwards the lifecycle event to the Facebook helper when it exists.
	 */
	@Override
	public void onStart()
	{
		super.onStart();
		if (fbHelper != null)
		{
			fbHelper.onStart();
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();
		if (fbHelper != null)
		{
			fbHelper.onStop();
		}
	}

	/**
	 * Cleared here and set again in onCreate and onResume, so the global points at this activity
	 * only while it is in the foreground.
	 */
	@Override
	protected void onPause()
	{
		GlobalData.currentActivity = null;
		super.onPause();
	}

	/**
	 * Lets the Facebook helper store its own state in the same bundle after the framework has
	 * saved the views.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		if (fbHelper != null)
		{
			fbHelper.onSavedInstanceState(outState);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before initObjects, because every findViewById there needs it.
		setContentView(R.layout.activity_favourite_app);
		GlobalData.currentActivity = FavouriteAppActivity.this;
		// Storage permission is requested only above API 21; onRequestPermissionsResult just logs
		// the outcome, so nothing here waits for it.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
		{
			new PermissionUtils(this).requestRuntimeStoragePermission();

		}
		FlurryAgent.logEvent("FavouriteAppScreen");
		if (!GlobalData.isTablet(this))
		{
			// Activity is running on a mobile device, so lock it in portrait mode
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		else
		{
			// Activity is running on a tablet, so let the system choose the orientation
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}

		initObjects();

	}

	/**
	 * The progress dialog is shown before anything else and stays up until a fetch callback
	 * dismisses it; with no connection it is dismissed at once after the alert and no fetch is
	 * made. Listeners are attached either way, so the menu still works offline.
	 */
	private void initObjects()
	{
		mContext = this;
		mDialog = new ProgressDialog(mContext);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setMessage("Loading...");
		mDialog.setCancelable(false);
		mDialog.show();
		mApps = new ArrayList<UserFavouriteApp>();
		fbHelper = new FacebookHelper(FavouriteAppActivity.this);
		fbHelper.setFBHelperListerner(mFacebookHelperListerner);
		llMenuBottom = (LinearLayout) findViewById(R.id.llMenuBottom);
		llMenu = (LinearLayout) findViewById(R.id.llMenu);
		llMenu_Header = (LinearLayout) findViewById(R.id.llMenu_Header);
		lvFavouriteApp = (ListView) findViewById(R.id.lvFavouriteApp);
		lauoutNoFavouriteApp = (RelativeLayout) findViewById(R.id.lauoutNoFavouriteApp);
		tvHeader = (TextView) findViewById(R.id.tvHeader);
		llRecommend = (LinearLayout) findViewById(R.id.llRecommend);
		llFavourite = (LinearLayout) findViewById(R.id.llFavourite);
		llEditPref = (LinearLayout) findViewById(R.id.llEditPref);
		llShareApp = (LinearLayout) findViewById(R.id.llShareApp);
		llFeedBack = (LinearLayout) findViewById(R.id.llFeedBack);
		llEditProfile = (LinearLayout) findViewById(R.id.llEditProfile);
		llAppsReviewsList = (LinearLayout) findViewById(R.id.llReviewApps);
		llAppsOfTheWeek = (LinearLayout) findViewById(R.id.llAppsOfWeek);
		llAboutUs = (LinearLayout) findViewById(R.id.llAboutUs);
		llLogout = (LinearLayout) findViewById(R.id.llLogout);

		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.img_mask).showImageForEmptyUri(R.drawable.img_mask)
				.cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(30)).build();

		imageLoader = ImageLoader.getInstance();

		// Offline start: the alert is shown and the list is never loaded until the activity is
		// created again.
		if (!Internet_Check.checkInternetConnection(mContext))
		{
			AlertDialogUtility.showAlert(mContext, getString(R.string.internet_alert_message));
			mDialog.dismiss();
		}
		else
		{
			requestgetFavouriteAppsWebservice();
		}

			// clickListener handles items that need no network; checkclickListener first checks
			// the connection and, when offline, only shows a toast.
			llMenu_Header.setOnClickListener(clickListener);
			llAppsReviewsList.setOnClickListener(clickListener);
			llAppsOfTheWeek.setOnClickListener(clickListener);
			llAboutUs.setOnClickListener(clickListener);
			llLogout.setOnClickListener(clickListener);
			llFeedBack.setOnClickListener(clickListener);
			llMenuBottom.setOnClickListener(checkclickListener);
			llRecommend.setOnClickListener(checkclickListener);
			llFavourite.setOnClickListener(clickListener);
			llEditPref.setOnClickListener(checkclickListener);
			llShareApp.setOnClickListener(checkclickListener);
			llEditProfile.setOnClickListener(checkclickListener);

			// Closes the menu, then opens the download confirmation for the tapped row; position
			// indexes alFavouriteApp.
			lvFavouriteApp.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					cancelAnimation();
					Alert_AppDownload_Dialog(position);
				}
			});

	}

	/**
	 * Navigation items that need no network. Most of them start another screen and call finish, so
	 * this activity is not left on the back stack.
	 */
	private OnClickListener clickListener = new OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				// flag_anim decides whether the tap opens or closes the menu.
				case R.id.llMenu_Header:
					if (flag_anim)
					{
						cancelAnimation();
					}
					else
					{
						initAnimation();
					}
					break;

				// This is the current screen, so the item only closes the menu.
				case R.id.llFavourite:

					cancelAnimation();

					break;

				case R.id.llReviewApps:

					cancelAnimation();
					Intent intentAppsReviewsList = new Intent(FavouriteAppActivity.this, AppsToReviewsActivity.class);
					startActivity(intentAppsReviewsList);
					finish();

					break;

				case R.id.llAppsOfWeek:

					cancelAnimation();
					Intent intentAppsOfWeek = new Intent(FavouriteAppActivity.this, AppsOfWeekActivity.class);
					startActivity(intentAppsOfWeek);
					finish();

					break;

				case R.id.llFeedBack:

					startActivity(new Intent(FavouriteAppActivity.this, FeedBackActivity.class));
					finish();

					break;

				case R.id.llAboutUs:

					Intent intentAboutUs = new Intent(FavouriteAppActivity.this, AboutUsActivity.class);
					startActivity(intentAboutUs);
					finish();
					break;

				// Logout goes through a confirmation first.
				case R.id.llLogout:
					showLogoutDialog();
					break;

				default:
					break;
			}
		}
	};

	/**
	 * The whole switch runs only when a connection is present; otherwise the negative toast is the
	 * only effect of the tap.
	 */
	private OnClickListener checkclickListener = new OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			if (Internet_Check.checkInternetConnection(FavouriteAppActivity.this))
			{
				switch (v.getId())
				{
					case R.id.llRecommend:
						cancelAnimation();
						Intent intentRecommend = new Intent(FavouriteAppActivity.this, RecommendAppActivity.class);
						startActivity(intentRecommend);
						finish();

						break;

					case R.id.llEditPref:
						cancelAnimation();
						Intent intentEditPref = new Intent(FavouriteAppActivity.this, SetPreferencesActivity.class);
						intentEditPref.putExtra("Key", "pref");
						startActivity(intentEditPref);
						finish();

						break;

					case R.id.llShareApp:
						// Reopens the sharing gate before the dialog is built, so a share that
						// never reset it cannot block every later one.
						isClickabletoSharing = true;
						cancelAnimation();
						DialogShareApp();

						break;

					case R.id.llEditProfile:

						cancelAnimation();
						Intent intentEditProfile = new Intent(FavouriteAppActivity.this, EditProfileActivity.class);
						startActivity(intentEditProfile);
						finish();

						break;

					case R.id.llReviewApps:

						cancelAnimation();

						Intent intentAppsReviewsList = new Intent(FavouriteAppActivity.this, AppsToReviewsActivity.class);
						startActivity(intentAppsReviewsList);
						finish();

						break;

					case R.id.llAppsOfWeek:

						cancelAnimation();

						Intent intentAppsOfWeek = new Intent(FavouriteAppActivity.this, AppsOfWeekActivity.class);
						startActivity(intentAppsOfWeek);
						finish();

						break;

					// Tapping the bottom strip only closes the menu.
					case R.id.llMenuBottom:

						cancelAnimation();

						break;

					default:
						break;
				}
			}
			else
			{
				AlertDialogUtility.showNegativeToast(FavouriteAppActivity.this, getResources().getString(R.string.internet_alert_message));
			}
		}
	};

	/**
	 * On confirm the chain requestForLogOut, then responseForLogOut, then SessionManager.logOut
	 * runs; no request is sent to the server here.
	 */
	public void showLogoutDialog()
	{
		AlertDialogUtility.showConfirmAlert(FavouriteAppActivity.this, "Are you sure to logout?",
				new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						requestForLogOut();
					}

				});

	}

	private void requestForLogOut()
	{
		responseForLogOut();
	}

	private void responseForLogOut()
	{
		SessionManager.logOut(FavouriteAppActivity.this);
	}

	/**
	 * Builds a fresh dialog on each call. Each option dismisses it first and then acts only if
	 * isClickabletoSharing is still true, clearing the flag so that a second tap cannot start a
	 * second share.
	 */
	public void DialogShareApp()
	{

		flagForDialog = true;
		shareDialog = new Dialog(FavouriteAppActivity.this, R.style.PauseDialog);
		shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		shareDialog.setContentView(R.layout.dialog_share_app);

		// The soft-input mode is applied to the activity window, not to the dialog's window.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		MyTextView tvShareAppFacebook = (MyTextView) shareDialog.findViewById(R.id.tvShareAppFacebook);
		MyTextView tvShareAppTwitter = (MyTextView) shareDialog.findViewById(R.id.tvShareAppTwitter);
		MyTextView tvShareAppEmail = (MyTextView) shareDialog.findViewById(R.id.tvShareAppEmail);

		tvShareAppFacebook.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				shareDialog.dismiss();
				if (isClickabletoSharing)
				{
					isClickabletoSharing = false;
					// If the user is already logged in, the post is made at once and the gate
					// reopened. Otherwise login(false) runs and the listener's LOGIN_SUCESS branch
					// calls afterLogin, which posts these same stored bytes.
					Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
					FacebookbyteArray = MyUtility.BitmapToByteArray(bm);

					if (fbHelper.isLogin())
					{
						isClickabletoSharing = true;
						shareDialog.dismiss();
						fbHelper.postPictureAndStatus("" + FacebookMessage, "", FacebookbyteArray);
					}
					else
					{
						fbHelper.login(false);
					}
				}

			}
		});

		tvShareAppTwitter.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				shareDialog.dismiss();
				if (isClickabletoSharing)
				{
					isClickabletoSharing = false;

					// The gate is not reset on this path; it opens again when the share item is
					// tapped next, or through the Facebook listener or onActivityResult.
					Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
					new CustomSocialMedia(FavouriteAppActivity.this, null).PostPictureAndTweet(
						SocialAuthAdapter.Provider.TWITTER, "icon.png", bm, FacebookMessage);
				}

			}
		});

		tvShareAppEmail.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				shareDialog.dismiss();
				if (isClickabletoSharing)
				{
					isClickabletoSharing = false;
					AlertDialogUtility.showPositiveToast(FavouriteAppActivity.this, "Post via Email");
					// The email intent carries a subject, a body with the market link for this
					// app's package name, and the logo as an image/png stream.
					Intent send_img = new Intent(Intent.ACTION_SEND);
					send_img.putExtra(Intent.EXTRA_EMAIL, new String[] { "contact@mail.example" });
					send_img.putExtra(Intent.EXTRA_SUBJECT, "Download RenroZo Now");
					// Get Current App Package Name
					String appPackageName = getApplicationContext().getPackageName();
					Log.v("log", "Package: " + "market://details?id=" + appPackageName);
					send_img.setType("image/png");

					// Add Email Body Text
					send_img.putExtra(Intent.EXTRA_TEXT, "To get your recommended apps sent to your phone.\n\n" + "market://details?id=" + appPackageName
							+ "\n");

					// Set Custom Logo Image
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
					// The logo is written to storage first so the file exists before its URI is
					// attached.
					new FIleUtils().storeImage(bitmap, FILENAME);

					String completePath = Environment.getExternalStorageDirectory() + "/" + DIRNAME + "/" + FILENAME;
					File file = new File(completePath);
					Uri imageUri = Uri.fromFile(file);
					send_img.putExtra(Intent.EXTRA_STREAM, imageUri);

					// Request code 100 makes onActivityResult reset the sharing gate when the
					// chooser returns.
					startActivityForResult(Intent.createChooser(send_img, "Send Email..."), 100);

				}
			}
		});

		shareDialog.show();
	}

	/**
	 * Writes the bitmap as PNG into a folder under external storage, creating the folder if it is
	 * missing. The quality value 100 has no effect for PNG, which is lossless. Returns false on
	 * either file error and true otherwise.
	 */
	private boolean storeImage(Bitmap imageData, String filename)
	{
		// get path to external storage (SD card)
		String iconsStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/whatappslogo";
		File sdIconStorageDir = new File(iconsStoragePath);

		// create storage directories, if they don't exist
		sdIconStorageDir.mkdirs();

		try
		{
			String filePath = sdIconStorageDir.toString() + File.separator + filename;
			FileOutputStream fileOutputStream = new FileOutputStream(filePath);

			BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);

			imageData.compress(Bitmap.CompressFormat.PNG, 100, bos);

			bos.flush();
			bos.close();

		}
		catch (FileNotFoundException e)
		{
			Log.w("TAG", "Error saving image file: " + e.getMessage());
			return false;
		}
		catch (IOException e)
		{
			Log.w("TAG", "Error saving image file: " + e.getMessage());
			return false;
		}

		return true;
	}

	/**
	 * Yes checks the connection and skips rows whose link is empty, giving no message for them.
	 * The view is reported only while is_view_by_user is 0. The link opens with ACTION_VIEW
	 * straight away, without waiting for the async report.
	 */
	public void Alert_AppDownload_Dialog(int position)
	{

		dialog = new Dialog(FavouriteAppActivity.this, R.style.PauseDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.dialog_app_download);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		MyTextView tvAppDownloadYes = (MyTextView) dialog.findViewById(R.id.tvAppDownloadYes);
		MyTextView tvAppDownloadNo = (MyTextView) dialog.findViewById(R.id.tvAppDownloadNo);

		tvAppDownloadNo.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				dialog.dismiss();
			}
		});
		tvAppDownloadYes.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				dialog.dismiss();
				if (Internet_Check.checkInternetConnection(FavouriteAppActivity.this))
				{

					if (!alFavouriteApp.get(position).app_link.equals(""))
					{
						if (alFavouriteApp.get(position).is_view_by_user == 0)
						{
							requestForAppView(alFavouriteApp.get(position).app_id, position);
						}
						// Start Intent
						startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(alFavouriteApp.get(position).app_link)));
					}
				}
				else
				{
					AlertDialogUtility.showNegativeToast(FavouriteAppActivity.this, getResources().getString(R.string.internet_alert_message));
				}
			}
		});

		dialog.show();
	}

	/**
	 * Sends both values as strings, for example {"UserId":"12","AppId":"34"}. It checks the
	 * connection again before posting, and any exception is printed and swallowed, so the link
	 * still opens.
	 */
	private void requestForAppView(String app_id, final int pos)
	{
		try
		{
			ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("UserId", SessionManager.getuserId(FavouriteAppActivity.this)));
			param.add(new BasicNameValuePair("AppId", app_id));

			JSONObject jsonObject = new JSONObject();
			for (int i = 0; i < param.size(); i++)
			{
				jsonObject.put(param.get(i).getName(), param.get(i).getValue());
			}

			PostModelParams postModelParams = new PostModelParams();
			postModelParams.setJSONStr(jsonObject.toString());

			if (Internet_Check.checkInternetConnection(mContext))
			{
				addAppClickCount(postModelParams, pos);
			}
			else
			{
				AlertDialogUtility.showNegativeToast((Activity) mContext, getResources().getString(R.string.internet_alert_message));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Posts the JSON to the app-click-count endpoint. Success sets the row's flag to 1, so later
	 * taps skip the report until the list is fetched again, which resets every flag to 0. Failure
	 * leaves the flag at 0, so the next tap tries again.
	 */
	private void addAppClickCount(PostModelParams postModelParams, final int position) throws UnsupportedEncodingException
	{
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(RenroZoUtils.TIME_OUT);
		StringEntity entity = null;
		entity = new StringEntity(postModelParams.getJSONStr());

		client.post(null, RenroZoUtils.BASIC_URL + RenroZoUtils.APP_CLICK_COUNT, entity, "application/json", new AsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(String response)
			{
				Log.d("Test", "Test");
				alFavouriteApp.get(position).is_view_by_user = 1;
			}

			@Override
			public void onFailure(Throwable error, String content)
			{
			}
		});
	}

	/**
	 * Empties the shared list first, so a reload never duplicates rows. The try covers only
	 * building and sending the request; the callbacks run later, outside it.
	 */
	private void requestgetFavouriteAppsWebservice()
	{
		try
		{
			alFavouriteApp.clear();
			RenroZoRestClient<Object> apiService = new RenroZoRestClient<>();
			String url = "AppUser/UserFavouriteApp?userId=" + SessionManager.getuserId(FavouriteAppActivity.this) + "&platform=Android";
			apiService.get(url, new AsyncHttpResponseHandler()
			{
				@Override
				public void onSuccess(String response)
				{

					// A TypeToken carries the generic list type to Gson, which a plain class
					// literal cannot express.
					Type type = new TypeToken<List<UserFavouriteApp>>()
					{
					}.getType();
					Gson gson = new Gson();
					mApps = gson.fromJson(response, type);
					// A null or empty response shows the empty layout. If every entry is null,
					// nothing is added and neither view's visibility is changed here.
					if (mApps != null && mApps.size() > 0)
					{
						UserFavouriteApp userFvrtApp = null;
						for (int i = 0; i < mApps.size(); i++)
						{
							userFvrtApp = mApps.get(i);
							if (userFvrtApp != null)
							{
								// Numeric fields become strings through toString, and every row
								// starts as not yet viewed.
								ClassFavouriteAppDetails cDetails = new ClassFavouriteAppDetails();
								cDetails.app_category = userFvrtApp.getAppCategory();
								cDetails.app_desc = userFvrtApp.getAppDescription();
								cDetails.app_downloads = userFvrtApp.getAppDownloads().toString();
								cDetails.app_icon = userFvrtApp.getImagePath();
								cDetails.app_id = userFvrtApp.getId().toString();
								cDetails.app_link = userFvrtApp.getAppLink();
								cDetails.app_name = userFvrtApp.getAppName();
								cDetails.app_rating = userFvrtApp.getRating();
								cDetails.is_view_by_user = 0;
								alFavouriteApp.add(cDetails);
							}
						}
						if (alFavouriteApp.size() > 0)
						{
							adapter = new FavouriteAppAdapter(FavouriteAppActivity.this, alFavouriteApp);
							lvFavouriteApp.setAdapter(adapter);
							lauoutNoFavouriteApp.setVisibility(View.GONE);
							lvFavouriteApp.setVisibility(View.VISIBLE);

						}
					}
					else
					{
						lvFavouriteApp.setVisibility(View.GONE);
						lauoutNoFavouriteApp.setVisibility(View.VISIBLE);
					}
					if (mDialog.isShowing())
					{
						mDialog.dismiss();
					}

				}

				// A failed fetch shows the empty layout in place of the list.
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
				{
					if (mDialog.isShowing())
					{
						mDialog.dismiss();
					}
					lvFavouriteApp.setVisibility(View.GONE);
					lauoutNoFavouriteApp.setVisibility(View.VISIBLE);
				}
			});

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Holds the same list instance as alFavouriteApp, so a removal in the activity shows up after
	 * notifyDataSetChanged.
	 */
	public class FavouriteAppAdapter extends ArrayAdapter<ClassFavouriteAppDetails>
	{
		/**
		 * Cached in the row view's tag, so recycled rows skip the findViewById lookups.
		 */
		private class ViewHolder
		{
			MyTextView tvAppName;
			MyTextView tvAppCategory;
			MyTextView tvAppDownloads;
			ImageView ivAppIcon;
			ImageView ivCancel;
			RatingBar ratingBar;
		}

		LayoutInflater inflater;
		ArrayList<ClassFavouriteAppDetails> favourite_app_details;

		private FavouriteAppAdapter(Context context, ArrayList<ClassFavouriteAppDetails> favourite_app_details)
		{
			super(context, R.layout.row_favourite_app, favourite_app_details);
			this.favourite_app_details = favourite_app_details;
			inflater = ((Activity) context).getLayoutInflater();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder = null;
			// A null convertView means no row is available to recycle, so one is inflated and its
			// holder attached; otherwise the holder is read back from the tag.
			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.row_favourite_app, null);
				holder = new ViewHolder();

				holder.tvAppName = (MyTextView) convertView.findViewById(R.id.tvAppName);
				holder.tvAppCategory = (MyTextView) convertView.findViewById(R.id.tvAppCategory);
				holder.tvAppDownloads = (MyTextView) convertView.findViewById(R.id.tvAppDownloads);
				holder.ivAppIcon = (ImageView) convertView.findViewById(R.id.ivAppIcon);
				holder.ivCancel = (ImageView) convertView.findViewById(R.id.ivCancel);
				holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rating);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tvAppName.setText(favourite_app_details.get(position).app_name);
			holder.tvAppCategory.setText(favourite_app_details.get(position).app_category);
			// The download count is shown in parentheses, for example "(1000)".
			holder.tvAppDownloads.setText("(" + favourite_app_details.get(position).app_downloads + ")");
			// A rating such as "4.5" gives 4.5 stars; a value that is null or not numeric leaves
			// it at 0.
			float rating = 0;
			try
			{
				rating = Float.parseFloat(favourite_app_details.get(position).app_rating);
			}
			catch (Exception e)
			{
			}
			holder.ratingBar.setRating(rating);

			// Loads the icon with the shared options; the listener callbacks do nothing.
			imageLoader.displayImage(favourite_app_details.get(position).app_icon, holder.ivAppIcon, options, new ImageLoadingListener()
			{

				@Override
				public void onLoadingStarted(String imageUri, View view)
				{
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason)
				{
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
				{
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view)
				{
				}
			});
			// A new listener is set on each bind so it captures this row's current position;
			// confirming removes the app at that index.
			holder.ivCancel.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					AlertDialogUtility.showConfirmAlert(FavouriteAppActivity.this, "Remove application from favorite list?",
							new DialogInterface.OnClickListener()
							{

								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									Log.v("log", "Cancel Clicked: " + position);
									requestRemoveFavouriteAppWebService(position);
								}

							});
				}
			});

			return convertView;
		}
	}

	/**
	 * Both values are parsed to integers, giving a body such as {"UserId":12,"AppId":34}. A value
	 * that is not numeric throws NumberFormatException, which is caught and printed, and no
	 * request is sent.
	 */
	private void requestRemoveFavouriteAppWebService(final int position)
	{
		try
		{
			ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("UserId", SessionManager.getuserId(FavouriteAppActivity.this)));
			param.add(new BasicNameValuePair("AppId", alFavouriteApp.get(position).app_id));

			JSONObject jsonObject = new JSONObject();
			for (int i = 0; i < param.size(); i++)
			{
				jsonObject.put(param.get(i).getName(), Integer.parseInt(param.get(i).getValue()));
			}

			PostModelParams postModelParams = new PostModelParams();
			postModelParams.setJSONStr(jsonObject.toString());

			if (Internet_Check.checkInternetConnection(FavouriteAppActivity.this))
			{
				removeFavouriteApp(position, jsonObject);
			}
			else
			{
				AlertDialogUtility.showNegativeToast(FavouriteAppActivity.this, getResources().getString(R.string.internet_alert_message));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Shows the progress dialog while the removal is posted. On success the row at position is
	 * deleted from the local list and the view switches to the empty layout if nothing is left. On
	 * failure the list stays visible and an error toast is shown.
	 */
	private void removeFavouriteApp(final int position, JSONObject jsonObject) throws UnsupportedEncodingException
	{
		mDialog.show();
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(RenroZoUtils.TIME_OUT);
		StringEntity entity = null;
		entity = new StringEntity(jsonObject.toString());

		client.post(null, RenroZoUtils.BASIC_URL + RenroZoUtils.DELETE_FAVOURITE_APP, entity, "application/json", new AsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(String response)
			{
				Log.d("Test", "Test");

				alFavouriteApp.remove(position);
				adapter.notifyDataSetChanged();
				if (alFavouriteApp.size() == 0)
				{
					lvFavouriteApp.setVisibility(View.GONE);
					lauoutNoFavouriteApp.setVisibility(View.VISIBLE);
				}
				else
				{
					lauoutNoFavouriteApp.setVisibility(View.GONE);
					lvFavouriteApp.setVisibility(View.VISIBLE);
				}
				if (mDialog.isShowing())
				{
					mDialog.dismiss();
				}
			}

			@Override
			public void onFailure(Throwable error, String content)
			{
				if (mDialog.isShowing())
				{
					mDialog.dismiss();
				}
				lvFavouriteApp.setVisibility(View.VISIBLE);
				lauoutNoFavouriteApp.setVisibility(View.GONE);
				AlertDialogUtility.showNegativeToast(FavouriteAppActivity.this, getString(R.string.error));
			}
		});
	}

	/**
	 * Acts only while the menu is hidden: it hides the header title, shows the menu sliding down
	 * and sets the background colour only once the animation ends.
	 */
	private void initAnimation()
	{
		if (llMenu.getVisibility() == View.GONE)
		{
			tvHeader.setVisibility(View.GONE);
			flag_anim = true;
			Animation slideDownLinearLayout = AnimationUtils.loadAnimation(this, R.anim.slide_down);
			llMenu.setVisibility(View.VISIBLE);
			llMenu.setAnimation(slideDownLinearLayout);

			slideDownLinearLayout.setAnimationListener(new AnimationListener()
			{

				@Override
				public void onAnimationStart(Animation animation)
				{
				}

				@Override
				public void onAnimationRepeat(Animation animation)
				{
				}

				@Override
				public void onAnimationEnd(Animation animation)
				{
					llMenu.setBackgroundColor(getResources().getColor(R.color.setpref_menu_back));
				}
			});

		}
	}

	/**
	 * Acts only while the menu is visible. The menu is hidden and made transparent at once, so the
	 * next opening starts transparent until its animation ends.
	 */
	private void cancelAnimation()
	{
		if (llMenu.getVisibility() == View.VISIBLE)
		{

			tvHeader.setVisibility(View.VISIBLE);
			flag_anim = false;
			Animation slideUpLinearLayout = AnimationUtils.loadAnimation(this, R.anim.slide_up);
			llMenu.setAnimation(slideUpLinearLayout);
			llMenu.setVisibility(View.GONE);
			llMenu.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		}
	}

	@Override
	protected void onResume()
	{
		GlobalData.currentActivity = FavouriteAppActivity.this;
		super.onResume();
		// Dismisses the download dialog, if one was built, when the user returns, for example from
		// the store.
		if (dialog != null)
		{
			dialog.dismiss();
		}

	}

	@Override
	public void onBackPressed()
	{

		// With the menu open, back closes it; if the share dialog was opened since, the menu is
		// reopened once and the flag cleared. With the menu closed, back finishes the activity.
		if (llMenu.getVisibility() == View.VISIBLE)
		{
			cancelAnimation();
			if (flagForDialog)
			{
				flagForDialog = false;
				initAnimation();
			}
		}
		else
		{
			finish();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Code 100 is the email chooser; any other code goes to the Facebook helper, for example
		// its login result.
		if (requestCode == 100)
		{
			Log.w("log_tag", "onActivityResult call...");
			shareDialog.dismiss();
			isClickabletoSharing = true;
		}
		else if (fbHelper != null)
		{
			fbHelper.onActivityResult(requestCode, resultCode, data);
		}
	}

	// Post via facebook
	public void afterLogin()
	{
		// Posts the logo bytes stored by the Facebook click, so it relies on that click having run
		// first.
		Log.e("log_tag", "afterLogin");
		fbHelper.postPictureAndStatus("" + FacebookMessage, "", FacebookbyteArray);
	}

	/**
	 * Any non-null result dismisses the share dialog and reopens the sharing gate. A login success
	 * triggers the post, and post failure or success shows a toast. A null result asks the user to
	 * try again.
	 */
	private FacebookHelper.FacebookHelperListerner mFacebookHelperListerner = new FacebookHelper.FacebookHelperListerner()
	{

		@Override
		public void onComplete(String result, int countMerge)
		{

			if (result != null)
			{
				shareDialog.dismiss();
				isClickabletoSharing = true;

				if (result.equals(FacebookHelper.LOGIN_ABORT_ERROR) || result.equals(FacebookHelper.FRIENDLIST_ABORT_ERROR))
				{
				}
				else if (result.equals(FacebookHelper.LOGIN_SUCESS))
				{
					afterLogin();
				}
				else if (result.equals(FacebookHelper.LOGOUT_SUCESS))
				{
				}
				else if (result.equals(FacebookHelper.FRIENDLIST_SUCESS))
				{
				}
				else if (result.equals("post_fail"))
				{
					AlertDialogUtility.showNegativeToast(FavouriteAppActivity.this, "Post Fail");
				}
				else if (result.equals("post_login_notfound"))
				{
				}
				else if (result.equals("post_sucess"))
				{
					AlertDialogUtility.showPositiveToast(FavouriteAppActivity.this, "Post Successfully.");
				}
			}
			else
			{
				AlertDialogUtility.showNegativeToast(FavouriteAppActivity.this, "Please try again!");
			}
		}
	};

	/**
	 * Shows a short toast with this activity as its context.
	 */
	private void showToast(String msg)
	{
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	// Requests runtime permissions (API 23+)
	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void requestPermission(String[] permission, int requestCode)
	{
		requestPermissions(permission, requestCode);
	}

	/**
	 * Grants and denials are only logged, one entry per permission; other request codes go to the
	 * superclass.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
			case PermissionUtils.REQUEST_CODE_SOME_FEATURES_PERMISSIONS:
				for (int i = 0; i < permissions.length; i++)
				{
					if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
					{
						Log.d("Permissions", "Permission Granted: " + permissions[i]);
					}
					else if (grantResults[i] == PackageManager.PERMISSION_DENIED)
					{
						Log.d("Permissions", "Permission Denied: " + permissions[i]);
					}
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

}
