// Stand-in for the socialauth Android adapter's error type, given to listeners when a request fails.
package org.brickred.socialauth.android;

public class SocialAuthError extends Exception {
	public SocialAuthError(String message) {
		super(message);
	}
}
