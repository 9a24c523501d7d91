/*
 * Shows the signed-in user's list of apps to review, fetched from the server, with a slide-down
 * menu for moving between screens and a dialog for sharing the app by Facebook, Twitter or email.
 * onCreate either redirects to SetPreferencesActivity or calls initObjects, which builds the views
 * and, when online, calls requestGetAppsToReview. The success handler maps each AppsReview into a
 * ClassRecommendAppDetails row for ReviewAppsAdapter, and a row tap reads mAppsToReviewList by the
 * same position. isClickabletoSharing blocks a second share until onActivityResult or the Facebook
 * listener re-enables it. flag_anim records whether initAnimation or cancelAnimation ran last.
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
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.SparseBooleanArray;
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

import com.custom.socialmedia.CustomSocialMedia;
import com.facebook.FacebookHelper;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import com.renrozo.pojo.AppsReview;
import com.renrozo.utils.FIleUtils;
import com.renrozo.utils.IHandlePermissions;
import com.renrozo.utils.PermissionUtils;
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
import org.brickred.socialauth.android.SocialAuthAdapter;

/**
 * requestPermission passes the platform runtime-permission request through, and the platform
 * reports results to onRequestPermissionsResult.
 */
public class AppsToReviewsActivity extends Activity implements IHandlePermissions {
	private Context mContext;
	private ListView mListViewReviewApps;
	private LinearLayout llMenu, llMenuBottom, llMenu_Header;
	private LinearLayout llRecommend, llFavourite, llEditPref, llShareApp,llEditProfile, llAppsReviewsList, llAppsOfTheWeek, llFeedBack, llAboutUs, llLogout;
	private RelativeLayout lauoutNoReviewApps;
	/**
	 * Set true by initAnimation and false by cancelAnimation; the header click reads it to toggle
	 * the menu.
	 */
	private boolean flag_anim;
	/**
	 * Set by DialogShareApp; onBackPressed clears it and reopens the menu once.
	 */
	boolean flagForDialog=false;
	private Dialog dialog,shareDialog;
	private ProgressDialog mDialog;
	/**
	 * Holds the parsed server objects; the success loop builds ReviewAppsList in the same order,
	 * so list position N matches the same app in both lists.
	 */
	private List<AppsReview> mAppsToReviewList;
	private DisplayImageOptions options;
	ImageLoader imageLoader;
	private TextView tvHeader;
	ReviewAppsAdapter adapter;
	private final String FILENAME = "whatappslogo.png";
	private final String DIRNAME = "whatappslogo";
	/**
	 * Rows shown by the adapter; cleared at the start of each request so a repeat fetch does not
	 * duplicate rows.
	 */
	private ArrayList<ClassRecommendAppDetails> ReviewAppsList = new ArrayList<ClassRecommendAppDetails>();
	/**
	 * Logo bytes prepared on the Facebook tap and kept here so afterLogin can post them once a
	 * login completes.
	 */
	private byte[] FacebookbyteArray;
	private String FacebookMessage = "http://goo.gl/FGYxUR";
	/**
	 * Cleared when a share option is tapped and set again by the llShareApp click, the email
	 * chooser result or a non-null Facebook status.
	 */
	private boolean isClickabletoSharing = true;
	/**
	 * Rebuilt by each ReviewAppsAdapter constructor from the rows' is_favourite values.
	 */
	SparseBooleanArray mSparseBooleanArray;
	public FacebookHelper fbHelper;
	@Override
	public void onStart() {
		super.onStart();
		// fbHelper is created only in initObjects, so it stays null when onCreate redirects before
		// initObjects runs.
		if (fbHelper != null) {
			fbHelper.onStart();
		}
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.logEvent("ReviewAppsScreen");
	}

	@Override
	public void onStop() {
		super.onStop();
		if (fbHelper != null) {
			fbHelper.onStop();
		}
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onPause() {
		// Cleared here and set again in onCreate and onResume, so GlobalData.currentActivity
		// points at this screen only while it is in the foreground.
		GlobalData.currentActivity=null;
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
		setContentView(R.layout.activity_reviews_appslist_app);
		GlobalData.currentActivity=this;
		// The storage permission request is made only when the SDK level is above LOLLIPOP.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			PermissionUtils utils = new PermissionUtils(this);
			utils.requestRuntimeStoragePermission();
		}
		FlurryAgent.logEvent("ReviewAppsScreen");
		// Phones are locked to portrait; tablets use the unspecified orientation.
		if (!GlobalData.isTablet(this))
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		else
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
		// A stored preference id of "0" sends the user to SetPreferencesActivity with Key
		// "login_pref" and finishes this screen, so none of the views, listeners or fbHelper are
		// set up.
		if (SessionManager.getPrefId(AppsToReviewsActivity.this).equals("0")) {
			Intent intent = new Intent(AppsToReviewsActivity.this,SetPreferencesActivity.class);
			intent.putExtra("Key", "login_pref");
			startActivity(intent);
			finish();
		} else {
			initObjects();
		}
	}

	private void initObjects() {
		mContext = this;
		// The progress dialog cannot be cancelled by touch or back; only the request callbacks or
		// the offline branch dismiss it.
		mDialog=new ProgressDialog(mContext);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setMessage("Loading...");
		mDialog.setCancelable(false);
		mDialog.show();
		fbHelper = new FacebookHelper(this);
		fbHelper.setFBHelperListerner(mFacebookHelperListerner);
		mAppsToReviewList = new ArrayList<AppsReview>();
		llMenu = (LinearLayout) findViewById(R.id.llMenu);
		llMenuBottom = (LinearLayout) findViewById(R.id.llMenuBottom);
		llMenu_Header = (LinearLayout) findViewById(R.id.llMenu_Header);
		mListViewReviewApps = (ListView) findViewById(R.id.lvRecommendApps);
		lauoutNoReviewApps = (RelativeLayout) findViewById(R.id.lauoutNoRecommendedApp);
		tvHeader = (TextView) findViewById(R.id.tvHeader);
		
		llRecommend = (LinearLayout) findViewById(R.id.llRecommend);
		llFavourite = (LinearLayout) findViewById(R.id.llFavourite);
		llEditPref = (LinearLayout) findViewById(R.id.llEditPref);
		llShareApp = (LinearLayout) findViewById(R.id.llShareApp);
		llEditProfile = (LinearLayout)findViewById(R.id.llEditProfile);
		llAppsReviewsList = (LinearLayout) findViewById(R.id.llReviewApps);
		llAppsOfTheWeek = (LinearLayout) findViewById(R.id.llAppsOfWeek);
		llFeedBack = (LinearLayout) findViewById(R.id.llFeedBack);
		llAboutUs = (LinearLayout) findViewById(R.id.llAboutUs);
		llLogout = (LinearLayout) findViewById(R.id.llLogout);

		// Rows show img_mask while loading and for an empty URI, cache icons in memory and on
		// disk, and round corners with radius 30.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.img_mask)
		.showImageForEmptyUri(R.drawable.img_mask) // resource or drawable
		.cacheInMemory().cacheOnDisc()
		.displayer(new RoundedBitmapDisplayer(30))
		.build();
		imageLoader =ImageLoader.getInstance();

		// When offline, no request is sent; the dialog is dismissed and the empty layout replaces
		// the list, which never gets an adapter.
		if (!Internet_Check.checkInternetConnection(mContext)) {
			AlertDialogUtility.showAlert(mContext,getString(R.string.internet_alert_message));
			if(mDialog.isShowing()){
				mDialog.dismiss();
				lauoutNoReviewApps.setVisibility(View.VISIBLE);
				mListViewReviewApps.setVisibility(View.GONE);
			}
		} else {
			mDialog.show();
			requestGetAppsToReview();
		}
		
		llMenu_Header.setOnClickListener(clickListener);
		llRecommend.setOnClickListener(clickListener);
		llAppsReviewsList.setOnClickListener(clickListener); 
		llAppsOfTheWeek.setOnClickListener(clickListener);
		llFeedBack.setOnClickListener(clickListener);
		llAboutUs.setOnClickListener(clickListener);
		llLogout.setOnClickListener(clickListener);

		// These items check connectivity at click time, while the clickListener items navigate
		// without checking.
		llMenuBottom.setOnClickListener(checkclickListener);
		llFavourite.setOnClickListener(checkclickListener);
		llEditPref.setOnClickListener(checkclickListener);
		llShareApp.setOnClickListener(checkclickListener);
		llEditProfile.setOnClickListener(checkclickListener);
		// A tap closes the menu, then, if online, opens ReviewAppActivity with the tapped app's id
		// as the string extra "APP_ID" and finishes this screen.
		mListViewReviewApps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {
				cancelAnimation();
				if (!Internet_Check.checkInternetConnection(mContext)) {
					AlertDialogUtility.showNegativeToast((Activity)mContext,getString(R.string.internet_alert_title));
				}else{
					startActivity(new Intent(mContext, ReviewAppActivity.class).putExtra("APP_ID", ""+mAppsToReviewList.get(position).getId()));
					finish();

				}
			}
		});
	}

	public void showLogoutDialog() {
		// SessionManager.logOut runs only from the confirm button of the dialog.
		AlertDialogUtility.showConfirmAlert(this, "Are you sure to logout?",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SessionManager.logOut(AppsToReviewsActivity.this);
			}
		});
	}
	/**
	 * Each share option dismisses the dialog and proceeds only while isClickabletoSharing is true,
	 * clearing it first, so extra taps do nothing until a callback re-enables sharing.
	 */
	public void DialogShareApp()
	{
		flagForDialog=true;
		final MyTextView tvShareAppFacebook,tvShareAppTwitter,tvShareAppEmail;
		shareDialog=new Dialog(this,R.style.PauseDialog);
		shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		shareDialog.setContentView(R.layout.dialog_share_app);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		tvShareAppFacebook=(MyTextView)shareDialog.findViewById(R.id.tvShareAppFacebook);
		tvShareAppTwitter=(MyTextView)shareDialog.findViewById(R.id.tvShareAppTwitter);
		tvShareAppEmail=(MyTextView)shareDialog.findViewById(R.id.tvShareAppEmail);
		tvShareAppFacebook.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareDialog.dismiss();
				if(isClickabletoSharing)
				{
					isClickabletoSharing=false;
					// If Facebook is already logged in, the post is made at once and sharing is
					// re-enabled. Otherwise login(false) starts, and the listener's LOGIN_SUCESS
					// status calls afterLogin to post the stored bytes.
					Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
					FacebookbyteArray=MyUtility.BitmapToByteArray(bm);
					if(fbHelper.isLogin())
					{
						isClickabletoSharing=true;
						shareDialog.dismiss();
						fbHelper.postPictureAndStatus("" + FacebookMessage, "",FacebookbyteArray);
					}
					else
					{
						fbHelper.login(false);
					}
				}
				

			}
		});
		tvShareAppTwitter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareDialog.dismiss();
					if(isClickabletoSharing)
					{
						isClickabletoSharing=false;
						// Nothing in this branch sets isClickabletoSharing back to true; the next
						// llShareApp click resets it before reopening the dialog.
						Bitmap bm=BitmapFactory.decodeResource(getResources(), R.drawable.logo);
						new CustomSocialMedia(AppsToReviewsActivity.this, null).PostPictureAndTweet(SocialAuthAdapter.Provider.TWITTER, "icon.png", bm, FacebookMessage);
					}
			}
		});
		tvShareAppEmail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareDialog.dismiss();
				if(isClickabletoSharing)
				{
					isClickabletoSharing=false;
					AlertDialogUtility.showPositiveToast(AppsToReviewsActivity.this, "Post via Email");
					Intent send_img = new Intent(android.content.Intent.ACTION_SEND);
					send_img.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "share@mail.example" });
					send_img.putExtra(android.content.Intent.EXTRA_SUBJECT,"Download RenroZo Now");
					String appPackageName = getApplicationContext().getPackageName();
					Log.v("log", "Package: market://details?id="+ appPackageName);
					send_img.setType("image/png");
					send_img.putExtra(android.content.Intent.EXTRA_TEXT,"To get your recommended apps sent to your phone.\n\n" + " market://details?id="+ appPackageName + "\n");
					Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
					// The attached URI points at DIRNAME/FILENAME under external storage, so it
					// names the logo only if FIleUtils.storeImage writes to that path.
					FIleUtils f = new FIleUtils();
					f.storeImage(bitmap, FILENAME);
					String completePath = Environment.getExternalStorageDirectory() + File.separator + DIRNAME + File.separator + FILENAME;
					File imageFile = new File(completePath);
					Uri imageUri = Uri.fromFile(imageFile);
					send_img.putExtra(Intent.EXTRA_STREAM,imageUri);
					// Request code 100 lets onActivityResult tell the chooser's return apart from
					// Facebook results.
					startActivityForResult(Intent.createChooser(send_img, "Send Email..."), 100);
				}
				
			}
		});
		shareDialog.show();
	}
	/**
	 * Writes the bitmap as PNG at quality 100 into the "whatappslogo" folder under external
	 * storage, creating it if needed, and returns false if opening or writing the file throws.
	 */
	private boolean storeImage(Bitmap imageData, String filename) {
		String iconsStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/whatappslogo";
		File sdIconStorageDir = new File(iconsStoragePath);
		sdIconStorageDir.mkdirs();
		try {
			String filePath = sdIconStorageDir.toString() + File.separator + filename;
			FileOutputStream fileOutputStream = new FileOutputStream(filePath);
			BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
			imageData.compress(CompressFormat.PNG, 100, bos);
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
	 * Sends a GET with the session user id and platform=Android; both callbacks end by leaving
	 * either the list or the empty layout visible.
	 */
	private void requestGetAppsToReview() {
		try {
			ReviewAppsList.clear();
			Log.d("recommended size", "" + ReviewAppsList.size());
			String userId = SessionManager.getuserId(this);
			RenroZoRestClient<String> client = new RenroZoRestClient<String>();
			client.get("MobileApps/GetAppReviewList?userId=" +userId + "&platform=Android",new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String response) {
					Type type = new TypeToken<List<AppsReview>>() {}.getType();
					Gson gson = new Gson();
					// Gson replaces the list built in initObjects, so the item click handler reads
					// the server's list by position. A null or empty response makes fromJson
					// return null, which shows the empty layout.
					mAppsToReviewList = gson.fromJson(response, type);
					if(mAppsToReviewList != null && mAppsToReviewList.size()>0)
					{
						for (int i = 0; i < mAppsToReviewList.size(); i++) {
							AppsReview appsReview = mAppsToReviewList.get(i);
							ClassRecommendAppDetails mReviewAppObj = new ClassRecommendAppDetails();
							mReviewAppObj.app_category = appsReview.getAppCategory();
							mReviewAppObj.app_desc = appsReview.getAppDescription();
							mReviewAppObj.app_downloads = appsReview.getAppDownloads().toString();
							mReviewAppObj.app_icon = appsReview.getImagePath();
							mReviewAppObj.app_id = appsReview.getId().toString();
							mReviewAppObj.app_link = appsReview.getAppLink();
							mReviewAppObj.app_name = appsReview.getAppName();
							mReviewAppObj.app_rating = appsReview.getRating();
							ReviewAppsList.add(mReviewAppObj);
						}
						// Only a non-empty row list gets a new adapter; the list is then shown and
						// the empty layout hidden.
						if (ReviewAppsList.size() > 0) {
							adapter = new ReviewAppsAdapter(AppsToReviewsActivity.this, ReviewAppsList);
							mListViewReviewApps.setAdapter(adapter);
							lauoutNoReviewApps.setVisibility(View.GONE);
							mListViewReviewApps.setVisibility(View.VISIBLE);
						}else{
							mListViewReviewApps.setVisibility(View.GONE);
							lauoutNoReviewApps.setVisibility(View.VISIBLE);
						}
					}else{
						mListViewReviewApps.setVisibility(View.GONE);
						lauoutNoReviewApps.setVisibility(View.VISIBLE);
					}
					// Dismissed after either branch, so the dialog closes whether or not there
					// were rows.
					if(mDialog.isShowing())
					{
						mDialog.dismiss();
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
					if(mDialog.isShowing())
					{
						mDialog.dismiss();
					}
					
					mListViewReviewApps.setVisibility(View.GONE);
					lauoutNoReviewApps.setVisibility(View.VISIBLE);
				}
			});
		} catch (Exception e) {
			// Exceptions thrown while building or sending the request are only printed.
			e.printStackTrace();
		}
	}
	/**
	 * Binds ClassRecommendAppDetails rows to row_review_app views, showing name, category,
	 * download count, rating and icon.
	 */
	public class ReviewAppsAdapter extends ArrayAdapter<ClassRecommendAppDetails> {
		ArrayList<ClassRecommendAppDetails> mReviewAppsDetailList;
		LayoutInflater inflater;
		private ReviewAppsAdapter(Context context, ArrayList<ClassRecommendAppDetails> recommend_app_details) {
			super(context, R.layout.row_review_app, recommend_app_details);
			this.mReviewAppsDetailList = recommend_app_details;
			this.inflater = ((Activity) context).getLayoutInflater();
			// Replaces the activity-level array. For example, is_favourite values "1", "0", "1"
			// mark positions 0 and 2 as true and leave position 1 unset.
			mSparseBooleanArray=new SparseBooleanArray();
			for (int index = 0; index < mReviewAppsDetailList.size(); index++) {
				if (mReviewAppsDetailList.get(index).is_favourite.equals("1")) {
					mSparseBooleanArray.put(index, true);
				}
			}
		}

		/**
		 * Reuses convertView and its ViewHolder tag when one is passed, so views are looked up
		 * only for newly inflated rows.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			ViewHolder holder;
			if (v == null) {
				v = inflater.inflate(R.layout.row_review_app, null);
				holder = new ViewHolder();
				holder.tvAppName=(MyTextView) v.findViewById(R.id.tvAppName);
				holder.tvAppCategory=(MyTextView) v.findViewById(R.id.tvAppCategory);
				holder.tvAppDownloads=(MyTextView) v.findViewById(R.id.tvAppDownloads);
				holder.ivAppIcon=(ImageView) v.findViewById(R.id.ivAppIcon);
				holder.ratingBar=(RatingBar)v.findViewById(R.id.rating);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			holder.tvAppName.setText(mReviewAppsDetailList.get(position).app_name);
			holder.tvAppCategory.setText(mReviewAppsDetailList.get(position).app_category);
			// The download count is shown inside parentheses, e.g. "(500)".
			holder.tvAppDownloads.setText("("+mReviewAppsDetailList.get(position).app_downloads+")");
			// Rating text that cannot be parsed falls back to 0. For example, "4.5" gives 4.5
			// stars, while "" or null gives 0.
			float rating=0;
		try
		{
			rating=Float.parseFloat(mReviewAppsDetailList.get(position).app_rating);
		}
		catch (Exception e)
		{
		}
			holder.ratingBar.setRating(rating);
			// The listener's callbacks are empty, so the options built in initObjects alone decide
			// the placeholder, caching and rounding.
			imageLoader.displayImage(mReviewAppsDetailList.get(position).app_icon,holder.ivAppIcon, options, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				@Override
				public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
				}
				@Override
				public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
				}
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
			return v;
		}
		private class ViewHolder{
			MyTextView tvAppName,tvAppCategory,tvAppDownloads;
			ImageView ivAppIcon;
			RatingBar ratingBar;
		}
	}
	/**
	 * Feedback, About Us, Apps of the Week and Recommend replace this screen by finishing it. The
	 * header toggles the menu by flag_anim, and Review Apps only closes the menu because this is
	 * that screen.
	 */
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.llFeedBack:
				startActivity(new Intent(AppsToReviewsActivity.this,FeedBackActivity.class));
				finish();
				break;
			case R.id.llLogout:
				showLogoutDialog();
				break;
			case R.id.llAboutUs:
				Intent intentAboutUs = new Intent(AppsToReviewsActivity.this,AboutUsActivity.class);
				startActivity(intentAboutUs);
				finish();
				break;
			case R.id.llMenu_Header:
				if (flag_anim) {
					cancelAnimation();
				} else {
					initAnimation();
				}
				break;
			case R.id.llReviewApps:
				cancelAnimation();
				break;
			case R.id.llAppsOfWeek:
				cancelAnimation();
				Intent intentApps_of_Week = new Intent(AppsToReviewsActivity.this,AppsOfWeekActivity.class);
				startActivity(intentApps_of_Week);
				finish();
				break;
			case R.id.llRecommend:
				cancelAnimation();
				Intent intentRecommend = new Intent(AppsToReviewsActivity.this,RecommendAppActivity.class);
				startActivity(intentRecommend);
				finish();
				break;
			}

		}
	};
	/**
	 * Favourite, Edit Profile and Edit Preferences open on top of this screen without finishing
	 * it. When offline, no item acts and a toast is shown instead.
	 */
	private OnClickListener checkclickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (Internet_Check.checkInternetConnection(AppsToReviewsActivity.this)) {
				switch (v.getId()) {
				case R.id.llFavourite:
					cancelAnimation();
					Intent intentFavourite = new Intent(AppsToReviewsActivity.this,FavouriteAppActivity.class);
					startActivity(intentFavourite);
					break;

				case R.id.llEditProfile:
					cancelAnimation();
					Intent intenteditprofile = new Intent(AppsToReviewsActivity.this,EditProfileActivity.class);
					startActivity(intenteditprofile);
					break;
				case R.id.llEditPref:
					cancelAnimation();
					Intent intentEditPref = new Intent(AppsToReviewsActivity.this,SetPreferencesActivity.class);
					intentEditPref.putExtra("Key", "pref");
					startActivity(intentEditPref);
					break;

				case R.id.llShareApp:
					// Resets the guard so a new share can start even if an earlier share never
					// re-enabled it.
					isClickabletoSharing=true;
					cancelAnimation();
					DialogShareApp();
					break;
				case R.id.llMenuBottom:
					cancelAnimation();
					break;
				}
			}
			else
			{
				AlertDialogUtility.showNegativeToast(AppsToReviewsActivity.this, getResources().getString(R.string.internet_alert_message));
			}

		}
	};
	/**
	 * Acts only when the menu is GONE: it hides the header title, shows the menu with slide_down
	 * and sets the menu's background color when the animation ends.
	 */
	private void initAnimation() {
		if (llMenu.getVisibility() == View.GONE) {
			tvHeader.setVisibility(View.GONE);
			flag_anim = true;
			Animation slideDownLinearLayout = AnimationUtils.loadAnimation(this, R.anim.slide_down);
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
					llMenu.setBackgroundColor(getResources().getColor(R.color.setpref_menu_back));
				}
			});
		}
	}
	/**
	 * The reverse of initAnimation, acting only when the menu is VISIBLE. The transparent
	 * background is set at once, not at the end of the animation.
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

	@Override
	protected void onResume() {
		GlobalData.currentActivity=this;
		super.onResume();
		// Dismisses dialog when it is set, so it does not stay open over the resumed screen.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public void onBackPressed() {
		// When the menu is open, back closes it, and if the share dialog was opened since the last
		// such press, the menu reopens once. With the menu closed, back finishes the activity.
		if (llMenu.getVisibility() == View.VISIBLE) {
			cancelAnimation();
			if(flagForDialog)
			{
				flagForDialog=false;
				initAnimation();
			}
			
		}
		else {
			finish();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 100 is the email chooser returning: the share dialog is dismissed and sharing
		// re-enabled. Every other code goes to fbHelper so its login flow can finish.
		if (requestCode == 100) {
			Log.w("log_tag","onActivityResult call...");	
			shareDialog.dismiss();
			isClickabletoSharing=true;
		}
		else if (fbHelper != null) {
			fbHelper.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Any non-null status dismisses the share dialog and re-enables sharing before the status is
	 * matched. LOGIN_SUCESS posts through afterLogin, the two post statuses show toasts, and a
	 * null status asks the user to try again.
	 */
	private FacebookHelper.FacebookHelperListerner mFacebookHelperListerner = new FacebookHelper.FacebookHelperListerner() {

		@Override
		public void onComplete(String status, int countMerge) {
			if (status != null) {
				shareDialog.dismiss();
				isClickabletoSharing=true;
				if (status.equals(FacebookHelper.LOGIN_ABORT_ERROR)) {

				} else if (status.equals(FacebookHelper.FRIENDLIST_ABORT_ERROR)) {
				} else if (status.equals(FacebookHelper.LOGIN_SUCESS)) {
					afterLogin();
				} else if (status.equals(FacebookHelper.LOGOUT_SUCESS)) {
				} else if (status.equals(FacebookHelper.FRIENDLIST_SUCESS)) {
				} else if (status.equals("post_fail")) {
					AlertDialogUtility.showNegativeToast(AppsToReviewsActivity.this, "Post Fail");
				} else if (status.equals("post_login_notfound")) {
				} else if (status.equals("post_sucess")) {
					AlertDialogUtility.showPositiveToast(AppsToReviewsActivity.this, "Post Successfully.");
				}
			} else {
				AlertDialogUtility.showNegativeToast(AppsToReviewsActivity.this, "Please try again!");
			}

		}

	};
	/**
	 * Posts FacebookMessage with the logo bytes stored by the Facebook share tap.
	 */
	public void afterLogin() {
		Log.e("log_tag", "afterLogin");
		fbHelper.postPictureAndStatus("" + FacebookMessage, "",FacebookbyteArray);
	}
	/**
	 * Marked for API level M because Activity.requestPermissions exists from that level.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void requestPermission(String[] permissions, int code) {
		requestPermissions(permissions, code);
	}
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Results for PermissionUtils' request code are only logged per permission, granted or
		// denied; other codes go to the superclass.
		switch (requestCode) {
		case PermissionUtils.REQUEST_CODE_SOME_FEATURES_PERMISSIONS:
			for (int i = 0; i < permissions.length; i++) {
				if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
					Log.d("Permissions", "Permission Granted: " + permissions[i]);
				} else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
					Log.d("Permissions", "Permission Denied: " + permissions[i]);
				}
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
