/*
 * Saves user preferences by posting the stored parameter list to the web service off the main
 * thread, behind a non-cancelable "Setting Preferences..." dialog. It then writes the reply's
 * status and message into the ClassAPIResponse passed to the constructor.
 */
package com.renrozo.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.renrozo.custom.ClassAPIResponse;
import com.renrozo.custom.LogM;
import com.renrozo.webservice.CallWebService;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class SaveUserPreferencesTask extends AsyncTask<String, Void, String> {

	private Context context;
	private ArrayList<NameValuePair> param;
	private ClassAPIResponse apiResponse;
	private String result;
	private ProgressDialog mDialog;

	public SaveUserPreferencesTask(Context context,
			ArrayList<NameValuePair> param, ClassAPIResponse apiResponse) {

		this.context = context;
		this.apiResponse = apiResponse;
		this.param = param;

	}

	@Override
	protected void onPreExecute() {
		mDialog = new ProgressDialog(context);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setMessage("Setting Preferences...");
		mDialog.setCancelable(false);
		mDialog.show();
	}

	@Override
	protected String doInBackground(String... params) {
		try {

			Log.e("log_tag", "request for set prefrances: " + param);
			result = CallWebService.Webserice_Call_Json(param);
			LogM.d("Result::::: " + result);

			// When the call returns null, nothing is parsed and apiResponse keeps its prior
			// values, but the string passed to onPostExecute is still "success".
			if (result != null) {
				parseJSON(result);
			}

			return "success";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "fail";
	}

	/**
	 * Method for parsing json
	 */

	private void parseJSON(String result) {
		try {
			JSONObject jObject = new JSONObject(result);

				apiResponse.status = jObject.getString("status");
				// Both known statuses read the same message field. A status other than "0" or "1",
				// such as "2", stores the status and leaves message as it was.
				if (apiResponse.status.equalsIgnoreCase("0")) {
					apiResponse.message = jObject.getString("message");
					
				} else if (apiResponse.status.equalsIgnoreCase("1")) {
					
					apiResponse.message = jObject.getString("message");
					
				}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onPostExecute(String result) {
		try {
			// Any exception thrown by dismiss is printed and not rethrown.
			mDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
