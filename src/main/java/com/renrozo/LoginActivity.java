/*
 * Runs the login screen, which signs a user in either with an email and password checked on the
 * device or with a Facebook or Twitter profile fetched through CustomSocialMedia. Both paths end
 * in requestLoginWebService, which posts JSON to AppUser/UserLogin through RenroZoRestClient; the
 * result arrives in onSuccess, which stores the account in SessionManager and routes onward via
 * callNextActivity, or in onFailure, which either rejects the password or sends an unknown social
 * account to SignupActivity with its profile. A shared isActive flag lets one click start work at
 * a time, and each ending path that sets it back reopens the screen to input. A separate
 * forgot-password dialog posts its own JSON request with AsyncHttpClient.
 */
package com.renrozo;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.custom.socialmedia.CustomSocialMedia;
import com.custom.socialmedia.CustomSocialMedia.ERROR;
import com.custom.socialmedia.CustomSocialMedia.RESPONSE;
import com.custom.socialmedia.CustomSocialMedia.SocialMediaListener;
import com.flurry.android.FlurryAgent;
import com.google.android.gcm.GCMRegistrar;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.renrozo.custom.AlertDialogUtility;
import com.renrozo.custom.GlobalData;
import com.renrozo.custom.Internet_Check;
import com.renrozo.custom.LogM;
import com.renrozo.custom.MyEditText;
import com.renrozo.custom.MyTextView;
import com.renrozo.custom.SessionManager;
import com.renrozo.modal.auxiliary.PostModelParams;
import com.renrozo.pojo.UserLogin;
import com.renrozo.utils.RenroZoUtils;
import com.renrozo.webservice.WebClient;
import com.renrozo.webservice.RenroZoRestClient;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.brickred.socialauth.Profile;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements WebClient {
	private MyTextView tvForgotPass, tvSignup;
	private MyEditText etEmail, etPassword;
	private ImageView ivFacebook, ivTwitter;
	private LinearLayout llLogin;
	private Dialog ForgotPassworddialog;
	private ProgressDialog progress;
	private CustomSocialMedia customSocialMedia;
	private int mAge;
	/**
	 * type holds the account label ("Application", "Twitter" or "Facebook") chosen in
	 * requestLoginWebService; onSuccess saves it and onFailure passes it to sign-up.
	 */
	private String mResult, type;
	/**
	 * Set true when a social profile arrives and false just before a form login request.
	 */
	boolean is_social = false;
	/**
	 * The plain flags mark which provider flow was started; the Success flags turn true only once
	 * that provider's profile has arrived, and they decide whether errors and logout callbacks log
	 * out or move on.
	 */
	private boolean isFacebookLogin, isFacebookLoginSuccess, isTwitterLogin, isTwitterLoginSuccess;
	/**
	 * Filled only from a social profile; onSuccess tells a social login from a form login by
	 * whether either ID is non-empty.
	 */
	private String Facebook_ID = "", Twitter_ID = "", mFirstName = "", mLastName = "", mEmail = "", mGender = "", mLocation = "";
	/**
	 * isActive is the click gate read by clickListener; isOnlyLogOut must still be true for a
	 * LOGOUT_SUCCESS callback to leave the screen, and onFailure clears it for social flows.
	 */
	private boolean isActive = true, isOnlyLogOut = true;
	/**
	 * Last login kind sent: "custom", "fb" or "tt"; onFailure branches on it.
	 */
	private String mLoginType = "";

	@Override
	protected void onResume() {
		// Other code reads GlobalData.currentActivity; it points here only while the screen is in
		// the foreground and is cleared again in onPause.
		GlobalData.currentActivity = this;
		super.onResume();
	}

	@Override
	protected void onPause() {
		GlobalData.currentActivity = null;
		super.onPause();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GlobalData.currentActivity = this;
		// The device must be registered for push messages before login, because the registration
		// id is sent as DeviceToken with every login request.
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		GlobalData.GCM_ID = GCMRegistrar.getRegistrationId(this);

		// getRegistrationId gives an empty string when there is no registration; register works
		// asynchronously, so the second read may still be empty and the login request then sends
		// that empty token.
		if (GlobalData.GCM_ID.equals("")) {
			GCMRegistrar.register(LoginActivity.this, "YOUR_GCM_SENDER_ID");
			GlobalData.GCM_ID = GCMRegistrar.getRegistrationId(this);
		}

		Log.w("device_tag", "Login Screen GCM ID = " + GlobalData.GCM_ID);

		// Phones are locked to portrait; tablets may rotate freely.
		if (!GlobalData.isTablet(LoginActivity.this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}

		setContentView(R.layout.activity_login);

		// socialMediaListener is a field initialiser, so it already exists when onCreate runs and
		// can be handed over here.
		customSocialMedia = new CustomSocialMedia(LoginActivity.this, socialMediaListener);

		FlurryAgent.logEvent("LoginScreen");

		etEmail = (MyEditText) findViewById(R.id.etEmail);
		etPassword = (MyEditText) findViewById(R.id.etPassword);
		llLogin = (LinearLayout) findViewById(R.id.llLogin);
		ivFacebook = (ImageView) findViewById(R.id.ivFacebook);
		ivTwitter = (ImageView) findViewById(R.id.ivTwitter);
		tvSignup = (MyTextView) findViewById(R.id.tvSignup);
		tvForgotPass = (MyTextView) findViewById(R.id.tvForgotPass);

		Log.v("log", "Enables:" + ivFacebook.isEnabled());

		// All five views share one listener that dispatches on the view id.
		llLogin.setOnClickListener(clickListener);
		ivFacebook.setOnClickListener(clickListener);
		ivTwitter.setOnClickListener(clickListener);
		tvSignup.setOnClickListener(clickListener);
		tvForgotPass.setOnClickListener(clickListener);
	}

	/**
	 * isActive makes clicks single-flight: the first click clears it and later clicks do nothing
	 * until a validation failure, error callback, dialog button, failed request or navigation sets
	 * it back to true.
	 */
	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			HideKeyboard();
			if (isActive) {
				isActive = false;
				switch (v.getId()) {

				case R.id.llLogin:
					// A form login clears every social flag so later logout callbacks and
					// onFailure treat this attempt as a form login.
					isFacebookLoginSuccess = false;
					isTwitterLoginSuccess = false;
					isFacebookLogin = false;
					isTwitterLogin = false;
					llLogin.setEnabled(false);

					DefaultLogin();
					break;

				case R.id.ivFacebook:
					// Without a connection the gate is reopened before returning, otherwise every
					// button would stay dead.
					if (!Internet_Check.checkInternetConnection(LoginActivity.this)) {
						isActive = true;
						AlertDialogUtility.showNegativeToast(LoginActivity.this,
								getString(R.string.internet_alert_message));
						return;
					} else {

						isFacebookLoginSuccess = false;
						isTwitterLoginSuccess = false;
						isFacebookLogin = true;
						isTwitterLogin = false;
						ivFacebook.setEnabled(false);
						ivTwitter.setEnabled(false);
						llLogin.setEnabled(false);

						// Any earlier Facebook session is logged out before the profile is asked
						// for; since isFacebookLoginSuccess was just reset, a LOGOUT_SUCCESS
						// caused by this call only re-enables the views and does not leave the
						// screen.
						customSocialMedia.logout("facebook");

						LogM.w("Enter in Get Facebook Detail...");
						// The profile is delivered later to socialMediaListener.onComplete as
						// USER_INFO_SUCESS, or an error to onError.
						customSocialMedia.getUserInfo(SocialAuthAdapter.Provider.FACEBOOK);
					}
					break;

				case R.id.ivTwitter:
					if (!Internet_Check.checkInternetConnection(LoginActivity.this)) {
						isActive = true;
						AlertDialogUtility.showNegativeToast(LoginActivity.this,
								getString(R.string.internet_alert_message));
						return;
					} else {

						isFacebookLoginSuccess = false;
						isTwitterLoginSuccess = false;
						isTwitterLogin = true;
						isFacebookLogin = false;
						ivFacebook.setEnabled(false);
						ivTwitter.setEnabled(false);
						llLogin.setEnabled(false);

						// Same order as the Facebook branch: reset flags, disable views, log out,
						// then request the profile.
						customSocialMedia.logout("twitter");

						customSocialMedia.getUserInfo(SocialAuthAdapter.Provider.TWITTER);
					}
					break;

				case R.id.tvSignup:
					tvSignup.setEnabled(false);
					if (!Internet_Check.checkInternetConnection(LoginActivity.this)) {
						isActive = true;
						tvSignup.setEnabled(true);
						AlertDialogUtility.showNegativeToast(LoginActivity.this, getResources().getString(
								R.string.internet_alert_message));
						return;
					} else {
						tvSignup.setEnabled(true);
						isActive = true;
						// Sign-up replaces this screen; finish removes login from the back stack.
						Intent intentSignup = new Intent(LoginActivity.this, SignupActivity.class);
						startActivity(intentSignup);
						finish();
					}
					break;

				case R.id.tvForgotPass:
					// The link stays disabled until the dialog is built, and isActive stays false
					// until Cancel or Submit is pressed.
					tvForgotPass.setEnabled(false);
					Alert_Forgot_Password();
					break;

				default:
					break;
				}
			}
		}
	};

	private SocialMediaListener socialMediaListener = new SocialMediaListener() {

		@Override
		public void onError(ERROR error) {

			// View changes are posted to the UI thread, and the gate is reopened so the user can
			// try again.
			LoginActivity.this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					isActive = true;
					ivFacebook.setEnabled(true);
					ivTwitter.setEnabled(true);
					llLogin.setEnabled(true);
				}
			});

			// If the profile had already arrived before the error, that provider's session is
			// logged out again.
			if (isFacebookLogin && isFacebookLoginSuccess) {
				customSocialMedia.logout("facebook");
			}
			if (isTwitterLogin && isTwitterLoginSuccess) {
				customSocialMedia.logout("twitter");
			}

			Log.w("log_tag", "Facebook login error :- ");
			// Each listed error re-enables the three views; LOGOUT_FAIL also retries logout for
			// whichever provider flow was started.
			switch (error) {
				case SOCIAL_ERROR:
					ivFacebook.setEnabled(true);
					ivTwitter.setEnabled(true);
					llLogin.setEnabled(true);
					break;

				case ONBACKPRESS:
					ivFacebook.setEnabled(true);
					llLogin.setEnabled(true);
					ivTwitter.setEnabled(true);
					break;

				case ONCANCELLED:
					ivFacebook.setEnabled(true);
					llLogin.setEnabled(true);
					ivTwitter.setEnabled(true);
					break;

				case LOGOUT_FAIL:
					ivFacebook.setEnabled(true);
					llLogin.setEnabled(true);
					ivTwitter.setEnabled(true);

					if (isFacebookLogin) {
						customSocialMedia.logout("facebook");
					}
					if (isTwitterLogin) {
						customSocialMedia.logout("twitter");
					}

					break;

				default:
					break;
			}
		}

		@Override
		public void onComplete(RESPONSE response, final String provider, final Profile profile) {
			// Only USER_INFO_SUCESS starts a server login; the other responses adjust views or
			// react to logouts.
			switch (response) {
				case USER_INFO_SUCESS:

					Log.w("log_tag", "Facebook  Login....USER_INFO_SUCESS");
					is_social = true;
					Log.v("log", "Validate ID = " + profile.getValidatedId());

					// A Facebook profile fills every profile field used later by onFailure for
					// sign-up, then logs in with "fb".
					if (provider.equalsIgnoreCase("facebook")) {
						Facebook_ID = profile.getValidatedId();
						mFirstName = profile.getFirstName();
						mLastName = profile.getLastName();
						mEmail = profile.getEmail();
						mGender = profile.getGender();
						mLocation = profile.getLocation();

						isFacebookLoginSuccess = true;

						requestLoginWebService("fb");

					} else if (provider.equalsIgnoreCase("twitter")) {
						// Twitter supplies only an id and a full name, stored in mFirstName; the
						// other profile fields keep whatever values they held.
						Twitter_ID = profile.getValidatedId();
						mFirstName = profile.getFullName();

						isTwitterLoginSuccess = true;

						requestLoginWebService("tt");
					}
					break;

				case LOGIN_SUCCESS:
					Toast.makeText(LoginActivity.this, provider + " connected", Toast.LENGTH_LONG)
							.show();
					ivFacebook.setEnabled(true);
					ivTwitter.setEnabled(true);
					// The form login view stays disabled while a provider is connected.
					llLogin.setEnabled(false);

					break;

				case POST_SUCCESS:

					Log.w("log_tag", "Facebook  Login....POST_SUCCESS");
					// After a post the provider session is logged out, which arrives later as
					// LOGOUT_SUCCESS.
					customSocialMedia.logout(provider);

					LoginActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
						}
					});

					break;
				case LOGOUT_SUCCESS:
					// Navigation happens only when this provider's profile had arrived and
					// isOnlyLogOut is still true; the success flag is cleared first so a second
					// logout callback cannot navigate twice.
					if (provider.equalsIgnoreCase("facebook")) {
						if (isFacebookLoginSuccess) {
							isFacebookLoginSuccess = false;

							if (isOnlyLogOut) {
								callNextActivity();
							}
						}
						ivFacebook.setEnabled(true);
						ivTwitter.setEnabled(true);
						llLogin.setEnabled(true);
					} else if (provider.equalsIgnoreCase("twitter")) {
						if (isTwitterLoginSuccess) {
							isTwitterLoginSuccess = false;

							if (isOnlyLogOut) {
								callNextActivity();
							}
						}
						ivFacebook.setEnabled(true);
						ivTwitter.setEnabled(true);
						llLogin.setEnabled(true);
					} else if (provider.equalsIgnoreCase("linkedin")) {

					} else if (provider.equalsIgnoreCase("google")) {

					} else if (provider.equalsIgnoreCase("googleplus")) {

					}
					break;

				default:
					break;
			}
		}
	};

	/**
	 * Checks run in a fixed order, both fields empty, email empty, email format, password empty,
	 * then connectivity, and the first failure shows a toast, reopens the gate and focuses the
	 * field to fix.
	 */
	private void DefaultLogin() {
		Pattern pattern;
		Matcher matcher_email;

		final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
				+ "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		pattern = Pattern.compile(EMAIL_PATTERN);
		matcher_email = pattern.matcher(etEmail.getText().toString().trim());

		// Both fields empty gets the same message and focus as an empty email alone.
		if (etEmail.getText().toString().trim().equals("")
				&& etPassword.getText().toString().trim().equals("")) {
			isActive = true;
			AlertDialogUtility.showNegativeToast(LoginActivity.this, getResources()
					.getString(R.string.Login_alert_email_empty));

			etEmail.requestFocus();
			openKeyboard(etEmail);
		} else if (etEmail.getText().toString().trim().equals("")) {
			isActive = true;
			AlertDialogUtility.showNegativeToast(LoginActivity.this, getResources()
					.getString(R.string.Login_alert_email_empty));

			etEmail.requestFocus();
			openKeyboard(etEmail);
		} else if (!matcher_email.matches()) {
			isActive = true;
			AlertDialogUtility.showNegativeToast(LoginActivity.this, getResources()
					.getString(R.string.SignUp_alert_email_incorrect));

			etEmail.requestFocus();
			openKeyboard(etEmail);
		} else if (etPassword.getText().toString().trim().equals("")) {
			isActive = true;
			AlertDialogUtility.showNegativeToast(LoginActivity.this, getResources()
					.getString(R.string.Login_alert_password_empty));

			etPassword.requestFocus();
			openKeyboard(etPassword);
		} else {
			if (!Internet_Check.checkInternetConnection(LoginActivity.this)) {
				isActive = true;
				AlertDialogUtility.showNegativeToast(LoginActivity.this, getResources()
						.getString(R.string.internet_alert_message));
			} else {
				is_social = false;
				// Only a fully valid form reaches the server; isActive stays false until the
				// request ends.
				requestLoginWebService("custom");
			}
		}
		// The login view is re-enabled whatever the outcome; the request's own progress dialog
		// blocks the screen meanwhile.
		llLogin.setEnabled(true);
	}

	public void Alert_Forgot_Password() {
		// Dialog
		ForgotPassworddialog = new Dialog(LoginActivity.this,
				android.R.style.Theme_Translucent_NoTitleBar);
		ForgotPassworddialog.setContentView(R.layout.dialog_forgot_password);
		// This changes the activity window's keyboard mode so the keyboard shows and the layout
		// pans, not the dialog's.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		ForgotPassworddialog.setCancelable(false);

		Button btnCancel = (Button) ForgotPassworddialog.findViewById(R.id.btnCancel);
		Button btnSubmit = (Button) ForgotPassworddialog.findViewById(R.id.btnSubmit);
		
		// The font is loaded from the app assets each time the dialog opens.
		Typeface font = Typeface.createFromAsset(getAssets(), "Avenir_bold.ttf");
		 btnCancel.setTypeface(font); 
		 btnSubmit.setTypeface(font);
		 
		// This local field is the dialog's email box and hides the login form's etEmail inside the
		// listeners below.
		final MyEditText etEmail = (MyEditText) ForgotPassworddialog.findViewById(R.id.etEmail);

		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isActive = true;
				HideKeyboard();
				ForgotPassworddialog.dismiss();
			}
		});

		btnSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The gate reopens as soon as Submit is pressed; on a validation error the dialog
				// simply stays open for another try.
				isActive = true;

				Pattern pattern;
				Matcher matcher_email;
				final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
						+ "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
				pattern = Pattern.compile(EMAIL_PATTERN);
				matcher_email = pattern.matcher(etEmail.getText().toString().trim());

				if (etEmail.getText().toString().trim().equals("")) {
					AlertDialogUtility.showNegativeToast(LoginActivity.this, getResources()
							.getString(R.string.SignUp_alert_email_empty));
					etEmail.setText("");
					etEmail.requestFocus();
					openKeyboard(etEmail);

				} else if (!matcher_email.matches()) {
					AlertDialogUtility.showNegativeToast(LoginActivity.this, getResources()
							.getString(R.string.SignUp_alert_email_incorrect));
					etEmail.requestFocus();
					openKeyboard(etEmail);

				} else if (!Internet_Check.checkInternetConnection(LoginActivity.this)) {
					AlertDialogUtility.showNegativeToast(LoginActivity.this, getResources()
							.getString(R.string.internet_alert_message));
				} else {
					HideKeyboard();
					// The trimmed email is sent; ForgotPassword closes this dialog itself.
					ForgotPassword(etEmail.getText().toString().trim());
				}
			}
		});
		ForgotPassworddialog.show();
		// The link becomes clickable again once the dialog is visible.
		tvForgotPass.setEnabled(true);
	}

	/**
	 * Sends {"action":"forgot_password","Email":email} as a UTF-8 JSON body to BASIC_URL plus
	 * FORGOT_URL, behind a progress dialog that cannot be dismissed by the user.
	 */
	protected void ForgotPassword(String email) {
		ForgotPassworddialog.dismiss();
		progress = new ProgressDialog(LoginActivity.this);
		progress.setCanceledOnTouchOutside(false);
		progress.setCancelable(false);
		progress.show();

		try {

			ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
			param.add(new BasicNameValuePair("action", "forgot_password"));
			param.add(new BasicNameValuePair("Email", email));

			JSONObject jsonObject = new JSONObject();

			// Each name and value becomes a JSON string field; a repeated name would replace the
			// earlier value.
			for (int i = 0; i < param.size(); i++) {

				jsonObject.put(param.get(i).getName(), param.get(i).getValue());
			}

			AsyncHttpClient client = new AsyncHttpClient();
			client.setTimeout(RenroZoUtils.TIME_OUT);

			StringEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");
			client.post(LoginActivity.this, RenroZoUtils.BASIC_URL + RenroZoUtils.FORGOT_URL,
					entity, "application/json", new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(String response) {
							// Any success response shows the request-sent toast, whatever the body
							// says.
							if (progress.isShowing()) {
								progress.dismiss();
							}
							AlertDialogUtility.showNegativeToast(LoginActivity.this, getResources()
									.getString(R.string.request_sent));

							Log.d("Test", "Test");
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							if (progress.isShowing()) {
								progress.dismiss();
							}

							// A failure reported with status 200 only closes the progress dialog,
							// with no message.
							if (statusCode != 200) {
								AlertDialogUtility.showNegativeToast(LoginActivity.this,
										getString(R.string.email_not_exists));
							}
							Log.d("Test", "Test" + statusCode + responseBody);

						}
					});

		}

		catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps the login kind to the server's account label, builds the request body, and starts the
	 * call behind a non-cancellable progress dialog.
	 */
	private void requestLoginWebService(String loginType) {

		mLoginType = loginType;

		// An unknown kind leaves type unchanged and sends only DeviceToken and Platform.
		if (mLoginType.equals("custom")) {
			type = "Application";
		} else if (mLoginType.equals("tt")) {
			type = "Twitter";
		} else if (mLoginType.equals("fb")) {
			type = "Facebook";
		}

		try {
			LogM.d("Enter in requestLoginWebService");
			Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			Log.w("log_tag", "GlobalData.GCM_ID  === " + GlobalData.GCM_ID);

			ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();

			param.add(new BasicNameValuePair("DeviceToken", GlobalData.GCM_ID));
			param.add(new BasicNameValuePair("Platform", "Android"));

			// For "fb" with id 123 the body is
			// {"DeviceToken":<token>,"Platform":"Android","AccountType":"Facebook","ExternalId":"123","Email":"","Password":""}.
			if (loginType.equals("fb")) {
				param.add(new BasicNameValuePair("AccountType", type));
				param.add(new BasicNameValuePair("ExternalId", Facebook_ID));
				param.add(new BasicNameValuePair("Email", ""));
				param.add(new BasicNameValuePair("Password", ""));
			} else if (loginType.equals("tt")) {
				param.add(new BasicNameValuePair("AccountType", type));
				param.add(new BasicNameValuePair("ExternalId", Twitter_ID));
				param.add(new BasicNameValuePair("Email", ""));
				param.add(new BasicNameValuePair("Password", ""));
			} else if (loginType.equals("custom")) {
				param.add(new BasicNameValuePair("AccountType", type));
				param.add(new BasicNameValuePair("ExternalId", ""));
				param.add(new BasicNameValuePair("Email", etEmail.getText().toString().trim()));
				// The password is trimmed, so leading or trailing spaces are not sent.
				param.add(new BasicNameValuePair("Password", etPassword.getText().toString().trim()));
			}

			JSONObject jsonObject = new JSONObject();
			for (int i = 0; i < param.size(); i++) {
				jsonObject.put(param.get(i).getName(), param.get(i).getValue());
			}

			// The URL here is a relative path, and the JSON text becomes the request body.
			PostModelParams postModelParams = new PostModelParams();
			postModelParams.setUrl("AppUser/UserLogin");
			postModelParams.setJSONStr(jsonObject.toString());

			if (Internet_Check.checkInternetConnection(LoginActivity.this)) {
				progress = new ProgressDialog(LoginActivity.this);
				progress.setMessage("Authenticating...");
				progress.setCanceledOnTouchOutside(false);
				progress.setCancelable(false);
				progress.show();

				// The views are re-enabled while the progress dialog still covers the screen.
				ivFacebook.setEnabled(true);
				ivTwitter.setEnabled(true);
				llLogin.setEnabled(true);

				// The call expects a UserLogin result; this activity implements WebClient, and its
				// onSuccess and onFailure below handle the outcome.
				new RenroZoRestClient<UserLogin>(this, this, postModelParams, UserLogin.class)
						.post();

			} else {
				isActive = true;
				AlertDialogUtility.showNegativeToast(LoginActivity.this, getResources().getString(
						R.string.internet_alert_message));
			}

		} catch (Exception e) {
			// Any exception while building or starting the request reopens the gate.
			isActive = true;
			e.printStackTrace();
		}
	}

	/**
	 * Closes the progress dialog and this screen, then routes by the stored ids: a preference id
	 * of "0" opens SetPreferencesActivity with Key "login_pref", else a tag id of "0" opens
	 * EditProfileActivity, else RecommendAppActivity; for example pref "1" and tag "0" leads to
	 * profile editing.
	 */
	private void callNextActivity() {
		if (progress.isShowing()) {
			progress.dismiss();
		}
		finish();

		isActive = true;
		if (SessionManager.getPrefId(LoginActivity.this).equals("0")) {
			Intent intent = new Intent(LoginActivity.this, SetPreferencesActivity.class);
			intent.putExtra("Key", "login_pref");
			startActivity(intent);
			finish();
		} else if (SessionManager.getTagId(LoginActivity.this).equals("0")) {
			Intent intent = new Intent(LoginActivity.this, EditProfileActivity.class);
			startActivity(intent);
			finish();
		} else {
			Intent intent = new Intent(LoginActivity.this, RecommendAppActivity.class);
			startActivity(intent);
			finish();
		}
	}

	private void openKeyboard(MyEditText editText) {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(
				editText, 0);
	}

	private void HideKeyboard() {
		// The keyboard is hidden through the window of the currently focused view; HIDE_NOT_ALWAYS
		// leaves it up if it was forced open.
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void onBackPressed() {
		// The keyboard is closed before the normal back handling finishes the screen.
		HideKeyboard();
		super.onBackPressed();
	}

	@Override
	public <T> void onSuccess(T t) {

		// Saves the returned user id, email, account label, a "1" or "0" preference flag and a tag
		// id taken from the yearly spent value, then records the login kind and leaves the screen.
		UserLogin loginInfo = (UserLogin) t;
		SessionManager.saveUserDetail(LoginActivity.this, loginInfo.getUserId().toString());

		SessionManager.saveUserEmail(LoginActivity.this, loginInfo.getEmail());

		SessionManager.getuserId(LoginActivity.this);

		SessionManager.saveUserType(LoginActivity.this, type);

		if (loginInfo.getIsPreferenceSet()) {
			SessionManager.savePrefDetail(LoginActivity.this, "1");
		} else {
			SessionManager.savePrefDetail(LoginActivity.this, "0");
		}

		SessionManager.setTagId(LoginActivity.this, loginInfo.getYearlySpentValue());

		// A non-empty Facebook id records a non-Twitter social login, only a Twitter id records a
		// Twitter social login, and neither records a form login.
		if (Facebook_ID.length() > 0 || Twitter_ID.length() > 0) {
			if (Facebook_ID.length() > 0) {
				SessionManager.saveTwitterLogin(LoginActivity.this, false);
			} else if (Twitter_ID.length() > 0) {
				SessionManager.saveTwitterLogin(LoginActivity.this, true);
			}

			SessionManager.saveSocialLogin(LoginActivity.this, true);
		} else {
			SessionManager.saveTwitterLogin(LoginActivity.this, false);
			SessionManager.saveCustomLogin(LoginActivity.this, true);
		}

		// Unlike the social logout path, a successful server login moves on directly.
		callNextActivity();

	}

	@Override
	public void onFailure(String message) {
		if (message.equals(getString(R.string.error))) {
			getString(R.string.invalid_username);
		}
		// Every failure closes the progress dialog and reopens the gate.
		if (progress.isShowing()) {
			progress.dismiss();
		}

		isActive = true;

		// For social flows later LOGOUT_SUCCESS callbacks must no longer leave the screen, since
		// the user is sent to sign-up instead.
		if (isFacebookLogin) {
			isOnlyLogOut = false;
		}
		if (isTwitterLogin) {
			isOnlyLogOut = false;
		}

		// A failed form login clears only the password and shows the invalid-username message.
		if (mLoginType.equals("custom")) {
			etPassword.setText("");
			etPassword.requestFocus();
			openKeyboard(etPassword);
			AlertDialogUtility.showNegativeToast(LoginActivity.this,
					getString(R.string.invalid_username));
		} else if (mLoginType.equals("fb") || mLoginType.equals("tt")) {
			etEmail.setText("");
			etPassword.setText("");

			// Social account not registered yet: continue to sign up with its details
			Intent intent = new Intent(LoginActivity.this, SignupActivity.class);

			intent.putExtra("AccountType", type);

			// Facebook also passes email, names, gender and location as Address; Twitter passes
			// only its id.
			if (type.equals("Facebook")) {
				intent.putExtra("ExternalId", Facebook_ID);
				intent.putExtra("Email", mEmail);
				intent.putExtra("FirstName", mFirstName);
				intent.putExtra("LastName", mLastName);
				intent.putExtra("Gender", mGender);
				intent.putExtra("Address", mLocation);
			} else {
				intent.putExtra("ExternalId", Twitter_ID);
			}

			startActivity(intent);
		}

	}

}
