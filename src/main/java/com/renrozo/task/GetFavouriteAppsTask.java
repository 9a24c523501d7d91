/*
 * Fetches the user's favourite apps from the JSON web service on a background thread and appends
 * one ClassFavouriteAppDetails per entry to a list owned by the caller, and sets status and
 * message on a shared ClassAPIResponse. A dialog built in onPreExecute covers the call and is
 * dismissed in onPostExecute. The list and the response object are filled on the worker thread,
 * before onPostExecute runs.
 */
package com.renrozo.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.renrozo.bean.ClassFavouriteAppDetails;
import com.renrozo.custom.ClassAPIResponse;
import com.renrozo.custom.LogM;
import com.renrozo.webservice.CallWebService;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetFavouriteAppsTask extends AsyncTask<String, Void, String> {

	private Context context;
	private ProgressDialog mDialog;
	private ClassAPIResponse apiResponse;
	private String result;
	private ArrayList<NameValuePair> param ;
	/**
	 * The caller's list; parsed apps are appended and the list is never cleared, so running the
	 * task twice on the same list adds a second batch.
	 */
	private ArrayList<ClassFavouriteAppDetails> alFavouriteApp;


	public GetFavouriteAppsTask(Context context, ArrayList<NameValuePair> p, ArrayList<ClassFavouriteAppDetails> alFavouriteApp, ClassAPIResponse apiResponse) {
		this.context 		= context;
		this.apiResponse 	= apiResponse;
		this.param		 	= p;
		this.alFavouriteApp	= alFavouriteApp;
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
			
			Log.w("log_tag", "Favourite App List result..."+result);

			JSONObject jObject = new JSONObject(result);
			apiResponse.status = jObject.getString("status");

			if(apiResponse.status.equalsIgnoreCase("0")) {
				apiResponse.message = jObject.getString("message");
			}else if(apiResponse.status.equalsIgnoreCase("1")) {

				apiResponse.message = jObject.getString("message");
				// The value under "result" is an array. getString stores its JSON text, and the
				// loop below reads the same array one element at a time.
				apiResponse.result 	= jObject.getString("result");

				JSONArray jArray =	 jObject.getJSONArray("result");

				for(int i=0;i<jArray.length();i++) {

					ClassFavouriteAppDetails obj = new ClassFavouriteAppDetails();

					JSONObject jObj = jArray.getJSONObject(i);

					obj.app_id 			= jObj.getString("app_id");
					// This endpoint sends the icon under "image", while GetRecommendedAppsTask
					// reads "app_image".
					obj.app_icon 		= jObj.getString("image");
					obj.app_name 		= jObj.getString("app_name");
					obj.app_desc 		= jObj.getString("app_description");
					obj.app_category 	= jObj.getString("app_category");
					obj.app_downloads 	= jObj.getString("app_downloads");
					obj.app_rating		= jObj.getString("app_rating");
					obj.app_link		= jObj.getString("link");

					// is_clicked is optional here; when it is absent, is_view_by_user keeps the
					// value ClassFavouriteAppDetails starts with.
					if(jObj.has("is_clicked")) {
						obj.is_view_by_user	= jObj.getInt("is_clicked");
					}

					// A missing key or a wrong type throws before this add and stops the loop;
					// apps added earlier stay in the list.
					alFavouriteApp.add(obj);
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
