/*
 * Turns a free-text address into coordinates by fetching a JSON reply with a "results" array and
 * storing the first match's latitude and longitude, as strings, in the caller's ClassAPIResponse.
 * No progress dialog is shown, and both UI-thread callbacks are empty. The caller learns the
 * outcome only from the fields written in doInBackground.
 */
package com.renrozo.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.renrozo.custom.ClassAPIResponse;
import com.renrozo.webservice.CallWebService;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetLatitudeLongitudeFromAddressTask extends AsyncTask<Void, Void, String> {

	private Context 		 	context;
	private ProgressDialog   	mDialog;
	private ClassAPIResponse 	apiResponse;
	private String 				address;

	public GetLatitudeLongitudeFromAddressTask(Context context, ClassAPIResponse apiResponse, String address) {
		this.context 		= context;
		this.apiResponse 	= apiResponse;
		this.address 		= address;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			String result = CallWebService.Webserice_Call_Address(address);
			
			 Log.d("result", result);
	        
			if(result != null) {
				JSONObject jsonObject = new JSONObject(result);
				JSONArray j_results   = jsonObject.getJSONArray("results");

				// An empty results array is reported as status "0" with both coordinates set to
				// "0.0", so the fields are not left unset.
				if( j_results.length() != 0) {
					parceJsonResponse( j_results);
				}else {
					apiResponse.status		= "0";
					apiResponse.latitude  	= "0.0";
					apiResponse.longitude 	= "0.0";
				}
			}
			return "success";
		}catch(Exception e) {
			e.printStackTrace();
		}
		// Reached only through the catch, because the try returns "success" whether or not result
		// was null.
		return "fail";
	}

	@Override
	protected void onPostExecute(String result) {}
	
	private void parceJsonResponse(JSONArray j_results) {
    	try 
    	{
			// Status is set before the lookups, so if geometry or location is missing it stays "1"
			// while latitude and longitude keep their previous values.
			apiResponse.status = "1";
    		JSONObject j_obj = j_results.getJSONObject(0);
			// Only the first entry of results is read, and String.valueOf turns a double such as
			// 12.97 into "12.97".
			apiResponse.latitude = String.valueOf(j_obj.getJSONObject("geometry").getJSONObject("location").getDouble("lat"));
			apiResponse.longitude = String.valueOf(j_obj.getJSONObject("geometry").getJSONObject("location").getDouble("lng"));
			
		}catch(Exception e) {
			e.printStackTrace();
		}
    }

}
