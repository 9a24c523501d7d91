// Stand-in for the socialauth Android adapter (social sign-in, profile and posting): authorize
// signs in a stand-in account of the provider at once, without a dialog, and posts are kept in
// POSTS and answered with status 200 (or the one a test sets). Calls back on the caller's thread.
package org.brickred.socialauth.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import org.brickred.socialauth.Profile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SocialAuthAdapter {
	/** Every post sent through any adapter, as "provider: message" or "provider: message [file]". */
	public static final List<String> POSTS = new ArrayList<String>();
	/** The status posts are answered with; a test sets another to make them fail. */
	public static int status = 200;

	/**
	 * Only three providers here, whereas the socialauth Provider enum has more.
	 */
	public enum Provider {
		FACEBOOK, TWITTER, GOOGLE;

		String id() {
			return name().toLowerCase(Locale.ROOT);
		}
	}

	private final DialogListener dialogListener;
	private final Map<Provider, String> callbacks = new HashMap<Provider, String>();
	private Provider signedIn;

	public SocialAuthAdapter(DialogListener listener) {
		dialogListener = listener;
	}

	public void addCallBack(Provider provider, String callBack) {
		callbacks.put(provider, callBack);
	}

	public void authorize(Context context, Provider provider) {
		signedIn = provider;
		Bundle values = new Bundle();
		values.putString("provider", provider.id());
		dialogListener.onComplete(values);
	}

	public boolean signOut(Context context, String providerName) {
		if (signedIn != null && signedIn.id().equalsIgnoreCase(providerName)) {
			signedIn = null;
		}
		return true;
	}

	/** The stand-in account of the signed-in provider, e.g. facebook-standin-1 / standin.facebook@example.com. */
	public void getUserProfileAsync(SocialAuthListener<Profile> listener) {
		if (signedIn == null) {
			listener.onError(new SocialAuthError("not signed in"));
			return;
		}
		String id = signedIn.id();
		Profile profile = new Profile();
		profile.setValidatedId(id + "-standin-1");
		profile.setProviderId(id);
		profile.setFirstName("Standin");
		profile.setLastName(signedIn.name().charAt(0) + id.substring(1));
		profile.setFullName(profile.getFirstName() + " " + profile.getLastName());
		profile.setEmail("standin." + id + "@example.com");
		profile.setGender("female");
		profile.setLocation("London");
		listener.onExecute(id, profile);
	}

	/**
	 * shareAll is ignored and only the signed-in provider gets the post, whereas socialauth posts
	 * to every signed-in provider.
	 */
	public void updateStatus(String message, SocialAuthListener<Integer> listener, boolean shareAll) {
		post(message, listener);
	}

	public void uploadImageAsync(String message, String fileName, Bitmap bitmap, int quality,
			SocialAuthListener<Integer> listener) {
		post(message + " [" + fileName + "]", listener);
	}

	private void post(String entry, SocialAuthListener<Integer> listener) {
		if (signedIn == null) {
			listener.onError(new SocialAuthError("not signed in"));
			return;
		}
		POSTS.add(signedIn.id() + ": " + entry);
		listener.onExecute(signedIn.id(), status);
	}
}
