/*
 * Lets a signed-in user view and edit a stored profile (age, sex, location, occupation, hobbies,
 * yearly spend on apps) and change the password. Start-up runs as a chain: a progress dialog is
 * shown, the spend-option lookup list is fetched and fed to its spinner, then the user record is
 * fetched and written into the widgets, and last setOldData snapshots those values and closes the
 * dialog. Saving checks the text fields, geocodes the typed address, posts the profile as JSON and
 * moves on to RecommendAppActivity. A separate dialog checks the passwords before posting a change
 * request, and the shared progress dialog covers each network call.
 */
package com.renrozo;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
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
import com.renrozo.custom.KeyboardUtility;
import com.renrozo.custom.LogM;
import com.renrozo.custom.MyEditText;
import com.renrozo.custom.MyTextView;
import com.renrozo.custom.MyUtility;
import com.renrozo.custom.SessionManager;
import com.renrozo.modal.auxiliary.PostModelParams;
import com.renrozo.pojo.GetLookUp;
import com.renrozo.pojo.GetUser;
import com.renrozo.task.GetLatitudeLongitudeFromAddressTask;
import com.renrozo.utils.RenroZoUtils;
import com.renrozo.webservice.RenroZoRestClient;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/** 
 * Edit profile activity
 */
public class EditProfileActivity extends Activity
{

	/**
	 * Set to this in initObjects; the response callbacks use it to build the spend adapter and
	 * cast it to Activity for toasts.
	 */
	private Context mContext;

	private LinearLayout llBack_header, llPassword, llEmail, llSave_header;

	private MyTextView tvSave, tvPassword, tvAge, tvSex, tvOptions;

	/**
	 * The three password fields live in the change-password dialog, so they stay null until
	 * DialogChangePassword runs and are bound again each time it opens.
	 */
	private MyEditText etEmail, etLocation, etOccupation, etHobbies, etCurrentPassword, etNewPassword,
		etConfirmPassword;

	private RelativeLayout rlAge, rlSex, rlOptions;

	private Spinner spAge, spSex, spOptions;

	/**
	 * Filled with the strings "15" to "99"; the profile loader finds the stored age by its index
	 * in this list.
	 */
	private ArrayList<String> alAge = new ArrayList<String>();

	private ArrayList<ClassOptionDetails> alOptions = new ArrayList<ClassOptionDetails>();

	private ImageView ivPassword;

	/**
	 * Order matters: the profile loader selects index 0 for "Male" and index 1 for any other
	 * gender.
	 */
	private String[] arraySex =
	{ "Male", "Female" };

	/**
	 * Replaced by the parsed lookup response; its positions match the spOptions items one to one,
	 * so the spinner position indexes it when saving.
	 */
	private List<GetLookUp> mLookUps;

	/**
	 * One progress dialog for the whole screen: it cannot be cancelled, is shown at start and
	 * before each POST, and each callback dismisses it.
	 */
	private ProgressDialog mDialog;

	/**
	 * Kept as a field so the change-password success callback can dismiss it.
	 */
	private Dialog dialog;

	/**
	 * Snapshot of the loaded values; they stay null until setOldData runs, and the back handler
	 * checks old_age for that.
	 */
	private String old_age, old_hobbies, old_location, old_occupation, old_password, old_sex,
		old_yearlySpendOnAps;

	private boolean flag_back;

	private void addDataToAgeAdapter()
	{

		// Gives 85 entries; age n sits at index n - 15, so age 30 is at index 15.
		for (int i = 15; i <= 99; i++)
		{
			alAge.add(String.valueOf(i));
		}

		// The spinners must already be bound by initObjects, which onCreate runs before this
		// method.
		ArrayAdapter<String> AgeAdapter = new ArrayAdapter<String>(this,
			android.R.layout.simple_spinner_item, alAge);
		AgeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spAge.setAdapter(AgeAdapter);

		ArrayAdapter<String> SexAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
			arraySex);
		SexAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spSex.setAdapter(SexAdapter);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_profile);
		
		// Registers this screen in shared global state; onPause clears it and onResume sets it
		// again.
		GlobalData.currentActivity = this;		
		
		FlurryAgent.logEvent("EditProfileScreen");

		// Phones are locked to portrait, while tablets may rotate.
		if (!GlobalData.isTablet(this))
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		else
		{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}

		// initObjects binds the views and starts the lookup request; the age list filled here is
		// needed when the profile response later selects the stored age.
		initObjects();
		addDataToAgeAdapter();
	}


	/**
	 * Remember the values loaded from the server to detect later edits
	 */
	private void setOldData()
	{
		// Values are read back from the widgets, not from the response, so the later comparison
		// works on the same trimmed widget text, e.g. age as the spinner string "30".
		old_age = spAge.getSelectedItem().toString().trim();
		old_hobbies = etHobbies.getText().toString().trim();
		old_location = etLocation.getText().toString().trim();
		old_occupation = etOccupation.getText().toString().trim();
		old_password = tvPassword.getText().toString().trim();
		old_sex = spSex.getSelectedItem().toString().trim();
		old_yearlySpendOnAps = spOptions.getSelectedItem().toString().trim();

		// Closes the loading dialog shown in initObjects, which ends the start-up chain.
		if (mDialog.isShowing())
		{
			mDialog.dismiss();
		}
	}


	/**
	 * Method to check that the user has made any changes in the profile or not
	 */
	private boolean isAnyChangesInUserDetail()
	{
		// Compares each snapshot with the current widget value in a fixed order and returns true
		// at the first difference. It needs setOldData to have run, since a null old_age would
		// throw here. Email is not compared because its field cannot be edited.
		if (!old_age.equals(spAge.getSelectedItem().toString().trim()))
		{
			LogM.w("old_age..." + old_age);
			return true;
		}
		else if (!old_hobbies.equals(etHobbies.getText().toString().trim()))
		{
			LogM.w("old_hobbies..." + old_hobbies);
			return true;
		}
		else if (!old_location.equals(etLocation.getText().toString().trim()))
		{
			LogM.w("old_location..." + old_location);
			return true;
		}
		else if (!old_occupation.equals(etOccupation.getText().toString().trim()))
		{
			LogM.w("old_occupation..." + old_occupation);
			return true;
		}
		else if (!old_password.equals(tvPassword.getText().toString().trim()))
		{
			// Unlike the other branches, this one leaves the value out of the log.
			LogM.w("old_password...");
			return true;
		}
		else if (!old_sex.equals(spSex.getSelectedItem().toString().trim()))
		{
			LogM.w("old_sex..." + old_sex);
			return true;
		}
		else if (!old_yearlySpendOnAps.equals(spOptions.getSelectedItem().toString().trim()))
		{
			LogM.w("old_yearlySpendOnAps..." + old_yearlySpendOnAps);
			return true;
		}
		else
		{
			return false;
		}
	}

	private void initObjects()
	{
		mContext = this;
		// Shown at once and kept up until setOldData or a failure or offline branch dismisses it,
		// so the form cannot be used while half loaded.
		mDialog = new ProgressDialog(mContext);
		mLookUps = new ArrayList<GetLookUp>();
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setMessage("Loading...");
		mDialog.setCancelable(false);
		mDialog.show();

		etEmail = (MyEditText) findViewById(R.id.etEmail);
		etLocation = (MyEditText) findViewById(R.id.etLocation);
		etOccupation = (MyEditText) findViewById(R.id.etOccupation);
		etHobbies = (MyEditText) findViewById(R.id.etHobbies);


		llBack_header = (LinearLayout) findViewById(R.id.llBack_header);
		llSave_header = (LinearLayout) findViewById(R.id.llSave_Header);
		llEmail = (LinearLayout) findViewById(R.id.llEmail);

		rlAge = (RelativeLayout) findViewById(R.id.rlAge);
		rlSex = (RelativeLayout) findViewById(R.id.rlSex);
		rlOptions = (RelativeLayout) findViewById(R.id.rlOptions);

		spAge = (Spinner) findViewById(R.id.spAge);
		spSex = (Spinner) findViewById(R.id.spSex);
		spOptions = (Spinner) findViewById(R.id.spOptions);

		tvPassword = (MyTextView) findViewById(R.id.tvPassword);
		tvSave = (MyTextView) findViewById(R.id.tvSave);
		tvAge = (MyTextView) findViewById(R.id.tvAge);
		tvSex = (MyTextView) findViewById(R.id.tvSex);
		tvOptions = (MyTextView) findViewById(R.id.tvOptions);

		ivPassword = (ImageView) findViewById(R.id.ivPassword);
		llPassword = (LinearLayout) findViewById(R.id.llPassword);

		// Email is shown but read-only.
		etEmail.setEnabled(false);
		etEmail.clearFocus();
		etEmail.setFocusable(false);


		tvSave.setText("Save");

		// Back-button rule: a "Key" extra of "login_pref" always hides it; any other "Key" hides
		// it only when the tag id is "0". Extras without a "Key" leave the layout's visibility as
		// it is.
		if (getIntent().getExtras() != null)
		{
			if (getIntent().getExtras().get("Key") != null)
			{
				if (getIntent().getExtras().get("Key").toString().equals("login_pref"))
				{
					llBack_header.setVisibility(View.INVISIBLE);
				}
				else
				{
					if (SessionManager.getTagId(this).equals("0"))
					{
						llBack_header.setVisibility(View.INVISIBLE);
					}
					else
					{
						llBack_header.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		else
		{
			// With no extras, a tag id of "0" hides the back button, and any other tag id keeps
			// the layout default.
			if (SessionManager.getTagId(this).equals("0"))
			{
				llBack_header.setVisibility(View.INVISIBLE);
			}
		}

		// Social logins hide the password row, and Twitter logins also hide the email row. The
		// user type checked below can hide the same rows, so either source is enough.
		if (SessionManager.getSocialLogin(this))
		{
			ivPassword.setVisibility(View.GONE);
			llPassword.setVisibility(View.GONE);
		}

		if (SessionManager.getTwitterLogin(this))
		{
			llEmail.setVisibility(View.GONE);
			llPassword.setVisibility(View.GONE);
		}

		// equals is called on the result, so the stored user type must be non-null here.
		String type = SessionManager.getUserType(mContext);
		if (type.equals("Facebook"))
		{
			ivPassword.setVisibility(View.GONE);
			llPassword.setVisibility(View.GONE);
		}
		else if (type.equals("Twitter"))
		{
			llEmail.setVisibility(View.GONE);
			llPassword.setVisibility(View.GONE);
		}

		// Starts the async load chain; the response callbacks come after the listeners below are
		// attached.
		requestgetOptionsWebservice();

		llBack_header.setOnClickListener(clickListener);
		llSave_header.setOnClickListener(clickListener);
		tvOptions.setOnClickListener(clickListener);
		tvPassword.setOnClickListener(clickListener);
		rlAge.setOnClickListener(clickListener);
		rlSex.setOnClickListener(clickListener);
		rlOptions.setOnClickListener(clickListener);

		// Each spinner listener copies its selection into the visible label; age 30 shows "30
		// years old".
		spAge.setOnItemSelectedListener(new OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				tvAge.setText(parent.getItemAtPosition(position) + " years old");
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{}
		});

		spSex.setOnItemSelectedListener(new OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				tvSex.setText("" + parent.getItemAtPosition(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{}
		});

		spOptions.setOnItemSelectedListener(new OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				tvOptions.setText("" + parent.getItemAtPosition(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0)
			{}
		});

	}

	private OnClickListener clickListener = new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{

			// The keyboard is hidden before any action, including before the back confirm dialog.
			HideKeyboard();
			switch (v.getId())
			{
				case R.id.llBack_header:
					// A null old_age means the profile never finished loading, so there is nothing
					// to compare and the screen closes directly.
					if (old_age != null && isAnyChangesInUserDetail())
					{
						displayBackDialog();
					}
					else
					{
						finish();
					}
					break;
				case R.id.llSave_Header:
					SaveUserProfile();
					break;
				case R.id.tvPassword:
					DialogChangePassword();
					break;
				// The row layouts and the spend label open their spinner by passing the click to
				// it.
				case R.id.rlAge:
					spAge.performClick();
					break;
				case R.id.rlSex:
					spSex.performClick();
					break;
				case R.id.rlOptions:
					spOptions.performClick();
					break;
				case R.id.tvOptions:
					spOptions.performClick();
					break;

				default:
					break;
			}
		}
	};


	@Override
	protected void onResume()
	{
		LogM.d("OnResume.....");

		GlobalData.currentActivity = this;	
		
		super.onResume();
		// Hides the keyboard each time the screen comes back to the front.
		MyUtility.hideSoftKeyboard(this);
	}


	@Override
	protected void onPause()
	{
		GlobalData.currentActivity = null;		
		super.onPause();
	}	


	public void displayBackDialog()
	{
		// Only the confirm callback finishes the screen; the user stays on the form otherwise.
		AlertDialogUtility.showConfirmAlert(this, "Are you sure to go back?",
			new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					finish();
				}
			});
	}

	public void DialogChangePassword()
	{

		// A new translucent dialog is built on each open, and the field references are bound to
		// its fresh views.
		dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);

		dialog.setContentView(R.layout.dialog_change_password);

		etCurrentPassword = (MyEditText) dialog.findViewById(R.id.etCurrentPassword);
		etNewPassword = (MyEditText) dialog.findViewById(R.id.etNewPassword);
		etConfirmPassword = (MyEditText) dialog.findViewById(R.id.etConfirmPassword);

		Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
		Button btnSave = (Button) dialog.findViewById(R.id.btnSave);

		btnCancel.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Hides the keyboard for each of the three fields before dismissing, since any of
				// them may hold focus.
				InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);

				imm.hideSoftInputFromWindow(etCurrentPassword.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(etConfirmPassword.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(etNewPassword.getWindowToken(), 0);
				dialog.dismiss();
			}
		});

		btnSave.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Checks run in order and only the first failure shows a toast. Lengths are taken
				// after trimming, so "abc12" (5 characters) fails the 6 to 20 range and "abcdef"
				// passes.
				if (etCurrentPassword.getText().toString().trim().length() == 0)
				{
					KeyboardOpen(etCurrentPassword);
					etCurrentPassword.requestFocus();
					KeyboardOpen(etCurrentPassword);
					AlertDialogUtility.showNegativeToast(EditProfileActivity.this, "Enter current password");
				}
				else if (etCurrentPassword.getText().toString().trim().length() < 6
					|| etCurrentPassword.getText().toString().trim().length() > 20)
				{
					// A current password of bad length is cleared so it can be typed again.
					etCurrentPassword.setText("");
					etCurrentPassword.requestFocus();
					KeyboardOpen(etCurrentPassword);
					AlertDialogUtility.showNegativeToast(EditProfileActivity.this,
						"Enter current password of at least 6-20 characters");
				}
				else if (etNewPassword.getText().toString().trim().length() == 0)
				{
					etNewPassword.requestFocus();
					KeyboardOpen(etNewPassword);
					AlertDialogUtility.showNegativeToast(EditProfileActivity.this, "Enter new password");
				}
				else if (etNewPassword.getText().toString().trim().length() < 6
					|| etNewPassword.getText().toString().trim().length() > 20)
				{
					// A bad new password clears both the new and the confirm field, because the
					// confirm would no longer match.
					etNewPassword.setText("");
					etConfirmPassword.setText("");
					etNewPassword.requestFocus();
					KeyboardOpen(etNewPassword);
					AlertDialogUtility.showNegativeToast(EditProfileActivity.this,
						"New password must consist of 6-20 characters");
				}
				else if (etConfirmPassword.getText().toString().trim().length() == 0)
				{
					etConfirmPassword.requestFocus();
					KeyboardOpen(etConfirmPassword);
					AlertDialogUtility.showNegativeToast(EditProfileActivity.this,
						"Enter confirm password");
				}
				else if (etCurrentPassword.getText().toString().trim()
					.equals(etNewPassword.getText().toString().trim()))
				{
					etNewPassword.requestFocus();
					etNewPassword.setText("");
					etConfirmPassword.setText("");
					KeyboardOpen(etCurrentPassword);
					AlertDialogUtility.showNegativeToast(EditProfileActivity.this,
						"Current and new password must be different");
				}
				else if (!etConfirmPassword.getText().toString().trim()
					.equals(etNewPassword.getText().toString().trim()))
				{
					etNewPassword.requestFocus();
					etNewPassword.setText("");
					etConfirmPassword.setText("");
					KeyboardOpen(etNewPassword);
					AlertDialogUtility.showNegativeToast(EditProfileActivity.this,
						"New and confirm password doesn't match");
				}
				else
				{
					// Reached only when every check has passed.
					KeyboardUtility.hideSoftKeyboard(EditProfileActivity.this);
					requestChangePasswordWebservice();
				}
			}
		});

		dialog.show();

		// Changes the soft-input mode of the activity window after the dialog is shown, asking for
		// the keyboard and panning the content.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	private void requestChangePasswordWebservice()
	{
		try
		{
			// Produces a flat JSON body such as {"UserId": ..., "OldPassword": ..., "NewPassword":
			// ...}, with trimmed values.
			ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();

			param.add(new BasicNameValuePair("UserId", SessionManager.getuserId(this)));

			param.add(new BasicNameValuePair("OldPassword", etCurrentPassword.getText().toString().trim()));
			param.add(new BasicNameValuePair("NewPassword", etNewPassword.getText().toString().trim()));

			JSONObject jsonObject = new JSONObject();

			for (int i = 0; i < param.size(); i++)
			{
				jsonObject.put(param.get(i).getName(), param.get(i).getValue());
			}

			PostModelParams postModelParams = new PostModelParams();
			postModelParams.setJSONStr(jsonObject.toString());

			// When offline only a toast is shown and the dialog stays open with its input.
			if (Internet_Check.checkInternetConnection(this))
			{
				passwordChangeRequest(jsonObject);
			}
			else
			{
				AlertDialogUtility.showNegativeToast(this,
					getResources().getString(R.string.internet_alert_message));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void passwordChangeRequest(JSONObject jsonObject) throws UnsupportedEncodingException
	{
		// The progress dialog is shown over the password dialog until a callback arrives.
		mDialog.show();
		final AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(RenroZoUtils.TIME_OUT);
		StringEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");
		// Posts the JSON as a UTF-8 application/json body with the shared timeout; the null
		// context means the request is not tied to this activity.
		client.post(null, RenroZoUtils.BASIC_URL + RenroZoUtils.CHANEGE_PASSWORD, entity, "application/json",
			new AsyncHttpResponseHandler()
			{
				@Override
				public void onSuccess(String response)
				{
					Log.d("Test", "Test");
					if (mDialog.isShowing())
					{
						mDialog.dismiss();
					}

					// On success the password dialog is closed and the whole screen finishes, so
					// no profile save follows.
					dialog.dismiss();
					AlertDialogUtility.showPositiveToast(EditProfileActivity.this,
						getString(R.string.saved));

					EditProfileActivity.this.finish();

				}

				@Override
				public void onFailure(int statusCode, Throwable error, String message)
				{
					if (mDialog.isShowing())
					{
						mDialog.dismiss();
					}

					// 400: the server refused the current password; any other failure is no verdict on it
					if (statusCode != 400)
					{
						AlertDialogUtility.showNegativeToast(EditProfileActivity.this, getString(R.string.error));
						return;
					}
					// Only this branch clears the current password and reopens the keyboard.
					AlertDialogUtility.showNegativeToast(EditProfileActivity.this,
						"Current password is not Correct");
					etCurrentPassword.setText("");
					KeyboardOpen(etCurrentPassword);
				}
			});

	}

	private void KeyboardOpen(EditText et)
	{
		InputMethodManager imgr = (InputMethodManager) EditProfileActivity.this
			.getSystemService(Context.INPUT_METHOD_SERVICE);
		imgr.showSoftInput(et, 0);

	}

	private void SaveUserProfile()
	{

		Pattern emailPattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
			+ "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");

		emailPattern.matcher(etEmail.getText().toString().trim());

		// Checks location, then occupation, then hobbies; the first empty one gets a toast, focus
		// and the keyboard.
		if (etLocation.getText().toString().trim().equals(""))
		{

			AlertDialogUtility.showNegativeToast(EditProfileActivity.this, getResources().getString(
				R.string.Signup_alert_location_empty));
			etLocation.requestFocus();
			openKeyboard(etLocation);
		}
		else if (etOccupation.getText().toString().trim().equals(""))
		{

			AlertDialogUtility.showNegativeToast(EditProfileActivity.this, getResources().getString(
				R.string.Signup_alert_occupation_empty));
			etOccupation.requestFocus();
			openKeyboard(etOccupation);

		}
		else if (etHobbies.getText().toString().trim().equals(""))
		{

			AlertDialogUtility.showNegativeToast(EditProfileActivity.this, getResources().getString(
				R.string.Signup_alert_hobbies_empty));
			etHobbies.requestFocus();
			openKeyboard(etHobbies);

		}
		else
		{
			// Connectivity is checked here and again before the POST, because geocoding runs in
			// between.
			if (Internet_Check.checkInternetConnection(EditProfileActivity.this))
			{
				HideKeyboard();
				requestGetLocationWebservice();

			}
			else
			{
				AlertDialogUtility.showNegativeToast(this,
					getResources().getString(R.string.internet_alert_message));
			}
		}

	}

	// The typed address is geocoded as on sign-up; the profile is saved only with status "1"
	private void requestGetLocationWebservice()
	{
		// The task fills this holder, and onPostExecute reads it on the main thread once the
		// lookup is done.
		final ClassAPIResponse apiResponse = new ClassAPIResponse();
		new GetLatitudeLongitudeFromAddressTask(this, apiResponse, etLocation.getText().toString().trim())
		{
			@Override
			protected void onPostExecute(String result)
			{
				// Any other status is treated as an address that could not be found; status must
				// be non-null for equals.
				if (apiResponse.status.equals("1"))
				{
					requestSaveUserProfileWebservice(apiResponse.latitude, apiResponse.longitude);
				}
				else
				{
					AlertDialogUtility.showNegativeToast(EditProfileActivity.this, getResources().getString(
						R.string.Signup_alert_location_incorrect));
					etLocation.requestFocus();
					openKeyboard(etLocation);
				}
			}
		}.execute();
	}


	// REQUEST update profile webservice
	private void requestSaveUserProfileWebservice(String lat, String lon)
	{

		try
		{
			ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();

			// The posted JSON carries the id, age, gender, password text, empty first and last
			// names, occupation, coordinates, address, device token and platform.
			param.add(new BasicNameValuePair("UserId", SessionManager.getuserId(this)));

			param.add(new BasicNameValuePair("Age", spAge.getSelectedItem().toString().trim()));
			param.add(new BasicNameValuePair("Gender", spSex.getSelectedItem().toString().trim()));
			// The password sent is the text of tvPassword, which the profile loader filled from
			// the server record.
			param.add(new BasicNameValuePair("Password", "" + tvPassword.getText().toString()));
			param.add(new BasicNameValuePair("FirstName", ""));
			param.add(new BasicNameValuePair("LastName", ""));

			param.add(new BasicNameValuePair("Occupation", "" + etOccupation.getText().toString().trim()));
			param.add(new BasicNameValuePair("Latitude", lat));
			param.add(new BasicNameValuePair("Longitude", lon));
			param.add(new BasicNameValuePair("Address", "" + etLocation.getText().toString().trim()));
			param.add(new BasicNameValuePair("DeviceToken", GlobalData.GCM_ID));
			param.add(new BasicNameValuePair("Platform", "Android"));

			JSONObject jsonObject = new JSONObject();
			for (int i = 0; i < param.size(); i++)
			{
				jsonObject.put(param.get(i).getName(), param.get(i).getValue());
			}

			// Hobbies go out as a one-element array holding the whole field text: a loaded
			// ["music","chess"] shows as "music,chess" and is sent back as ["music,chess"].
			JSONArray array = new JSONArray();
			array.put(etHobbies.getText().toString().trim());
			jsonObject.put("Hobbies", array);

			// The spinner position indexes mLookUps because the adapter was built from the same
			// list in the same order; position 2 sends the third lookup's id.
			jsonObject.put("YearlySpentOnApps",
				mLookUps.get(spOptions.getSelectedItemPosition()).getId());

			PostModelParams postModelParams = new PostModelParams();
			postModelParams.setJSONStr(jsonObject.toString());

			// When offline nothing is posted and the entered values stay on screen.
			if (Internet_Check.checkInternetConnection(this))
			{
				sendRequest(jsonObject);
			}
			else
			{
				AlertDialogUtility.showNegativeToast(this,
					getResources().getString(R.string.internet_alert_message));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void sendRequest(JSONObject jsonObject) throws UnsupportedEncodingException
	{
		mDialog.show();
		final AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(RenroZoUtils.TIME_OUT);
		StringEntity entity = new StringEntity(jsonObject.toString(), "UTF-8");
		client.post(null, RenroZoUtils.BASIC_URL + RenroZoUtils.UPDATE_PROFILE, entity, "application/json",
			new AsyncHttpResponseHandler()
			{
				@Override
				public void onSuccess(String response)
				{
					Log.d("Test", "Test");
					if (mDialog.isShowing())
					{
						mDialog.dismiss();
					}

					// Sets the tag id to "1" on success, which the back-button rule in initObjects
					// reads on later visits.
					SessionManager.setTagId(EditProfileActivity.this, "1");

					AlertDialogUtility.showPositiveToast(EditProfileActivity.this,
						getString(R.string.profile_saved));

					// A successful save leads on to RecommendAppActivity and closes this screen.
					Intent intent = new Intent(EditProfileActivity.this, RecommendAppActivity.class);
					startActivity(intent);
					finish();

				}

				@Override
				public void onFailure(Throwable error, String message)
				{
					// On failure only a general error toast is shown; the fields keep their values
					// so the save can be tried again.
					if (mDialog.isShowing())
					{
						mDialog.dismiss();
					}

					AlertDialogUtility.showNegativeToast(EditProfileActivity.this,
						getString(R.string.error));
					Log.d("Test", "Test");
				}
			});
	}


	// REQUEST get options Lookup webservice
	private void requestgetOptionsWebservice()
	{
		try
		{
			if (Internet_Check.checkInternetConnection(this))
			{
				// GET on the relative path "Lookup/Get"; the callbacks run the next step of the
				// start-up chain.
				new RenroZoRestClient<>().get("Lookup/Get", new AsyncHttpResponseHandler()
				{
					@Override
					public void onSuccess(String response)
					{
						// A TypeToken is needed so Gson parses the body into a generic List of
						// GetLookUp.
						Type type = new TypeToken<List<GetLookUp>>(){}.getType();
						Gson gson = new Gson();
						mLookUps = gson.fromJson(response, type);

						ArrayList<String> aloptions_name = new ArrayList<String>();

						// Only a non-empty list fills the spinner and then loads the profile; the
						// profile must wait because matching its spend id needs mLookUps.
						if (mLookUps.size() > 0)
						{
						for (GetLookUp getLookUp : mLookUps)
						{
							aloptions_name.add(getLookUp.getSpendOptions());
						}

						ArrayAdapter<String> OptionsAdapter = new ArrayAdapter<String>(mContext,android.R.layout.simple_spinner_item, aloptions_name);
						OptionsAdapter .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spOptions.setAdapter(OptionsAdapter);
						spOptions.setSelection(0);
						requestGetUserProfileTask();
						}
						else
						{
							// With an empty list the form stays unloaded: the dialog closes,
							// saving and the spend spinner are disabled, and old_age stays null.
							mDialog.dismiss();
							llSave_header.setEnabled(false);
							spOptions.setEnabled(false);
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
					{
						if (mDialog.isShowing())
						{
							mDialog.dismiss();
						}
						// A failed lookup disables the controls, shows an error and closes the
						// screen.
						llSave_header.setEnabled(false);
						spOptions.setEnabled(false);
						AlertDialogUtility.showNegativeToast((Activity) mContext,getString(R.string.error));
						finish(); 
					}
				});
			}
			else
			{
				// Offline: the dialog closes and the form stays empty, so old_age remains null.
				mDialog.dismiss();
				AlertDialogUtility.showNegativeToast(this,
					getResources().getString(R.string.internet_alert_message));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	// REQUEST getUserProfile webservice
	private void requestGetUserProfileTask()
	{
		try
		{
			String userId = SessionManager.getuserId(mContext);

			if (Internet_Check.checkInternetConnection(EditProfileActivity.this))
			{
				// Fetches the user record by the session user id given as a query parameter.
				new RenroZoRestClient<>().get("AppUser/GetUser?id=" + userId, new AsyncHttpResponseHandler()
				{
					@Override
					public void onSuccess(String response)
					{
						Gson gson = new Gson();
						GetUser getUser = gson.fromJson(response, GetUser.class);

						if (getUser != null)
						{
							etEmail.setText(getUser.getEmail());
							tvPassword.setText(getUser.getPassword());
							etLocation.setText(getUser.getAddress());
							etOccupation.setText(getUser.getOccupation());

							String hobbies = "";
							int i = 0;
							// Joins the hobby list with commas: ["music","chess"] gives
							// "music,chess", and an empty list gives "".
							for (i = 0; i < getUser.getHobbies().size(); i++)
							{
								if (i == 0)
								{
									hobbies = getUser.getHobbies().get(i);
								}
								else
								{
									hobbies += "," + getUser.getHobbies().get(i);
								}
							}

							etHobbies.setText(hobbies);

							i = 0;
							// Linear search over "15" to "99"; an age outside that range matches
							// nothing and the spinner keeps its current selection.
							for (i = 0; i < alAge.size(); i++)
							{
								if (alAge.get(i).equals(getUser.getAge() + ""))
								{
									spAge.setSelection(i);
									break;
								}
							}

							// Any value other than "Male" selects index 1; getGender must be
							// non-null for equals.
							if (getUser.getGender().equals("Male"))
							{
								spSex.setSelection(0);
							}
							else
							{
								spSex.setSelection(1);
							}

							if (mLookUps != null && mLookUps.size() > 0)
							{
								// The loop does not break, so if several ids match the last one
								// wins; with no match the spinner stays at position 0 set after
								// the adapter.
								for (i = 0; i < mLookUps.size(); i++)
								{
									String lookUpID = mLookUps.get(i).getId().toString();

									if (lookUpID.equals(getUser.getYearlySpentOnApps().toString()))
									{
										spOptions.setSelection(i);
									}
								}
							}

							// The snapshot is taken only after all setSelection calls, so it holds
							// the loaded values, not the defaults.
							setOldData();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
					{
						if (mDialog.isShowing())
						{
							mDialog.dismiss();
						}
						AlertDialogUtility.showNegativeToast((Activity) mContext,getString(R.string.error));
					    finish();
					}
				});
			}
			else
			{
				mDialog.dismiss();
				AlertDialogUtility.showNegativeToast(this,
					getResources().getString(R.string.internet_alert_message));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void openKeyboard(EditText editText)
	{
		InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Asks the input method to show the keyboard for the given field; the save checks use it
		// after moving focus.
		imgr.showSoftInput(editText, 0);

	}

	private void HideKeyboard()
	{
		InputMethodManager inputManager = (InputMethodManager) this
			.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Only the view that holds focus can hide the keyboard; with no focus nothing happens.
		View focusedView = this.getCurrentFocus();
		if (focusedView != null)
		{
			inputManager.hideSoftInputFromWindow(focusedView.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}

	@Override
	public void onBackPressed()
	{
		// The system back key finishes at once, without the unsaved-changes confirm that the
		// header back button uses.
		HideKeyboard();
		finish();
	}

}
