/*
 * Saves the user's profile by sending the stored parameters to the web service in the background
 * under a "Saving..." dialog. It then records the reply's status, message and, on success, result
 * in the caller's ClassAPIResponse.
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

public class SaveUserProfileTask extends AsyncTask<String, Void, String> {

	private Context context;
	private ArrayList<NameValuePair> param;
	private ClassAPIResponse apiResponse;
	private String result;
	private ProgressDialog mDialog;

	public SaveUserProfileTask(Context context,
			ArrayList<NameValuePair> param, ClassAPIResponse apiResponse) {

		this.context = context;
		this.apiResponse = apiResponse;
		this.param = param;

	}

	@Override
	protected void onPreExecute() {
		mDialog = new ProgressDialog(context);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setMessage("Saving...");
		mDialog.setCancelable(false);
		mDialog.show();
	}

	@Override
	protected String doInBackground(String... params) {
		try {

			Log.v("log", "JSON: " + param);
			result = CallWebService.Webserice_Call_Json(param);
			LogM.d("Result::::: " + result);

			// Parsing runs on the background thread, so apiResponse is fully written before
			// onPostExecute runs.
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

			// Status "0" stores only message, and status "1" also stores result. If result is
			// missing on a "1" reply, status and message are already updated when getString
			// throws, while result keeps its old value.
			if (apiResponse.status.equalsIgnoreCase("0")) {
				apiResponse.message = jObject.getString("message");
				
			} else if (apiResponse.status.equalsIgnoreCase("1")) {
				apiResponse.message = jObject.getString("message");
				
				apiResponse.result = jObject.getString("result");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onPostExecute(String result) {
		// Dismisses the dialog shown in onPreExecute; the returned "success" or "fail" string is
		// not examined here.
		try {
			mDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
