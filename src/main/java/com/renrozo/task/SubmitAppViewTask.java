/*
 * Sends the stored parameter list to the web service behind a "Loading..." dialog. It stores the
 * reply's status, its message and, on status "1", its result in the caller's ClassAPIResponse.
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

public class SubmitAppViewTask extends AsyncTask<String, Void, String> {

	private Context context;
	private ArrayList<NameValuePair> param;
	private ClassAPIResponse apiResponse;
	private String result;
	private ProgressDialog mDialog;

	public SubmitAppViewTask(Context context, ArrayList<NameValuePair> param,
			ClassAPIResponse apiResponse) {

		this.context = context;
		this.apiResponse = apiResponse;
		this.param = param;

	}

	@Override
	protected void onPreExecute() {
		mDialog = new ProgressDialog(context);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setMessage("Loading...");
		mDialog.setCancelable(false);
		mDialog.show();
	}

	@Override
	protected String doInBackground(String... params) {
		try {

			// The logging and the call share one try, so an exception in either returns "fail"
			// with apiResponse untouched.
			Log.v("log_tag", "JSON: " + param);
			result = CallWebService.Webserice_Call_Json(param);
			LogM.w("Submit App View " + result);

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

			// Worked case: {"status":"1","message":"ok","result":"x"} sets all three fields, while
			// {"status":"0","message":"no"} sets status and message and leaves result as before.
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
		try {
			// The dialog is dismissed whatever doInBackground returned, including "fail".
			mDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
