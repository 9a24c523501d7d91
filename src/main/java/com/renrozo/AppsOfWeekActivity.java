/*
 * Shows the signed-in user a list of weekly featured apps fetched from the server, and lets them
 * mark favourites, open an app's detail dialog and follow its link, share via Facebook, Twitter or
 * email, and move to other screens through a slide-down menu. onCreate either sends the user to
 * preference setup or runs initObjects, which binds the views and starts the list request. The
 * success callback turns each AppOfWeek into a ClassRecommendAppDetails in mAppsList and builds an
 * adapter that seeds mSparseBooleanArray, the per-position favourite flags. The favourite add and
 * remove requests later flip those flags and refresh the list. The list load and the favourite
 * requests share one progress dialog, and the share options share the isClickabletoSharing guard.
 */
package com.renrozo;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.facebook.FacebookHelper.FacebookHelperListerner;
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
import com.renrozo.custom.GlobalData;
import com.renrozo.custom.Internet_Check;
import com.renrozo.custom.MyTextView;
import com.renrozo.custom.MyUtility;
import com.renrozo.custom.SessionManager;
import com.renrozo.modal.auxiliary.PostModelParams;
import com.renrozo.pojo.AppOfWeek;
import com.renrozo.utils.FIleUtils;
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
 * The Class Apps Of Week Activity.
 */
public class AppsOfWeekActivity extends Activity {

	/**
	 * Panel shown instead of the list when there is no connection, the request fails, or the
	 * response holds no apps.
	 */
	private RelativeLayout lauoutNosAppsFound;
	private ListView mListViewAppsOFWeek;

	private LinearLayout llMenu, llMenuBottom, llMenu_Header, llFeedBack,
			llFavourite, llEditPref, llShareApp, llEditProfile, llRecommend,
			llAppsReviewsList, llAppsOfTheWeek, llAboutUs, llLogout;

	private TextView tvHeader;

	/**
	 * One progress dialog shared by the list load and both favourite requests; callbacks dismiss
	 * it only if it is still showing.
	 */
	private ProgressDialog mDialog;

	/**
	 * True while the slide-down menu is open; set by initAnimation and cleared by cancelAnimation,
	 * and the header click toggles on it.
	 */
	private boolean flag_anim;

	private Context mContext;

	AppsOfWeekAdapter adapter;	
	/**
	 * Favourite flag per list position, true meaning favourite; each new AppsOfWeekAdapter
	 * replaces it, and the favourite callbacks write it before calling notifyDataSetChanged.
	 */
	SparseBooleanArray mSparseBooleanArray;

	/**
	 * App detail dialog from the latest item tap; onResume dismisses it so it is gone when the
	 * user comes back from the app link.
	 */
	private Dialog dialog;

	ImageLoader imageLoader;
	private DisplayImageOptions options;
	public FacebookHelper fbHelper;

	/**
	 * Set when the share dialog is built; onBackPressed consumes it once to slide the menu back
	 * open after closing it.
	 */
	boolean flagForDialog = false;
	
	private Dialog shareDialog;
	/**
	 * Logo bytes captured on the Facebook share tap, kept so afterLogin can post the same picture
	 * once a login finishes.
	 */
	private byte[] FacebookbyteArray;

	/**
	 * Together with DIRNAME this names the logo file under external storage; the email share path
	 * and storeImage must agree on both.
	 */
	private final String FILENAME = "whatappslogo.png";
	private final String DIRNAME = "whatappslogo";
	/**
	 * Rows shown in the list; cleared at the start of each load, and the adapter is built over
	 * this same list, so a row position indexes both.
	 */
	private ArrayList<ClassRecommendAppDetails> mAppsList = new ArrayList<ClassRecommendAppDetails>();
	
	/**
	 * Status text posted with the logo on Facebook and Twitter.
	 */
	private String FacebookMessage = "http://goo.gl/FGYxUR";
	/**
	 * Guard against repeated share taps: each option clears it before acting, and it is set again
	 * by tapping the share menu item, by the email chooser result, by the logged-in Facebook path,
	 * or by any non-null Facebook callback result.
	 */
	private boolean isClickabletoSharing = true;

	@Override
	public void onStart() {
		super.onStart();

		// fbHelper stays null when onCreate redirected to preference setup, because initObjects
		// never ran.
		if (fbHelper != null)
			fbHelper.onStart();
		// Opens an analytics session that onStop closes with onEndSession.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.logEvent("AppsOfWeekScreen");
	}

	@Override
	public void onStop() {
		super.onStop();

		if (fbHelper != null)
			fbHelper.onStop();
		
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onPause() {
		// Clears the global current-activity reference while paused; onCreate and onResume set it
		// back to this screen.
		GlobalData.currentActivity = null;
		super.onPause();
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
		setContentView(R.layout.activity_apps_of_week);
		GlobalData.currentActivity = this;
		FlurryAgent.logEvent("AppsOfWeekScreen");

		// Phones are locked to portrait, while tablets get no requested orientation.
		if (!GlobalData.isTablet(this))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

		// A stored preference id of "0" sends the user to SetPreferencesActivity with key
		// "login_pref" and closes this screen, so none of the views or helpers below are set up.
		if (SessionManager.getPrefId(this).equals("0")) {
			Intent intent = new Intent(AppsOfWeekActivity.this,
					SetPreferencesActivity.class);
			intent.putExtra("Key", "login_pref");
			startActivity(intent);
			finish();
		} else {
			initObjects();
		}

	}

	/**
	 * Builds the progress dialog, Facebook helper, views and image options, then loads the list.
	 * The views are looked up before requestGetAppsOfWeek because its callbacks switch the list
	 * and empty panel.
	 */
	private void initObjects() {
		mContext = this;

		mDialog = new ProgressDialog(mContext);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setMessage("Loading...");
		mDialog.setCancelable(false);
		mDialog.show();

		fbHelper = new FacebookHelper(this);
		fbHelper.setFBHelperListerner(mFacebookHelperListerner);
		
		llMenu = (LinearLayout) findViewById(R.id.llMenu);
		llMenuBottom = (LinearLayout) findViewById(R.id.llMenuBottom);
		llMenu_Header = (LinearLayout) findViewById(R.id.llMenu_Header);
		mListViewAppsOFWeek = (ListView) findViewById(R.id.lvRecommendApps);
		lauoutNosAppsFound = (RelativeLayout) findViewById(R.id.lauoutNoRecommendedApp);
		tvHeader = (TextView) findViewById(R.id.tvHeader);

		llFeedBack = (LinearLayout) findViewById(R.id.llFeedBack);
		llRecommend = (LinearLayout) findViewById(R.id.llRecommend);
		llFavourite = (LinearLayout) findViewById(R.id.llFavourite);
		llEditPref = (LinearLayout) findViewById(R.id.llEditPref);
		llShareApp = (LinearLayout) findViewById(R.id.llShareApp);
		llEditProfile = (LinearLayout) findViewById(R.id.llEditProfile);
		llAppsReviewsList = (LinearLayout) findViewById(R.id.llReviewApps);
		llAppsOfTheWeek = (LinearLayout) findViewById(R.id.llAppsOfWeek);

		llAboutUs = (LinearLayout) findViewById(R.id.llAboutUs);
		llLogout = (LinearLayout) findViewById(R.id.llLogout);

		// Icons show img_mask while loading or when the URI is empty, are cached in memory and on
		// disk, and are drawn with corners rounded by 30 pixels.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.img_mask)
				.showImageForEmptyUri(R.drawable.img_mask).cacheInMemory()
				.cacheOnDisc()
				.displayer(new RoundedBitmapDisplayer(30)).build();
		imageLoader = ImageLoader.getInstance();

		// Offline, the alert is shown and the dialog shown just above is dismissed, so the
		// isShowing check passes and the empty panel replaces the list.
		if (!Internet_Check.checkInternetConnection(mContext)) {
			AlertDialogUtility.showAlert(mContext,
					getString(R.string.internet_alert_message));
			if (mDialog.isShowing()) {
				mDialog.dismiss();
				lauoutNosAppsFound.setVisibility(View.VISIBLE);
				mListViewAppsOFWeek.setVisibility(View.GONE);
			}
		} else {
			mDialog.show();
			requestGetAppsOfWeek();
		}

		// clickListener acts without a connection check, while the items given checkclickListener
		// below act only when a connection is present.
		llMenu_Header.setOnClickListener(clickListener);
		llRecommend.setOnClickListener(clickListener);
		llAppsReviewsList.setOnClickListener(clickListener);
		llAppsOfTheWeek.setOnClickListener(clickListener);
		llAboutUs.setOnClickListener(clickListener);
		llFeedBack.setOnClickListener(clickListener);
		llLogout.setOnClickListener(clickListener);

		llMenuBottom.setOnClickListener(checkclickListener);
		llFavourite.setOnClickListener(checkclickListener);
		llEditPref.setOnClickListener(checkclickListener);
		llShareApp.setOnClickListener(checkclickListener);
		llEditProfile.setOnClickListener(checkclickListener);

		// A row tap closes the menu, then opens the detail dialog for that position in mAppsList.
		mListViewAppsOFWeek.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				cancelAnimation();

				Alert_AppDownload_Info(arg2);

			}
		});
	}

	/**
	 * Asks for confirmation and hands the logout to SessionManager only when the positive button
	 * is pressed.
	 */
	public void showLogoutDialog() {
		AlertDialogUtility.showConfirmAlert(this,
				"Are you sure to logout?",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						SessionManager.logOut(AppsOfWeekActivity.this);
					}
				});
	}
	
	/**
	 * Builds the share dialog with Facebook, Twitter and email options. Each option dismisses the
	 * dialog and acts only while isClickabletoSharing is true, clearing it first so a second tap
	 * does nothing.
	 */
	public void DialogShareApp() {
		flagForDialog = true;
		shareDialog = new Dialog(this, R.style.PauseDialog);
		shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		shareDialog.setContentView(R.layout.dialog_share_app);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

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
				
				// Decodes the logo into FacebookbyteArray, then posts at once when already logged
				// in. Otherwise it starts a login, and the helper listener posts through
				// afterLogin on LOGIN_SUCESS.
				if (isClickabletoSharing) {
					isClickabletoSharing = false;
					Bitmap bm = BitmapFactory.decodeResource(getResources(),
							R.drawable.logo);
					FacebookbyteArray = MyUtility.BitmapToByteArray(bm);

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
					// Hands the logo bitmap, the file name "icon.png" and the message to
					// CustomSocialMedia for Twitter; this branch leaves isClickabletoSharing false
					// until the share menu item is tapped again.
					Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
					new CustomSocialMedia(AppsOfWeekActivity.this, null).PostPictureAndTweet(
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
					// Builds an ACTION_SEND with a PNG type, subject, body with a market link to
					// this app's own package, and the logo as an attached file.
					AlertDialogUtility.showPositiveToast(
							AppsOfWeekActivity.this, "Post via Email");
					Intent send_img = new Intent(android.content.Intent.ACTION_SEND);
					send_img.putExtra(Intent.EXTRA_EMAIL,
							new String[] { "contact@mail.example" });
					send_img.putExtra(Intent.EXTRA_SUBJECT,
							"Download RenroZo Now");

					String appPackageName = getApplicationContext()
							.getPackageName(); // package name of the app
					Log.v("log", "Package: market://details?id="
							+ appPackageName);

					// attach the logo image to the email

					send_img.setType("image/png");
					send_img.putExtra(Intent.EXTRA_TEXT,
							"To get your recommended apps sent to your phone.\n\n market://details?id="
									+ appPackageName + "\n");
					Bitmap bitmap = BitmapFactory.decodeResource(
							getResources(), R.drawable.logo);
					// The attachment path built below is DIRNAME/FILENAME under the external
					// storage root, the location the local storeImage writes to; the attachment
					// only resolves if the file exists there.
					new FIleUtils().storeImage(bitmap, FILENAME);
					String completePath = Environment
							.getExternalStorageDirectory()
							+ "/"
							+ DIRNAME
							+ "/"
							+ FILENAME;
					File file = new File(completePath);
					Uri imageUri = Uri.fromFile(file);

					send_img.putExtra(Intent.EXTRA_STREAM, imageUri);

					// Request code 100 is what onActivityResult matches to dismiss the share
					// dialog and reset the sharing guard.
					startActivityForResult(Intent.createChooser(send_img,
							"Send Email..."), 100);
				}
			}
		});
		shareDialog.show();
	}
	
	/**
	 * Creates DIRNAME under external storage and writes the bitmap there as PNG. Returns true on
	 * success and false when opening or writing the file throws, after logging it; PNG is
	 * lossless, so the quality value 100 has no effect.
	 */
	private boolean storeImage(Bitmap imageData, String filename) {
        // get path to external storage (SD card)
        String iconsStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + DIRNAME;
        File sdIconStorageDir = new File(iconsStoragePath);

        // create storage directories, if they don't exist
        sdIconStorageDir.mkdirs();

        try {
            String filePath = sdIconStorageDir.toString() + File.separator + filename;
            FileOutputStream fileOutputStream = new FileOutputStream(filePath);

            BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);

            imageData.compress(Bitmap.CompressFormat.PNG, 100, bos);

            bos.flush();
            bos.close();

            return true;

        } catch (FileNotFoundException e) {
            Log.w("TAG", "Error saving image file: " + e.getMessage());
            return false;
        } catch (IOException e) {
            Log.w("TAG", "Error saving image file: " + e.getMessage());
            return false;
        }
	}
	
	/**
	 * Loads the week's apps for the stored user id with a GET on a relative path that names the
	 * Android platform. The callbacks fill mAppsList, attach a new adapter, choose between the
	 * list and the empty panel, and dismiss the progress dialog.
	 */
	private void requestGetAppsOfWeek() {
		try { 

			// Emptied first so a reload never appends to rows from an earlier load.
			mAppsList.clear();
			Log.d("recommended size", mAppsList.size() + "");

			String userId = SessionManager.getuserId(this);
			
			String url = "MobileApps/GetAppsOfWeek?userId=" + userId + "&platform=Android";
			 
			RenroZoRestClient<String> restClient = new RenroZoRestClient<String>();

			restClient.get(url, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(String response) {

					// The anonymous TypeToken subclass keeps the generic List<AppOfWeek> type, so
					// Gson builds AppOfWeek elements.
					Type type = new TypeToken<List<AppOfWeek>>() {
					}.getType();
					Gson gson = new Gson();
					List<AppOfWeek> mAppsOfWeekList = gson.fromJson(response, type);
					
					// Gson returns null for an empty body; both null and an empty array lead to
					// the empty panel.
					if (mAppsOfWeekList != null && mAppsOfWeekList.size() > 0) {
						for (int i = 0; i < mAppsOfWeekList.size(); i++) {
							
							AppOfWeek getAppDetail = mAppsOfWeekList.get(i);
							ClassRecommendAppDetails mCRAP = new ClassRecommendAppDetails();
							mCRAP.app_category = getAppDetail.getAppCategory();
							mCRAP.app_desc = getAppDetail.getAppDescription();
							// Downloads, id and rating are stored as strings; the adapter parses
							// the rating back into a float for the RatingBar.
							mCRAP.app_downloads = getAppDetail.getAppDownloads().toString();
							mCRAP.app_icon = getAppDetail.getImagePath();
							mCRAP.app_id = getAppDetail.getId().toString();
							mCRAP.app_link = getAppDetail.getAppLink();
							mCRAP.app_name = getAppDetail.getAppName();
							mCRAP.app_rating = getAppDetail.getRating().toString();
							
							// The favourite value is a boxed Boolean, so null and false both
							// become "0"; the adapter constructor only treats "1" as favourite.
							if (getAppDetail.getIsFavourite() != null && getAppDetail.getIsFavourite()) {
								
								mCRAP.is_favourite = "1";
								
							}else {
								
								mCRAP.is_favourite = "0";
								
							}
							
							mAppsList.add(mCRAP);
						}

						if (mAppsList.size() > 0) {

							// A new adapter is built on every load, which also rebuilds
							// mSparseBooleanArray from the fresh is_favourite values.
							adapter = new AppsOfWeekAdapter(
									AppsOfWeekActivity.this, mAppsList);

							mListViewAppsOFWeek.setAdapter(adapter);
							lauoutNosAppsFound.setVisibility(View.GONE);
							mListViewAppsOFWeek.setVisibility(View.VISIBLE);

						} else {
							mListViewAppsOFWeek.setVisibility(View.GONE);
							lauoutNosAppsFound.setVisibility(View.VISIBLE);
						}

					} else {
						mListViewAppsOFWeek.setVisibility(View.GONE);
						lauoutNosAppsFound.setVisibility(View.VISIBLE);
					}

					if (mDialog.isShowing()) {
						mDialog.dismiss();
					}
				}

				// Any error status or network failure hides the list and shows the empty panel.
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					if (mDialog.isShowing()) {
						mDialog.dismiss();
					}
					mListViewAppsOFWeek.setVisibility(View.GONE);
					lauoutNosAppsFound.setVisibility(View.VISIBLE);
					
				}
			});

		} catch (Exception e) {
			// Only exceptions raised while building or sending the request land here; the
			// callbacks run later, outside this try.
			e.printStackTrace();
		}

	}

	/*
	 * Remove Favourite App API Start
	 */
	private void requestRemoveFavouriteAppWebService(int position) {

		try {

			ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("UserId",
					SessionManager.getuserId(this)));
			param.add(new BasicNameValuePair("AppId",
					mAppsList.get(position).app_id));

			JSONObject jsonObject = new JSONObject();
			for (int i = 0; i < param.size(); i++) {
				jsonObject.put(param.get(i).getName(),
						Integer.parseInt(param.get(i).getValue()));
			}
			// The connection is checked only after the body is built; offline, a toast is shown
			// and the favourite flag stays unchanged.
			if (Internet_Check.checkInternetConnection(mContext)) {
				removeFavouriteApp(position, jsonObject);
			} else {

				AlertDialogUtility.showNegativeToast(
						(Activity) mContext,
						getResources().getString(
								R.string.internet_alert_message));

			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Posts the JSON body to the delete-favourite endpoint with the shared timeout and the
	 * progress dialog shown. On success it clears the position's flag and redraws the rows; on
	 * failure it shows the generic error string.
	 */
	private void removeFavouriteApp(final int position, JSONObject jsonObject)
			throws UnsupportedEncodingException {

		mDialog.show();

		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(RenroZoUtils.TIME_OUT);
		// The StringEntity(String) constructor declares UnsupportedEncodingException, which this
		// method passes on; the content type is given separately as "application/json".
		StringEntity entity = new StringEntity(jsonObject.toString());

		client.post(null, RenroZoUtils.BASIC_URL + RenroZoUtils.DELETE_FAVOURITE_APP, entity,"application/json", new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {

				Log.d("Test", "Test");
				AlertDialogUtility.showPositiveToast(
						AppsOfWeekActivity.this,
						getString(R.string.deleted_favourite_app));
				// Clearing the flag is what turns the row star back to star_default on the redraw.
				mSparseBooleanArray.put(position, false);
				adapter.notifyDataSetChanged();

				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}

			@Override
			public void onFailure(Throwable error, String message) {
				if (mDialog.isShowing()) {
					mDialog.dismiss();

				}

				AlertDialogUtility.showPositiveToast(
						AppsOfWeekActivity.this,
						getString(R.string.error));
			}
		});
	}
	
	/*
	 * Remove Favourite App API End
	 */

	/*
	 * Add Favourite App API Start
	 */
	private void requestAddInFavouriteWebService(int position) {

		try {

			ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("UserId",
					SessionManager.getuserId(this)));
			param.add(new BasicNameValuePair("AppId",
					mAppsList.get(position).app_id));

			JSONObject jsonObject = new JSONObject();
			for (int i = 0; i < param.size(); i++) {
				jsonObject.put(param.get(i).getName(),
						Integer.parseInt(param.get(i).getValue()));
			}
			PostModelParams postModelParams = new PostModelParams();
			postModelParams.setJSONStr(jsonObject.toString());

			if (Internet_Check.checkInternetConnection(mContext)) {
				addFavouriteApp(position, jsonObject);
			} else {

				AlertDialogUtility.showNegativeToast((Activity) mContext,
						getResources().getString(R.string.internet_alert_message));

			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Unlike the favourite requests, the ids are put as strings without parsing, so "42" and "7"
	 * give {"UserId":"42","AppId":"7"}.
	 */
	private void requestAddClickCountWebService(String appID) {

		try {

			ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("UserId",
					SessionManager.getuserId(this)));
			param.add(new BasicNameValuePair("AppId",
					appID));

			JSONObject jsonObject = new JSONObject();
			for (int i = 0; i < param.size(); i++) {
				jsonObject.put(param.get(i).getName(), param.get(i).getValue());
			}
			PostModelParams postModelParams = new PostModelParams();
			postModelParams.setJSONStr(jsonObject.toString());

			if (Internet_Check.checkInternetConnection(mContext)) {
				addAppClickCount(postModelParams);
			} else {

				AlertDialogUtility.showNegativeToast((Activity) mContext,
						getResources().getString(
								R.string.internet_alert_message));

			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	} 

	/**
	 * Posts the view-count body to the click-count endpoint without a progress dialog; success is
	 * only logged and failure is ignored.
	 */
	private void addAppClickCount(PostModelParams postModelParams)
			throws UnsupportedEncodingException {

		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(RenroZoUtils.TIME_OUT);
		StringEntity entity = new StringEntity(postModelParams.getJSONStr());

		client.post(null, RenroZoUtils.BASIC_URL + RenroZoUtils.APP_CLICK_COUNT,
				entity, "application/json", new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String response) {

						Log.d("Test", "Test");

					}

					@Override
					public void onFailure(Throwable error, String message) {


					}
				});
	}
	
	/**
	 * Records that the user opened app_id by forwarding it to the click-count request.
	 */
	private void requestForAppView(String app_id) {
		
		try {
			
			ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("UserId", SessionManager.getuserId(this)));
			param.add(new BasicNameValuePair("AppId", app_id));
			
			requestAddClickCountWebService(app_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts the JSON body to the add-favourite endpoint with the progress dialog shown. On success
	 * it sets the position's flag and redraws; on failure it shows the message the HTTP library
	 * passes to onFailure.
	 */
	private void addFavouriteApp(final int position, JSONObject jsonObject)
			throws UnsupportedEncodingException {

		mDialog.show();

		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(RenroZoUtils.TIME_OUT);
		StringEntity entity = new StringEntity(jsonObject.toString());

		client.post(null, RenroZoUtils.BASIC_URL + RenroZoUtils.ADD_FAVOURITE_APP, entity,"application/json", new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {

				Log.d("Test", "Test");
				AlertDialogUtility.showPositiveToast(
						AppsOfWeekActivity.this,
						getString(R.string.app_added_as_favourite));
				// Setting the flag is what shows star_favourite for this row on the redraw.
				mSparseBooleanArray.put(position, true);
				adapter.notifyDataSetChanged();

				if (mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}

			@Override
			public void onFailure(Throwable error, String message) {
				if (mDialog.isShowing()) {
					mDialog.dismiss();

				}
				AlertDialogUtility.showPositiveToast(AppsOfWeekActivity.this,
						message);
			}
		});
	}

	/**
	 * Binds ClassRecommendAppDetails rows to row_recommend_app and wires the favourite star. The
	 * favourite state it draws comes from the activity's mSparseBooleanArray, not from
	 * is_favourite, once construction is done.
	 */
	public class AppsOfWeekAdapter extends ArrayAdapter<ClassRecommendAppDetails> {

		LayoutInflater inflater;
		ArrayList<ClassRecommendAppDetails> recommend_app_details = null;

		private AppsOfWeekAdapter(Context context,
				ArrayList<ClassRecommendAppDetails> recommend_app_details) {
			super(context, R.layout.row_recommend_app, recommend_app_details);
			this.recommend_app_details = recommend_app_details;
			inflater = ((Activity) context).getLayoutInflater();
			// Replaces the activity's flag array, so flags from an earlier adapter never carry
			// over; only positions whose is_favourite is "1" get an entry.
			mSparseBooleanArray = new SparseBooleanArray();

			for (int i = 0; i < this.recommend_app_details.size(); i++) {
				if (this.recommend_app_details.get(i).is_favourite.equals("1")) {

					mSparseBooleanArray.put(i, true);
				}
			}

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final ViewHolder holder;

			// Inflates a row and caches its child views in a ViewHolder only when no recycled view
			// is given; recycled rows reuse the holder from their tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.row_recommend_app,
						null);

				holder = new ViewHolder();
				holder.tvAppName = (MyTextView) convertView
						.findViewById(R.id.tvAppName);
				holder.tvAppCategory = (MyTextView) convertView
						.findViewById(R.id.tvAppCategory);
				holder.tvAppDownloads = (MyTextView) convertView
						.findViewById(R.id.tvAppDownloads);
				holder.ivAppIcon = (ImageView) convertView
						.findViewById(R.id.ivAppIcon);
				holder.ivFavourite = (ImageView) convertView
						.findViewById(R.id.ivFavourite);
				holder.ratingBar = (RatingBar) convertView
						.findViewById(R.id.rating);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tvAppName.setText(recommend_app_details.get(position).app_name);
			holder.tvAppCategory.setText(recommend_app_details.get(position).app_category);
			holder.tvAppDownloads.setText("("
					+ recommend_app_details.get(position).app_downloads + ")");

			// A rating string that cannot be parsed leaves 0: "4.5" gives 4.5f, while "" or null
			// gives 0.0f.
			float rating = 0.0f;
			try {
				rating = Float.parseFloat(recommend_app_details
						.get(position).app_rating);
			} catch (Exception e) {
			}

			holder.ratingBar.setRating(rating);

			// SparseBooleanArray.get returns false for keys never put, so rows without an entry
			// show the default star.
			if (mSparseBooleanArray.get(position)) {

				holder.ivFavourite
						.setImageResource(R.drawable.star_favourite);

			} else {
				holder.ivFavourite.setImageResource(R.drawable.star_default);
			}

			/*
			 * Load image using Universal Image Loader library
			 */
			imageLoader.displayImage(
					recommend_app_details.get(position).app_icon,
					holder.ivAppIcon, options, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri,
								View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {

						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {

						}

					});

			// The click listener is recreated on each bind, so it captures this row's current
			// position. A non-favourite is added at once, while a favourite needs confirmation
			// before removal.
			holder.ivFavourite.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {

					if (!mSparseBooleanArray.get(position)) {
						requestAddInFavouriteWebService(position);
					} else {
						AlertDialogUtility.showConfirmAlert(
								AppsOfWeekActivity.this,
								"Remove application from favorite list?",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										requestRemoveFavouriteAppWebService(position);
									}
								});
					}
				}
			});

			return convertView;
		}

		private class ViewHolder {
			MyTextView tvAppName, tvAppDownloads, tvAppCategory;
			ImageView ivAppIcon, ivFavourite;
			RatingBar ratingBar;
		}
	}

	/**
	 * Menu handlers that need no connection: the header toggles the menu, and most items close it
	 * and switch to another screen, finishing this one. The Apps of the Week item only closes the
	 * menu, and logout asks for confirmation.
	 */
	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.llMenu_Header:

				if (flag_anim) {
					cancelAnimation();
				} else {
					initAnimation();
				}

				break;

			case R.id.llRecommend:
				cancelAnimation();

				Intent intentRecomend = new Intent(AppsOfWeekActivity.this,
						RecommendAppActivity.class);
				startActivity(intentRecomend);
				finish();
				break;

			case R.id.llReviewApps:
				cancelAnimation();

				Intent intentAppsReviewsList = new Intent(AppsOfWeekActivity.this,
						AppsToReviewsActivity.class);
				startActivity(intentAppsReviewsList);
				finish();
				break;

			case R.id.llAppsOfWeek:
				cancelAnimation();

				break;
				
			case R.id.llFeedBack:
				startActivity(new Intent(AppsOfWeekActivity.this,
						FeedBackActivity.class));
				finish();
				break;

			case R.id.llAboutUs:

				Intent intentAboutUs = new Intent(AppsOfWeekActivity.this,
						AboutUsActivity.class);
				startActivity(intentAboutUs);
				finish();
				break;

			case R.id.llLogout:

				showLogoutDialog();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Menu handlers that first check for a connection and otherwise show the offline toast. Edit
	 * profile is the only screen switch here that does not finish this activity, so back returns
	 * to the list.
	 */
	private OnClickListener checkclickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			if (Internet_Check.checkInternetConnection(AppsOfWeekActivity.this)) {

				switch (v.getId()) {

				case R.id.llMenuBottom:
					cancelAnimation();
					break;

				case R.id.llFavourite:
					cancelAnimation();
					Intent intentFavourite = new Intent(AppsOfWeekActivity.this,
							FavouriteAppActivity.class);
					startActivity(intentFavourite);
					finish();
					break;

				case R.id.llEditPref:

					cancelAnimation();

					Intent intentEditPref = new Intent(AppsOfWeekActivity.this,
							SetPreferencesActivity.class);
					intentEditPref.putExtra("Key", "pref");
					startActivity(intentEditPref);
					finish();
					break;

				case R.id.llShareApp:

					// Re-arms the sharing guard each time the share dialog is opened, including
					// after a Twitter share left it false.
					isClickabletoSharing = true; 
					
					cancelAnimation();
					
					DialogShareApp();
					break;

				case R.id.llEditProfile:
					cancelAnimation();
					Intent intentEditProfile = new Intent(
							AppsOfWeekActivity.this, EditProfileActivity.class);
					startActivity(intentEditProfile);
					break;
					
				case R.id.llReviewApps:

					cancelAnimation();
					Intent intentAppsReviewsList = new Intent(
							AppsOfWeekActivity.this, AppsToReviewsActivity.class);
					startActivity(intentAppsReviewsList);
					finish();
					break;
					
				case R.id.llAppsOfWeek:

					cancelAnimation();
					
					break;

				default:
					break;
				}
			} else {

				AlertDialogUtility.showNegativeToast(
						AppsOfWeekActivity.this,
						getResources().getString(
								R.string.internet_alert_message));

			}

		}
	};

	/**
	 * Opens the menu only when it is hidden: hides the header title, sets flag_anim, and slides
	 * the menu down. The menu background color is applied only when the animation ends.
	 */
	private void initAnimation() {

		if (llMenu.getVisibility() == View.GONE) {

			tvHeader.setVisibility(View.GONE);

			flag_anim = true;

			Animation slideDownLinearLayout = AnimationUtils
					.loadAnimation(this, R.anim.slide_down);

			llMenu.setVisibility(View.VISIBLE);
			llMenu.setAnimation(slideDownLinearLayout);

			slideDownLinearLayout.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) {
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					llMenu.setBackgroundColor(AppsOfWeekActivity.this.getResources().
							getColor(R.color.setpref_menu_back));
				}
			});
		}

	}

	/**
	 * Closes the menu only when it is visible, so callers invoke it unconditionally. The
	 * background turns transparent right away rather than after the slide-up.
	 */
	private void cancelAnimation() {
		if (llMenu.getVisibility() == View.VISIBLE) {
			tvHeader.setVisibility(View.VISIBLE);

			flag_anim = false;
			Animation slideUpLinearLayout = AnimationUtils
					.loadAnimation(this, R.anim.slide_up);
			
			llMenu.setAnimation(slideUpLinearLayout);

			llMenu.setVisibility(View.GONE);

			llMenu.setBackgroundColor(getResources().getColor(
					android.R.color.transparent));
		}
	}

	/**
	 * Restores the global reference cleared in onPause and dismisses any detail dialog left from
	 * before the link was opened.
	 */
	@Override
	protected void onResume() {
		GlobalData.currentActivity = this;
		super.onResume();
		if(dialog != null){
			dialog.dismiss();
		}
	}

	/**
	 * With the menu open, back closes it; if the share dialog was opened since the last such back
	 * press, the flag is consumed and the menu slides open again. With the menu closed, back
	 * finishes the screen.
	 */
	@Override
	public void onBackPressed() {

		if (llMenu.getVisibility() == View.VISIBLE) {
			cancelAnimation();
			if(flagForDialog)
			{
				flagForDialog = false;
				initAnimation(); 
			}
		} else {
			finish();
		}
	}

	/**
	 * Code 100 is the email chooser started from the share dialog; it resets the sharing guard.
	 * Every other result goes to the Facebook helper, which handles its own login flow.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 100) 
		{
			Log.w("log_tag", "onActivityResult call...");
			shareDialog.dismiss();
			isClickabletoSharing = true;
		
		}
		else if(fbHelper != null){
			fbHelper.onActivityResult(requestCode, resultCode, data);
		}
		
	}


	/**
	 * Shows the detail dialog for the app at position with name, rating, HTML description and
	 * icon. Download Now needs a connection and a non-empty link; it opens the link with
	 * ACTION_VIEW.
	 */
	public void Alert_AppDownload_Info(final int position) {

		dialog = new Dialog(this, R.style.AppDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_app_info);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		final ImageView ivAppIconAI = (ImageView) dialog.findViewById(R.id.ivAppIconAI);
		ImageView ivCancelAI = (ImageView) dialog.findViewById(R.id.ivCancelAI);

		final MyTextView tvAppNameAI = (MyTextView) dialog.findViewById(R.id.tvAppNameAI);
		MyTextView tvRatingPointsAI = (MyTextView) dialog.findViewById(R.id.tvRatingPointsAI);
		MyTextView tvDownloadNow = (MyTextView) dialog.findViewById(R.id.tvDownloadNow);
		MyTextView tvAppDescriptionAI = (MyTextView) dialog.findViewById(R.id.tvAppDescriptionAI);

		tvAppNameAI.setText(mAppsList.get(position).app_name);
		tvRatingPointsAI.setText(mAppsList.get(position).app_rating);
		String description = mAppsList.get(position).app_desc;
		
		// The description is trimmed and rendered as HTML, so markup from the server shows as
		// styled text.
		tvAppDescriptionAI.setText(Html.fromHtml(description.trim()));

		ivCancelAI.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		tvDownloadNow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

				if (Internet_Check.checkInternetConnection(AppsOfWeekActivity.this)) {
					
					if (!mAppsList.get(position).app_link.equals("")) {
						
						// The view is reported only the first time per loaded item; the field is
						// then set to 1, and later taps just open the link.
						if (mAppsList.get(position).is_view_by_user == 0) {
							requestForAppView(mAppsList.get(position).app_id);	
							mAppsList.get(position).is_view_by_user = 1;
						}
						
						startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(mAppsList.get(position).app_link)));	
					}

				} else {

					AlertDialogUtility.showNegativeToast(
							AppsOfWeekActivity.this,
							getResources().getString(R.string.internet_alert_message));

				}

			}
		});

		/*
		 * Load image using Universal Image Loader library
		 */
		imageLoader.displayImage(mAppsList.get(position).app_icon,
				ivAppIconAI, options, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}

				});

		dialog.show();

	}

	// Callback for Facebook helper results
	private FacebookHelperListerner mFacebookHelperListerner = new FacebookHelperListerner() 
	{

		// Any non-null result dismisses the share dialog and re-arms sharing. LOGIN_SUCESS
		// triggers the deferred post through afterLogin, and only "post_fail" and "post_sucess"
		// show a toast; the other results are accepted silently.
		@Override
		public void onComplete(String result, int countMerge) {
			if (result != null) {

				shareDialog.dismiss();
				isClickabletoSharing = true;
				
				if (result.equals(FacebookHelper.LOGIN_ABORT_ERROR)) {
				}

				else if (result.equals(FacebookHelper.FRIENDLIST_ABORT_ERROR)) {

				} else if (result.equals(FacebookHelper.LOGIN_SUCESS)) {

					afterLogin();
				} else if (result.equals(FacebookHelper.LOGOUT_SUCESS)) {

				} else if (result.equals(FacebookHelper.FRIENDLIST_SUCESS)) {

				} else if (result.equals("post_fail")) {

					AlertDialogUtility.showNegativeToast(
							AppsOfWeekActivity.this, "Post Fail");

				} else if (result.equals("post_login_notfound")) {

				} else if (result.equals("post_sucess")) {

					AlertDialogUtility.showPositiveToast(
							AppsOfWeekActivity.this, "Post Successfully.");

				}
			} else {
				// This else branch is reached only when result is null, so the try-again toast
				// always shows here.
				if (result == null) {
					AlertDialogUtility.showNegativeToast(
							AppsOfWeekActivity.this, "Please try again!");
				}
			}
		}

	};

	// after login
		public void afterLogin()
		{
			// Posts the message with the logo bytes captured when the Facebook option was tapped,
			// finishing a share that had to wait for login.
			Log.e("log_tag", "afterLogin");

				fbHelper.postPictureAndStatus("" + FacebookMessage, "", FacebookbyteArray);
				
		}
	
		/**
		 * Shows msg as a short toast on this activity.
		 */
		private void showToast(String msg) {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}

}
