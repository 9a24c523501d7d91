package com.renrozo;

import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import android.content.Context;

import com.renrozo.custom.SessionManager;

import backend.BackendServer;

/** Test helper: one backend stand-in for the whole run, with the app's settings pointed at it. */
final class Backend {

	private Backend() {}

	/**
	 * Synchronized so two callers cannot both see the property unset and start two servers.
	 */
	static synchronized String start() throws IOException {
		// The property marks the server as started; later calls reuse the same server and port.
		if (System.getProperty("renrozo.api") == null) {
			// Port 0 lets the system choose a free port.
			String url = BackendServer.start(0).url();
			// API, form and geocoder base URLs all point at this one server.
			System.setProperty("renrozo.api", url + "api/");
			System.setProperty("renrozo.form", url + "user.php?");
			System.setProperty("renrozo.geocoder", url);
		}
		return System.getProperty("renrozo.api");
	}

	/** Runs the main looper until the condition holds, the app's HTTP answers arriving meanwhile. */
	static void await(BooleanSupplier condition) {
		// A 60-second limit makes a stuck condition fail the test instead of hanging the run.
		long end = System.currentTimeMillis() + 60000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Idling the main looper runs posted callbacks, so HTTP answers reach the UI.
			ShadowLooper.idleMainLooper();
			try {
				// The short sleep gives background threads time for their network work between
				// idles.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Sends a JSON request to the stand-in's API; returns the status code and the body. */
	static String[] call(String method, String path, String json) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(start() + path).openConnection();
		c.setRequestMethod(method);
		if (json != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/json");
			try (OutputStream out = c.getOutputStream()) {
				out.write(json.getBytes(StandardCharsets.UTF_8));
			}
		}
		int code = c.getResponseCode();
		// For codes 400 and above the body is on the error stream; getInputStream would throw
		// there.
		try (Scanner s = new Scanner(code < 400 ? c.getInputStream() : c.getErrorStream(), "UTF-8")) {
			// The \A delimiter reads the whole body as one token; an empty body gives "".
			return new String[] { String.valueOf(code), s.useDelimiter("\\A").hasNext() ? s.next() : "" };
		}
	}

	/** Registers an application account and returns its user id. */
	static String register(String email, String password) throws Exception {
		String[] r = call("POST", "AppUser/Register", "{\"Email\":\"" + email + "\",\"Password\":\"" + password
				+ "\",\"AccountType\":\"Application\",\"ExternalId\":\"\",\"Hobbies\":[]}");
		assertTrue(r[1], r[0].equals("200"));
		// Quotes around the id are stripped, e.g. "42" becomes 42, so it can go straight into JSON
		// and query strings.
		return r[1].replace("\"", "").trim();
	}

	/** Registers a new account and stores its session as a logged-in user with preferences and profile set. */
	static String signIn(Context context) throws Exception {
		// nanoTime makes each email unique, so tests sharing one server never collide on an
		// account.
		String id = register("user" + System.nanoTime() + "@example.com", "secret1");
		SessionManager.saveUserDetail(context, id);
		// Preference and tag values of "1" make the screens treat the user as already set up.
		SessionManager.savePrefDetail(context, "1");
		SessionManager.setTagId(context, "1");
		return id;
	}
}
