package com.custom.socialmedia;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import org.brickred.socialauth.Profile;
import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthAdapter.Provider;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;

public class CustomSocialMedia {
	private Context context;
	/**
	 * Static, so each new instance replaces the adapter and its ResponseListener for every
	 * instance; callbacks then reach only the most recently built object.
	 */
	private static SocialAuthAdapter adapter;
	private SocialMediaListener socialMediaListener;
	private ACTION action; 
	private String message = "";
	private String file_name = "";
	private Bitmap bitmap = null;
	private String LOG_TAG = "Social Registration";
	String providerName;

	//Constructor
	public CustomSocialMedia(Context ctx,SocialMediaListener pSocialMediaListener) {
		context=ctx;
		socialMediaListener=pSocialMediaListener;
		adapter = new SocialAuthAdapter(new ResponseListener());
	}

	//Login
	public void login(Provider provider) 
	{
		action = ACTION.LOGIN;
		startLogin(provider);
	}

	//startLogin process
	private void startLogin(Provider provider) {
		if (provider == Provider.GOOGLE) {
			// Google is the only provider that gets an explicit callback URL before authorize is
			// called.
			adapter.addCallBack(Provider.GOOGLE, "http://socialauth.in/socialauthdemo");
		}
		adapter.authorize(context , provider);
	}

	//Logout process
	public void logout(String provider) {
		action = ACTION.LOGOUT;
		// Logout calls signOut directly and never opens the dialog, so it reports its result here
		// and not through ResponseListener.
		boolean status = adapter.signOut(context , provider);
		if (status) {
			if (socialMediaListener != null)
				socialMediaListener.onComplete(RESPONSE.LOGOUT_SUCCESS, provider, null);
		} else {
			if (socialMediaListener != null)
				socialMediaListener.onError(ERROR.LOGOUT_FAIL);
		}
	}


	//Get User Info
	public void getUserInfo(Provider provider) {
		action = ACTION.USER_INFO;
		startLogin(provider);
	}

	//Share the user post
	public void Share_Post(Provider provider, String message) {
		action = ACTION.SHARE_POST;
		this.message = message;
		startLogin(provider);
	}

	//Share the user Picture
	public void PostPictureAndTweet(Provider provider, String fileName, Bitmap Image,
			String message) {
		action = ACTION.SHARE_IMAGE;
		this.message = message;
		bitmap = Image;
		file_name = fileName;
		startLogin(provider);
			}

	//User-info Register listener
	private final class ProfileDataListener implements SocialAuthListener<Profile> {
		public void onExecute(String providerName, Profile t) {
			if (socialMediaListener != null) {
				socialMediaListener.onComplete(RESPONSE.USER_INFO_SUCESS, providerName, t);
			}
		}

		public void onError(SocialAuthError e) {
			if (socialMediaListener != null) {
				socialMediaListener.onError(ERROR.SOCIAL_ERROR);
			} 
		}
	}

	//Register the Response for user post
	private final class MessageListener implements SocialAuthListener<Integer> {
		public void onExecute(String providerName, Integer t) {
			int status = t.intValue();
			// Only 200, 201 and 204 count as a successful post; any other status is reported as
			// POST_FAIL.
			if (status == 200 || status == 201 || status == 204) {
				if (socialMediaListener != null) {
					socialMediaListener.onComplete(RESPONSE.POST_SUCCESS, providerName, null);
				}
			} else {
				if (socialMediaListener != null) {
					socialMediaListener.onError(ERROR.POST_FAIL);
				}
			}
		}
		
		public void onError(SocialAuthError e) {
			if (socialMediaListener != null) {
				socialMediaListener.onError(ERROR.POST_FAIL);
			}
		}

	}

	//Register the Response for Uploading User Image
	private final class UploadImageListener 
	implements SocialAuthListener<Integer> {
		
		public void onExecute(String providerName, Integer t) {			
			Log.d("Custom-UI","Uploading Data");
			Integer status = t;
			Log.d("Custom-UI",String.valueOf(status));
			// A shared image is reported through a Toast, not through socialMediaListener, so callers
			// get no RESPONSE for it; a failing status is reported as POST_FAIL.
			if (status == 200 || status == 201 || status == 204) {
				Toast.makeText(context, "Tweeted Successfully", Toast.LENGTH_SHORT).show();
			} else if (socialMediaListener != null) {
				socialMediaListener.onError(ERROR.POST_FAIL);
			}
		}

		

		public void onError(SocialAuthError e) {
			if (socialMediaListener != null) {
				socialMediaListener.onError(ERROR.POST_FAIL);
			}
		}
	}

	private class ResponseListener implements DialogListener {
		// When Authentication is Successful this method is called
		public void onComplete(Bundle values) {
			Log.d (LOG_TAG, "Successful" );
			// Getting the provider name
			providerName = values.getString("provider");
			Log.d(LOG_TAG , "providername = " + providerName);
			// Every public entry point first signs in through the adapter and only records its
			// intent in action; this switch runs that deferred step once the dialog succeeds. A
			// second call before the dialog returns overwrites action and its data, so only the
			// last request is carried out.
			switch (action) 
			{
			case LOGIN:
				// For performing Login operation
				if (socialMediaListener != null) {
					socialMediaListener.onComplete(RESPONSE.LOGIN_SUCCESS, providerName, null);
				}
				break;
			case USER_INFO:
				// For Getting the user Information
				adapter.getUserProfileAsync(new ProfileDataListener());
				break;
				
			case SHARE_POST:
				// To share the user post
				adapter.updateStatus(message, new MessageListener(), false);
				break;
				
			case SHARE_IMAGE:
			
				// To share the user Image
				try 
				{
					// The 0 is passed through unchanged to the adapter. An exception here is reported
					// to the listener as POST_FAIL.
					adapter.uploadImageAsync(message, file_name, bitmap, 0,new UploadImageListener());
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
					if (socialMediaListener != null)
						socialMediaListener.onError(ERROR.POST_FAIL);
				}
				
				break;		
			
			// SHARE_VIDEO and LOGOUT fall here, and no callback is sent for them.
			default:
				break;
			}
		}

		// When Error Occurred this method is called
		public void onError(SocialAuthError error) {
			Log.d(LOG_TAG, "Error");
			if (socialMediaListener != null)
				socialMediaListener.onError(ERROR.SOCIAL_ERROR);
			error.printStackTrace();
		}

		// When cancel button is clicked this method is called
		public void onCancel() {
			Log.d(LOG_TAG, "Cancelled");
			if (socialMediaListener != null)
				socialMediaListener.onError(ERROR.ONCANCELLED);
		}

		// When back button is pressed this method is called
		public void onBack() {
			Log.d(LOG_TAG, "Dialog Closed by pressing Back Key");
			if (socialMediaListener != null)
				socialMediaListener.onError(ERROR.ONBACKPRESS);
		}

	};

	// Types of responses that will be returned
	public enum RESPONSE
	{
		LOGIN_SUCCESS,
		USER_INFO_SUCESS,
		LOGOUT_SUCCESS,
		POST_SUCCESS,
	}
	
	// Enum for custom social media actions
	private enum ACTION 
	{
		LOGIN,
		USER_INFO,
		SHARE_POST,
		SHARE_IMAGE,
		SHARE_VIDEO,
		LOGOUT,
		
	};
	
	public enum ERROR
	{
		 SOCIAL_ERROR,
		 ONCANCELLED,
		 ONBACKPRESS,
		 LOGOUT_FAIL,
		 POST_FAIL,
	}
	
	/**
	 * Every callback checks for null first, so a null listener is allowed and its results are
	 * simply dropped. profile is non-null only for USER_INFO_SUCESS.
	 */
	public interface SocialMediaListener {
		public void onComplete(RESPONSE type, String provider, Profile profile);

		public void onError(ERROR error);
		
	}
	
}
