/*
 * Runs the account sign-up screen: it collects email, password, location, occupation, hobbies,
 * age, sex and a yearly-spend choice, checks them, turns the typed location into coordinates and
 * posts everything as JSON to the register endpoint. initObjects starts the location lookup and
 * the spend-options fetch, wires the listeners and reads the account type from the launching
 * intent. That type decides which fields are shown and checked. The enabled state of the Continue
 * header doubles as a busy flag, and mLookUps links the options fetch to the later sign-up post. A
 * successful registration saves the session and opens the preferences screen.
 */
package com.renrozo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.renrozo.bean.ClassOptionDetails;
import com.renrozo.custom.AlertDialogUtility;
import com.renrozo.custom.ClassAPIResponse;
import com.renrozo.custom.GlobalData;
import com.renrozo.custom.Internet_Check;
import com.renrozo.custom.LocationHandler;
import com.renrozo.custom.LocationHandler.LocationUpdate;
import com.renrozo.custom.LogM;
import com.renrozo.custom.MyEditText;
import com.renrozo.custom.MyTextView;
import com.renrozo.custom.SessionManager;
import com.renrozo.modal.auxiliary.PostModelParams;
import com.renrozo.pojo.GetLookUp;
import com.renrozo.task.GetLatitudeLongitudeFromAddressTask;
import com.renrozo.utils.IHandlePermissions;
import com.renrozo.utils.PermissionUtils;
import com.renrozo.utils.RenroZoUtils;
import com.renrozo.webservice.WebClient;
import com.renrozo.webservice.RenroZoRestClient;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses lint's NewApi warnings for the whole class, which covers the requestPermissions call
 * in requestPermission, available from API 23.
 */
@SuppressLint("NewApi")
public class SignupActivity extends Activity implements WebClient,
		IHandlePermissions {

	private MyEditText etEmail, etPassword, etLocation, etOccupation,
			etHobbies;
	/**
	 * Filled once by addDataToAgeAdapter with "15" to "99", 85 entries, so spinner index 0 is age
	 * 15.
	 */
	private ArrayList<String> alAge = new ArrayList<String>();
	private ArrayList<ClassOptionDetails> alOptions = new ArrayList<ClassOptionDetails>();
	private LinearLayout llContinue_Header, llBack_Header, mLinearEmail,
			mLinearPassword;
	private RelativeLayout rlAge, rlSex, rlOptions;
	private Spinner spAge, spSex, spOptions;

	private MyTextView tvContinue, tvAge, tvSex, tvOptions;
	private String[] arraySex = { "Male", "Female" };

	/**
	 * Shared by the options fetch and the registration post; each creates a new dialog and stores
	 * it here, and each callback dismisses whichever is current.
	 */
	private ProgressDialog progress;
	/**
	 * mType is "Application" when no extras arrive, otherwise the AccountType extra. mExternalId
	 * stays null for an application sign-up.
	 */
	private String mType, mExternalId;
	private List<GetLookUp> mLookUps;
	private String mFirstName, mLastName, mEmail, mAddress, mGender;
	private ImageView ivBack, ivSeperatorEmail;

	/**
	 * Created at field initialisation with this activity passed in; RequestLocation registers the
	 * listener that fills the location field.
	 */
	private LocationHandler locationHandler = new LocationHandler(this);
	public boolean flag_GPS = false;
	private Dialog dialog;
	/**
	 * Set once any of the age, sex or options rows is tapped, so GoBack asks for confirmation even
	 * when every text field is empty.
	 */
	private boolean flag_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Static pointer to the foreground screen. It is set here and in onResume and cleared in
		// onPause.
		GlobalData.currentActivity = this;
		setContentView(R.layout.activity_signup);
		FlurryAgent.logEvent("SignUpScreen");
		// Phones are locked to portrait, while tablets follow the sensor and user settings.
		if (!GlobalData.isTablet(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}

		initObjects();
		// Must run after initObjects, because the sex selection reads mGender, which initObjects
		// sets from the extras.
		addDataToAgeAdapter();

		// The runtime location permission is requested on API levels above Lollipop; a grant
		// reaches onRequestPermissionsResult, which starts the location request.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			PermissionUtils permissionUtils = new PermissionUtils(this);
			permissionUtils.requestRuntimeLocationPermission();
		}
	}

	@Override
	protected void onPause() {
		GlobalData.currentActivity = null;
		super.onPause();
	}

	/**
	 * Binds the views, then either starts a location lookup or shows the GPS dialog, and fetches
	 * the spend options. It then attaches the click and selection listeners and adapts the form to
	 * the account type from the extras.
	 */
	private void initObjects() {
		mLookUps = new ArrayList<GetLookUp>();

		etEmail = (MyEditText) findViewById(R.id.etEmail);
		etPassword = (MyEditText) findViewById(R.id.etPassword);
		etLocation = (MyEditText) findViewById(R.id.etLocation);
		etOccupation = (MyEditText) findViewById(R.id.etOccupation);
		etHobbies = (MyEditText) findViewById(R.id.etHobbies);

		llContinue_Header = (LinearLayout) findViewById(R.id.llContinue_Header);
		llBack_Header = (LinearLayout) findViewById(R.id.llBack_Header);
		mLinearEmail = (LinearLayout) findViewById(R.id.layoutEmail);
		mLinearPassword = (LinearLayout) findViewById(R.id.layoutPassword);
		ivSeperatorEmail =  (ImageView) findViewById(R.id.seperatorEmail);

		rlAge = (RelativeLayout) findViewById(R.id.rlAge);
		rlSex = (RelativeLayout) findViewById(R.id.rlSex);
		rlOptions = (RelativeLayout) findViewById(R.id.rlOptions);
		ivBack = (ImageView) findViewById(R.id.ivBack);

		spAge = (Spinner) findViewById(R.id.spAge);
		spSex = (Spinner) findViewById(R.id.spSex);
		spOptions = (Spinner) findViewById(R.id.spOptions);

		tvContinue = (MyTextView) findViewById(R.id.tvContinue);
		tvAge = (MyTextView) findViewById(R.id.tvAge);
		tvSex = (MyTextView) findViewById(R.id.tvSex);
		tvOptions = (MyTextView) findViewById(R.id.tvOptions);
		// If either the GPS or the network provider is on, the location lookup starts at once.
		LocationManager mLocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (mLocManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| mLocManager
						.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			RequestLocation();
		} else {
			// flag_GPS tells onResume to check the providers again after the user returns from the
			// location settings.
			flag_GPS = true;
			DialogGPSCheck();
		}
		// The spend options are needed before sign-up can finish, so without a connection the
		// screen shows an alert and closes.
		if (Internet_Check.checkInternetConnection(this)) {
			requestgetOptionsWebservice();
		} else {
			AlertDialogUtility.showAlert(this,
					getString(R.string.internet_alert_message));
			finish();
		}

		llBack_Header.setOnClickListener(clickListener);
		llContinue_Header.setOnClickListener(clickListener);

		rlAge.setOnClickListener(clickListener);
		rlSex.setOnClickListener(clickListener);
		rlOptions.setOnClickListener(clickListener);

		spAge.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// Shows the chosen age with a suffix, for example index 0 gives "15 years old".
				tvAge.setText(arg0.getItemAtPosition(arg2) + " years old");
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		spSex.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				tvSex.setText("" + arg0.getItemAtPosition(arg2));
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		spOptions.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				tvOptions.setText("" + arg0.getItemAtPosition(arg2));
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		// If extras exist but lack AccountType, mType becomes "" and matches neither branch. It is
		// also not "Application", so clickonRegistration uses the branch that skips the email and
		// password checks.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mType = bundle.getString("AccountType", "");
			// This external type arrives with email, names, gender, address and an id. The email
			// is shown read-only, the address pre-fills the location, and the password row is
			// hidden because no password is checked.
			if (mType.equals("Facebook")) {
				mEmail = bundle.getString("Email", "");
				mFirstName = bundle.getString("FirstName", "");
				mLastName = bundle.getString("LastName", "");
				mGender = bundle.getString("Gender", "");
				mAddress = bundle.getString("Address", "");
				mExternalId = bundle.getString("ExternalId", "");

				mLinearPassword.setVisibility(View.GONE);
				ivSeperatorEmail.setVisibility(View.GONE);
				etEmail.setText(mEmail);
				etEmail.setEnabled(false);
				etLocation.setText(mAddress);

			} else if (mType.equals("Twitter")) {
				// This external type supplies only an id, so both the email and password rows are
				// hidden and the Email value posted later is an empty string.
				mLinearEmail.setVisibility(View.GONE);
				mLinearPassword.setVisibility(View.GONE);
				ivSeperatorEmail.setVisibility(View.GONE);
				mExternalId = bundle.getString("ExternalId", "");
			}
		} else {
			// With no extras at all the screen is a plain email and password sign-up, and only
			// then are those two fields validated.
			mType = "Application";
		}

	}

	/**
	 * Fills the age spinner from 15 to 99 inclusive and the sex spinner from arraySex.
	 */
	private void addDataToAgeAdapter() {

		for (int i = 15; i <= 99; i++) {
			alAge.add(String.valueOf(i));
		}

		ArrayAdapter<String> AgeAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, alAge);
		AgeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spAge.setAdapter(AgeAdapter);

		ArrayAdapter<String> SexAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, arraySex);
		SexAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spSex.setAdapter(SexAdapter);
		// Index 1 is "Female" because of the order in arraySex. Any other gender value, or none
		// outside a Facebook sign-up, leaves the default "Male" at index 0. setAdapter resets the
		// selection, so it is set after it.
		if ("female".equals(mGender)) {
			spSex.setSelection(1);
		}

	}

	/**
	 * Shared by the back header, the Continue header and the three spinner rows. Each tap first
	 * hides the keyboard.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			HideKeyboard();
			// While Continue is disabled, during a registration or after an empty options list,
			// every tap here is ignored, the back header included. The hardware back button still
			// works through onBackPressed.
			if (llContinue_Header.isEnabled()) {

				switch (v.getId()) {

				case R.id.rlAge:
					// The rows open their spinners programmatically; touching any of them counts
					// as user input for the back confirmation.
					flag_back = true;
					spAge.performClick();
					break;

				case R.id.rlSex:
					flag_back = true;
					spSex.performClick();
					break;

				case R.id.rlOptions:
					flag_back = true;
					spOptions.performClick();
					break;

				case R.id.llBack_Header:
					GoBack();
					break;

				case R.id.llContinue_Header:
					// Disabled before validation so a second tap cannot start a second request.
					// Every validation failure and every failed request enables it again.
					llContinue_Header.setEnabled(false);
					clickonRegistration();
					break;

				default:
					break;
				}
			}
		}
	};

	/**
	 * Checks the fields in a fixed order and stops at the first problem, showing one toast,
	 * focusing that field and opening the keyboard. Password length is counted after trimming and
	 * must be 6 to 20; for example "abc12" (5) fails, and so would 21 characters. A bad password
	 * is cleared before refocusing. Only when all checks pass and a connection exists does it call
	 * requestSignUpWebService, which leaves Continue disabled.
	 */
	private void clickonRegistration() {

		if (mType.equals("Application")) {
			Pattern pattern = Pattern
					.compile("^[_A-Za-z0-9-\\+]+(\\."
							+ "[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*"+
							"(\\.[A-Za-z]{2,})$");
			Matcher matcher_email = pattern.matcher(etEmail.getText().toString()
					.trim());

			if (etEmail.getText().toString().trim().equals("")) {
				llContinue_Header.setEnabled(true);
				AlertDialogUtility
						.showNegativeToast(
								this,
								getResources().getString(
										R.string.SignUp_alert_email_empty));
				etEmail.setText("");
				etEmail.requestFocus();
				openKeyboard(etEmail);
			} else if (!matcher_email.matches()) {
				llContinue_Header.setEnabled(true);
				AlertDialogUtility
						.showNegativeToast(
								this,
								getResources()
										.getString(
												R.string.SignUp_alert_email_incorrect));
				etEmail.requestFocus();
				openKeyboard(etEmail);
			} else if (etPassword.getText().toString().trim().equals("")) {
				llContinue_Header.setEnabled(true);
				AlertDialogUtility
						.showNegativeToast(
								this,
								getResources().getString(
										R.string.Signup_alert_password_empty));
				etPassword.setText("");
				etPassword.requestFocus();
				openKeyboard(etPassword);
			} else if (etPassword.getText().toString().trim().length() < 6
					|| etPassword.getText().toString().trim().length() > 20) {
				llContinue_Header.setEnabled(true);
				AlertDialogUtility
						.showNegativeToast(
								this,
								getResources()
										.getString(
												R.string.Signup_alert_password_incorrect));
				etPassword.setText("");
				etPassword.requestFocus();
				openKeyboard(etPassword);
			} else if (etLocation.getText().toString().trim().equals("")) {
				llContinue_Header.setEnabled(true);
				AlertDialogUtility
						.showNegativeToast(
								this,
								getResources().getString(
										R.string.Signup_alert_location_empty));
				etLocation.requestFocus();
				openKeyboard(etLocation);
			} else if (etOccupation.getText().toString().trim().equals("")) {
				llContinue_Header.setEnabled(true);
				AlertDialogUtility
						.showNegativeToast(
								this,
								getResources()
										.getString(
												R.string.Signup_alert_occupation_empty));
				etOccupation.requestFocus();
				openKeyboard(etOccupation);
			} else if (etHobbies.getText().toString().trim().equals("")) {
				llContinue_Header.setEnabled(true);
				AlertDialogUtility.showNegativeToast(this, getResources()
						.getString(R.string.Signup_alert_hobbies_empty));
				etHobbies.requestFocus();
				openKeyboard(etHobbies);
			} else if (etLocation.getText().toString().trim().equals("")) {
				llContinue_Header.setEnabled(true);
				AlertDialogUtility
						.showNegativeToast(
								this,
								getResources().getString(
										R.string.Signup_alert_location_empty));
				etLocation.requestFocus();
				openKeyboard(etLocation);
			} else if (etOccupation.getText().toString().trim().equals("")) {
				llContinue_Header.setEnabled(true);
				AlertDialogUtility
						.showNegativeToast(
								this,
								getResources()
										.getString(
												R.string.Signup_alert_occupation_empty));
				etOccupation.requestFocus();
				openKeyboard(etOccupation);
			} else if (etHobbies.getText().toString().trim().equals("")) {
				llContinue_Header.setEnabled(true);
				AlertDialogUtility.showNegativeToast(this, getResources()
						.getString(R.string.Signup_alert_hobbies_empty));
				etHobbies.requestFocus();
				openKeyboard(etHobbies);
			} else if (Internet_Check.checkInternetConnection(this)) {
				HideKeyboard();
				requestSignUpWebService();
			} else {
				llContinue_Header.setEnabled(true);
				AlertDialogUtility.showNegativeToast(this, getResources()
						.getString(R.string.internet_alert_message));
			}

		} else {
			// Externally linked accounts get their identity from the extras, so only location,
			// occupation and hobbies are checked.
			if (etLocation.getText().toString().trim().equals("")) {
				llContinue_Header.setEnabled(true);
				AlertDialogUtility
						.showNegativeToast(
								this,
								getResources().getString(
										R.string.Signup_alert_location_empty));
				etLocation.requestFocus();
				openKeyboard(etLocation);
			} else if (etOccupation.getText().toString().trim().equals("")) {
				llContinue_Header.setEnabled(true);
				AlertDialogUtility
						.showNegativeToast(
								this,
								getResources()
										.getString(
												R.string.Signup_alert_occupation_empty));
				etOccupation.requestFocus();
				openKeyboard(etOccupation);
			} else if (etHobbies.getText().toString().trim().equals("")) {
				llContinue_Header.setEnabled(true);
				AlertDialogUtility.showNegativeToast(this, getResources()
						.getString(R.string.Signup_alert_hobbies_empty));
				etHobbies.requestFocus();
				openKeyboard(etHobbies);
			} else if (etLocation.getText().toString().trim().equals("")) {
				llContinue_Header.setEnabled(true);
				AlertDialogUtility
						.showNegativeToast(
								this,
								getResources().getString(
										R.string.Signup_alert_location_empty));
				etLocation.requestFocus();
				openKeyboard(etLocation);
			} else if (etOccupation.getText().toString().trim().equals("")) {
				llContinue_Header.setEnabled(true);
				AlertDialogUtility
						.showNegativeToast(
								this,
								getResources()
										.getString(
												R.string.Signup_alert_occupation_empty));
				etOccupation.requestFocus();
				openKeyboard(etOccupation);
			} else if (etHobbies.getText().toString().trim().equals("")) {
				llContinue_Header.setEnabled(true);
				AlertDialogUtility.showNegativeToast(this, getResources()
						.getString(R.string.Signup_alert_hobbies_empty));
				etHobbies.requestFocus();
				openKeyboard(etHobbies);
			} else if (Internet_Check.checkInternetConnection(this)) {
				HideKeyboard();
				requestSignUpWebService();
			} else {
				llContinue_Header.setEnabled(true);
				AlertDialogUtility.showNegativeToast(this, getResources()
						.getString(R.string.internet_alert_message));
			}
		}

	}

	/***************************************************
	 * Handling Webservice Code
	 *************************************************/

	/************* Webservice to get Preference-Options *******************/

	private void requestgetOptionsWebservice() {
		// The dialog cannot be cancelled, so the screen stays blocked until the options request
		// succeeds or fails.
		progress = new ProgressDialog(this);
		progress.setMessage("Loading...");
		progress.setCancelable(false);
		progress.show();
		RenroZoRestClient<String> renroZoRestClient = new RenroZoRestClient<String>();
		// Fetches the spend options; the list order decides both the spinner items and the index
		// later used into mLookUps.
		renroZoRestClient.get("Lookup/Get", new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {

				// The response is a JSON array parsed by Gson into GetLookUp objects that replace
				// the empty list from initObjects.
				Type type = new TypeToken<List<GetLookUp>>() {
				}.getType();
				Gson gson = new Gson();
				mLookUps = gson.fromJson(response, type);
				ArrayList<String> aloptions_name = new ArrayList<String>();
				// An empty lookup list disables both the options spinner and Continue, so sign-up
				// cannot continue. The progress dialog is dismissed on both paths.
				if (mLookUps.size() > 0) {

					// Spinner position i shows the text of mLookUps.get(i), and
					// requestSignUpWebService relies on this match to read the value and id of the
					// chosen option.
					for (GetLookUp getLookUp : mLookUps) {

						aloptions_name.add(getLookUp.getSpendOptions());
					}
					ArrayAdapter<String> OptionsAdapter = new ArrayAdapter<String>(
							SignupActivity.this,
							android.R.layout.simple_spinner_item,
							aloptions_name);
					OptionsAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spOptions.setAdapter(OptionsAdapter);
					spOptions.setSelection(0);
					if (progress.isShowing())
						progress.dismiss();

				} else {
					progress.dismiss();
					spOptions.setEnabled(false);
					llContinue_Header.setEnabled(false);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// A failed fetch closes the screen after the error toast, since sign-up cannot
				// continue without options.
				if (progress.isShowing())
					progress.dismiss();
				spOptions.setEnabled(false);
				llContinue_Header.setEnabled(false);
				AlertDialogUtility.showNegativeToast(SignupActivity.this,
						getString(R.string.error));
				finish();

			}
		});
	}

	/**
	 * Geocodes the typed location first and posts the registration only after coordinates come
	 * back. The result is read in onPostExecute from apiResponse, the object handed to the task.
	 */
	private void requestSignUpWebService() {
		final ClassAPIResponse apiResponse = new ClassAPIResponse();

		GetLatitudeLongitudeFromAddressTask getLatitudeLongitudeFromAddressTask = new GetLatitudeLongitudeFromAddressTask(
				this, apiResponse, etLocation.getText().toString().trim()) {
			protected void onPostExecute(String string_to_check) {
				super.onPostExecute(string_to_check);
				// Status "1" means coordinates were found; any other status sends the user back to
				// the location field.
				if (apiResponse.status.equals("1")) {
					ArrayList<NameValuePair> param;
					try {
						param = new ArrayList<NameValuePair>();
						// UserId and both name fields are always sent empty; the selected spinner
						// texts are sent for Age and Gender.
						param.add(new BasicNameValuePair("UserId", ""));
						param.add(new BasicNameValuePair("FirstName", ""));
						param.add(new BasicNameValuePair("LastName", ""));
						param.add(new BasicNameValuePair("Email", etEmail
								.getText().toString().trim()));
						param.add(new BasicNameValuePair("Password",
								etPassword.getText().toString().trim()));
						param.add(new BasicNameValuePair("Age", spAge
								.getSelectedItem().toString().trim()));
						param.add(new BasicNameValuePair("Gender", spSex
								.getSelectedItem().toString().trim()));
						param.add(new BasicNameValuePair("Occupation",
								etOccupation.getText().toString().trim()));
						param.add(new BasicNameValuePair("Latitude",
								apiResponse.latitude));
						param.add(new BasicNameValuePair("Longitude",
								apiResponse.longitude));
						param.add(new BasicNameValuePair("Address",
								etLocation.getText().toString().trim()));
						param.add(new BasicNameValuePair("DeviceToken",
								GlobalData.GCM_ID));
						param.add(new BasicNameValuePair("Platform", "Android"));
						// For an application sign-up mExternalId is null, and org.json removes a
						// key when putting a null value. The ExternalId key is therefore left out
						// of the JSON rather than sent empty.
						param.add(new BasicNameValuePair("ExternalId",
								mExternalId));
						param.add(new BasicNameValuePair("AccountType", mType));
						// Sends the display text of the chosen spend option, while
						// YearlySpentOnApps below sends its id.
						param.add(new BasicNameValuePair(
								"YearlySpentValue",
								mLookUps.get(spOptions.getSelectedItemPosition())
										.getSpendOptions()));

						progress = new ProgressDialog(SignupActivity.this);
						progress.setMessage("Registering...");
						progress.setCancelable(false);
						progress.show();

						// Copies every name and value pair into one flat JSON object, in list
						// order.
						JSONObject jsonObject = new JSONObject();
						for (int i = 0; i < param.size(); i++) {
							jsonObject.put(param.get(i).getName(),
									param.get(i).getValue());
						}

						// The hobbies text becomes a one-element array as typed, for example
						// "chess, music" is sent as ["chess, music"].
						JSONArray array = new JSONArray();
						array.put(etHobbies.getText().toString().trim());
						jsonObject
								.put("YearlySpentOnApps",
										mLookUps.get(
												spOptions
														.getSelectedItemPosition())
												.getId());
						jsonObject.put("IsPreferenceSet", true);
						jsonObject.put("Hobbies", array);

						PostModelParams postModelParams = new PostModelParams();
						postModelParams.setJSONStr(jsonObject.toString());

						AsyncHttpClient client = new AsyncHttpClient();
						client.setTimeout(RenroZoUtils.TIME_OUT);
						// The JSON is sent as a UTF-8 body with content type application/json and
						// the timeout from RenroZoUtils.
						StringEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");
						client.post(null, RenroZoUtils.BASIC_URL + RenroZoUtils.REGISTER,entity,"application/json", new AsyncHttpResponseHandler() {

							@Override
							public void onSuccess(String response) {
								if (progress.isShowing()) {
									progress.dismiss();
								}
								// The whole response body is kept as the user id and saved
								// together with the account type.
								String userId = response + "";
								SessionManager.saveUserDetail(
										SignupActivity.this, userId);
								SessionManager.saveUserType(SignupActivity.this,
										mType);
								// Moving to Preference Screen after successful
								// registration

								Intent intentEditPref = new Intent(
										SignupActivity.this,
										SetPreferencesActivity.class);
								// The "login_pref" extra is passed to the preferences screen, and
								// this screen finishes so back does not return to the form.
								intentEditPref
										.putExtra("Key", "login_pref");
								startActivity(intentEditPref);
								finish();

							}

							@Override
							public void onFailure(Throwable error, String message) {
								if (progress.isShowing())
									progress.dismiss();

								// Quotes are stripped from the error text, so a body of "\"Email
								// exists\"" is shown as Email exists; a null or empty message
								// falls back to the generic error string.
								if (message != null && message.contains("\"")) {
									message = message.replaceAll("\"", "");
								}
									Log.d("Test","Test");
								if (message != null && !message.equals("")) {
									AlertDialogUtility.showNegativeToast(
											SignupActivity.this, message);
								} else {
									AlertDialogUtility
											.showNegativeToast(
													SignupActivity.this,
													getString(R.string.error));
								}
								llContinue_Header.setEnabled(true);
							}
						});

						Log.w("log_tag", "");

					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					// Geocoding failed, so Continue is re-enabled and the user is sent back to the
					// location field.
					llContinue_Header.setEnabled(true);
					AlertDialogUtility
							.showNegativeToast(
									SignupActivity.this,
									getResources()
											.getString(
													R.string.Signup_alert_location_incorrect));
					etLocation.requestFocus();
					openKeyboard(etLocation);
				}

			}
		};
		// The geocoding task starts only with a connection; otherwise a toast is shown and no
		// request is made.
		if (Internet_Check.checkInternetConnection(this)) {
			getLatitudeLongitudeFromAddressTask.execute();
		} else {
			AlertDialogUtility.showNegativeToast(this, getResources()
					.getString(R.string.internet_alert_message));
		}

	}

	/**
	 * Shows a full-screen dialog that cannot be dismissed by back or by tapping outside. Cancel
	 * closes it, while Settings opens the system location settings and leaves it open. onResume
	 * closes it once a provider is enabled.
	 */
	public void DialogGPSCheck() {

		dialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.dialog_gps_checker);
		// This changes the soft input mode of the activity window, not of the dialog.
		getWindow().setSoftInputMode(
				LayoutParams.SOFT_INPUT_STATE_VISIBLE
						| LayoutParams.SOFT_INPUT_ADJUST_PAN);
		dialog.setCancelable(false);
		final Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
		final Button btnSettings = (Button) dialog
				.findViewById(R.id.btnSettings);
		final Typeface font = Typeface.createFromAsset(getAssets(),
				"Avenir_bold.ttf");
		btnCancel.setTypeface(font);
		btnSettings.setTypeface(font);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				HideKeyboard();
				dialog.dismiss();
			}
		});

		btnSettings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				startActivity(intent);
			}
		});
		dialog.show();
	}

	/**
	 * Asks LocationHandler for a fix and, on success, reverse-geocodes it to fill the location
	 * field.
	 */
	private void RequestLocation() {
		locationHandler.requestForLocation();
		locationHandler
				.setLocationUpdateListerner(new LocationUpdate() {

					@Override
					public void onLocationFindSucess(Location location) {
						try {
							Geocoder geocoder;
							List<Address> addresses;
							geocoder = new Geocoder(SignupActivity.this,
									Locale.getDefault());
							// Only the first match is used. With no match, get(0) throws and the
							// catch leaves the field unchanged, as it does for any geocoder error.
							addresses = geocoder.getFromLocation(
									location.getLatitude(),
									location.getLongitude(), 1);

							String address = addresses.get(0)
									.getAddressLine(0).toString();
							// The field reads "locality, first address line, country", which is
							// the text later geocoded on Continue.
							etLocation.setText(addresses.get(0)
									.getLocality()
									+ ", "
									+ address
									+ ", "
									+ addresses.get(0).getCountryName());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onLocationFindError(String msg) {
						// A location error only logs; the location field keeps whatever the user
						// typed.
						Log.d("locatoin", "dsgd");
						if (msg
								.equals(LocationHandler.ERROR_PROVIDER_NOT_FOUND)) {

						}
					}
				});
	}

	/******************** Other Utility Methods ********************/

	private void openKeyboard(EditText editText) {
		// Flag 0 requests the keyboard without forcing it.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, 0);
	}

	// Hiding the forcasted Keyboard.
	private void HideKeyboard() {
		// Nothing happens when no view has focus, since the window token comes from the focused
		// view.
		InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		View focusedView = getCurrentFocus();
		if (focusedView != null) {
			inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onBackPressed() {
		HideKeyboard();
		GoBack();
	}

	private void GoBack() {
		// Leaves straight for the login screen only when all five text fields are empty and no
		// spinner row was tapped. A pre-filled email or a geocoded location therefore always leads
		// to the confirmation.
		if ((etEmail.getText().toString().length() <= 0)
				&& (etPassword.getText().toString().length() <= 0)
				&& (etLocation.getText().toString().length() <= 0)
				&& (etOccupation.getText().toString().length() <= 0)
				&& (etHobbies.getText().toString().length() <= 0)
				&& !flag_back) {
			Intent intent = new Intent(SignupActivity.this,
					LoginActivity.class);
			startActivity(intent);
			finish();
		} else {
			// Only the positive button is handled; cancelling the confirmation leaves the user on
			// the form.
			AlertDialogUtility.showConfirmAlert(this,
					"Are you sure to go back?",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							Intent intent = new Intent(SignupActivity.this,
									LoginActivity.class);
							startActivity(intent);
							finish();

						}

					});

		}

	}

	@Override
	protected void onResume() {
		GlobalData.currentActivity = this;
		super.onResume();
		LogM.d("On REsume in SignUp");
		// flag_GPS is set only when the GPS dialog was shown. Once a provider is on, the dialog
		// closes and the location is requested, on API 23 and later only if permission is already
		// granted.
		if (flag_GPS) {
			LocationManager mLocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			if (mLocManager
					.isProviderEnabled(LocationManager.GPS_PROVIDER)
					|| mLocManager
							.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				flag_GPS = false;
				dialog.dismiss();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					PermissionUtils permissionUtils = new PermissionUtils(
							SignupActivity.this);
					if (permissionUtils.checkRuntimeLocationPermission()) {
						RequestLocation();

					}
				} else {
					RequestLocation();
				}
			}
		}

	}

	@Override
	public <T> void onSuccess(T result) {
		Log.d("Test","Test");
	}

	@Override
	public void onFailure(String message) {
		Log.d("Test","Test");
		AlertDialogUtility.showAlert(getApplicationContext(), message);
	}


	@Override
	public void requestPermission(String[] permissions, int requestCode) {
		// Forwards to the framework permission request, whose result arrives in
		// onRequestPermissionsResult.
		requestPermissions(permissions, requestCode);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case PermissionUtils.REQUEST_CODE_SOME_FEATURES_PERMISSIONS:

			// RequestLocation runs once for each granted permission, so two granted permissions
			// start two requests. Denied ones are only logged.
			for (int i = 0; i < permissions.length; i++) {
				if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
					Log.d("Permissions",
							"Permission Granted: " + permissions[i]);
					RequestLocation();

				} else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
					Log.d("Permissions", "Permission Denied: " + permissions[i]);
				}
			}
			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
			break;
		}

	}

}
