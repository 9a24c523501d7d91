/*
 * Fetches recommended apps from the JSON web service on a background thread and appends one
 * ClassRecommendAppDetails per entry to the caller's list, with status and message set on a shared
 * ClassAPIResponse. A blocking dialog is built and shown in onPreExecute and dismissed in
 * onPostExecute. The list and the response are filled on the worker thread before the dialog
 * closes.
 */
package com.renrozo.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.renrozo.bean.ClassRecommendAppDetails;
import com.renrozo.custom.ClassAPIResponse;
import com.renrozo.custom.LogM;
import com.renrozo.webservice.CallWebService;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetRecommendedAppsTask extends AsyncTask<String, Void, String> {

	private Context context;
	private ProgressDialog mDialog;
	private ClassAPIResponse apiResponse;
	private String result;
	private ArrayList<NameValuePair> param ;
	/**
	 * The caller's list, which is filled by appending only, so rerunning the task on the same list
	 * adds the apps again.
	 */
	private ArrayList<ClassRecommendAppDetails> alRecommendApp;


	public GetRecommendedAppsTask(Context context, ArrayList<NameValuePair> p, ArrayList<ClassRecommendAppDetails> alRecommendApp, ClassAPIResponse apiResponse) {
		this.context 		= context;
		this.apiResponse 	= apiResponse;
		this.param		 	= p;
		this.alRecommendApp	= alRecommendApp;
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
			Log.v("log", "JSON: "+param);

			result = CallWebService.Webserice_Call_Json(param);

			LogM.d("Result::::: "+result);

			if(result != null) {
				parseJSON(result);
			}
			return "success";

		} catch (Exception e) {
			e.printStackTrace();
			return "fail";
		}
	}

	/******************** Net Mapping *****************************/
	private void parseJSON(String result) {
		try	{

			System.out.println(result);

			JSONObject jObject = new JSONObject(result);
			apiResponse.status = jObject.getString("status");

			if(apiResponse.status.equalsIgnoreCase("0")) {
				apiResponse.message = jObject.getString("message");

			}else if(apiResponse.status.equalsIgnoreCase("1")) {

				apiResponse.message = jObject.getString("message");
				// "result" holds an array. getString keeps its JSON text, and getJSONArray below
				// walks the same data item by item.
				apiResponse.result 	= jObject.getString("result");

				JSONArray jArray =	 jObject.getJSONArray("result");

				for(int i=0;i<jArray.length();i++) {

					ClassRecommendAppDetails obj = new ClassRecommendAppDetails();

					JSONObject jObj = jArray.getJSONObject(i);

					obj.app_id 			= jObj.getString("app_id");
					// This endpoint uses "app_image" for the icon, while GetFavouriteAppsTask
					// reads "image".
					obj.app_icon 		= jObj.getString("app_image");
					obj.app_name 		= jObj.getString("app_name");
					obj.app_desc 		= jObj.getString("app_description");
					obj.app_category 	= jObj.getString("app_category");
					obj.app_rating		= jObj.getString("app_rating");
					obj.app_link		= jObj.getString("link");
					obj.app_downloads 	= jObj.getString("app_downloads");
					obj.is_favourite	= jObj.getString("is_favourite");
					// Unlike the favourites parser, is_favourite and is_clicked are both required
					// here. If either is missing, getString or getInt throws, the loop ends, and
					// earlier apps stay added.
					obj.is_view_by_user	= jObj.getInt("is_clicked");
					// An app is appended only after all of its fields have been read, so the list
					// never holds a half-filled entry.
					alRecommendApp.add(obj);
				}
			}


		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		try	{
			mDialog.dismiss();
		} catch(Exception e) {
			e.printStackTrace();
		}	
	}

}
