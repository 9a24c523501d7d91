// Stand-in for the app's Facebook SDK helper (Facebook sign-in and posting to the wall): login
// signs in a stand-in Facebook account at once (facebook-standin-1), posts are kept in POSTS and
// answered "post_sucess". Calls back on the caller's thread.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class FacebookHelper {
	public static final String LOGIN_SUCESS = "login_sucess";
	public static final String LOGIN_ABORT_ERROR = "login_abort_error";
	public static final String LOGOUT_SUCESS = "logout_sucess";
	public static final String FRIENDLIST_SUCESS = "friendlist_sucess";
	public static final String FRIENDLIST_ABORT_ERROR = "friendlist_abort_error";

	/** Every post sent through any helper, as "account: message". */
	public static final List<String> POSTS = new ArrayList<String>();

	private FacebookHelperListerner listener;
	private String account;

	public interface FacebookHelperListerner {
		void onComplete(String result, int calledType);
	}

	public FacebookHelper(Activity activity) {
	}

	public void setFBHelperListerner(FacebookHelperListerner listener) {
		this.listener = listener;
	}

	public boolean isLogin() {
		return account != null;
	}

	public void login(boolean friendList) {
		account = "facebook-standin-1";
		listener.onComplete(LOGIN_SUCESS, 0);
	}

	public void postPictureAndStatus(String message, String caption, byte[] picture) {
		if (account == null) {
			listener.onComplete("post_login_notfound", 0);
			return;
		}
		POSTS.add(account + ": " + message);
		listener.onComplete("post_sucess", 0);
	}

	// No SDK session or login activity behind the stand-in: the lifecycle calls have nothing to do.
	public void onStart() {
	}

	public void onStop() {
	}

	public void onSavedInstanceState(Bundle outState) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
