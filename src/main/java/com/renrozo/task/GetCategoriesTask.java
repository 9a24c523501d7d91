/*
 * Runs the same call-and-parse cycle as the other tasks but uses a progress dialog supplied by the
 * caller instead of building its own. The isFirstTime flag splits the dialog handling: true shows
 * the supplied dialog before the call and leaves it open afterwards, while false never shows it
 * but dismisses it when the call ends. The caller therefore decides when a dialog opened on a
 * first run is closed.
 */
package com.renrozo.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.renrozo.custom.ClassAPIResponse;
import com.renrozo.webservice.CallWebService;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class GetCategoriesTask extends AsyncTask<String, Void, String> {

	private Context context;
	private ProgressDialog mDialog;
	private ClassAPIResponse apiResponse;
	private String result;
	private ArrayList<NameValuePair> param;
	private boolean isFirstTime;

	public GetCategoriesTask(Context context, ArrayList<NameValuePair> p, ClassAPIResponse apiResponse, boolean isFirstTime, ProgressDialog mDialog) {
		this.context 		= context;
		this.apiResponse 	= apiResponse;
		this.param		 	= p;
		this.mDialog		= mDialog;
		this.isFirstTime 	= isFirstTime;

	}

	@Override
	protected void onPreExecute() {

		// show() is not wrapped in a try, so when isFirstTime is true the supplied dialog must not
		// be null.
		if(isFirstTime) {
			mDialog.show();
		}
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			Log.v("log", "JSON: "+param);

			result = CallWebService.Webserice_Call_Json(param);

			if(result != null) {
				parseJSON(result);
			}
			// Returned for a null reply as well; in that case apiResponse keeps its previous
			// values.
			return "success";

		} catch (Exception e) {
			e.printStackTrace();
			return "fail";
		}
	}

	/******************** Net Mapping *****************************/
	private void parseJSON(String result) {
		try	{
			JSONObject jObject = new JSONObject(result);
			apiResponse.status = jObject.getString("status");

			if(apiResponse.status.equalsIgnoreCase("0")) {
				apiResponse.message = jObject.getString("message");

			}else if(apiResponse.status.equalsIgnoreCase("1")) {

				apiResponse.message = jObject.getString("message");
				apiResponse.result 	= jObject.getString("result");
			}

		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		try	{
			// Inverse of the check in onPreExecute, so a first-time run ends with the dialog still
			// showing.
			if(!isFirstTime) {
				mDialog.dismiss();
			}
			
		} catch(Exception e) {
			e.printStackTrace();
		}	
	}

}
