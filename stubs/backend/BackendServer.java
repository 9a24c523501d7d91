// Stand-in for the app's outside services: its REST backend (/api/...), the old form endpoint
// (/user.php) and the geocoder (/geocode/json). A small in-memory server on 127.0.0.1 over its
// own data file (stubs/backend/data.json).
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

	/** Apps of the week: at most this many apps. */
	private static final int WEEK_APPS = 5;
	private static final long WEEK_MS = 7L * 24 * 60 * 60 * 1000;

	private final Gson gson = new Gson();
	private final HttpServer server;
	private final JsonObject data;

	private final Map<Integer, JsonObject> apps = new LinkedHashMap<>();
	private final List<JsonObject> users = new ArrayList<>();
	private final Map<Integer, JsonObject> preferences = new HashMap<>();
	private final Map<Integer, LinkedHashSet<Integer>> favourites = new HashMap<>();
	/** Each open: {userId, appId, time}. */
	private final List<long[]> opens = new ArrayList<>();
	private final Map<Integer, List<Integer>> ratings = new HashMap<>();
	private final Set<String> reviewed = new HashSet<>();
	private final List<JsonObject> reviews = new ArrayList<>();
	private final List<JsonObject> feedbacks = new ArrayList<>();

	private BackendServer(int port) throws IOException {
		String file = "stubs/backend/data.json";
		data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8))
				.getAsJsonObject();
		for (JsonElement app : data.getAsJsonArray("Apps")) {
			apps.put(app.getAsJsonObject().get("Id").getAsInt(), app.getAsJsonObject().deepCopy());
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "backend");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(pool);
		server.createContext("/", this::handle);
	}

	public static BackendServer start(int port) throws IOException {
		BackendServer backend = new BackendServer(port);
		backend.server.start();
		return backend;
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	// ---------------------------------------------------------------- plumbing

	/** A reply: HTTP status and JSON body. */
	private static final class Reply {
		final int status;
		final String body;

		Reply(int status, String body) {
			this.status = status;
			this.body = body;
		}
	}

	private Reply ok(Object body) {
		return new Reply(200, body instanceof JsonElement ? body.toString() : gson.toJson(body));
	}

	/** A refusal: non-2xx status with a JSON string body. */
	private Reply refuse(int status, String message) {
		return new Reply(status, gson.toJson(message));
	}

	private void handle(HttpExchange ex) throws IOException {
		Reply reply;
		try {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			Map<String, String> query = decodeForm(ex.getRequestURI().getRawQuery());
			synchronized (this) {
				reply = route(ex.getRequestURI().getPath(), query, body);
			}
		} catch (RuntimeException e) {
			reply = refuse(400, "Invalid request");
		}
		byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(reply.status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static Map<String, String> decodeForm(String raw) {
		Map<String, String> values = new HashMap<>();
		if (raw == null || raw.isEmpty()) {
			return values;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			values.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return values;
	}

	private Reply route(String path, Map<String, String> q, String body) {
		switch (path) {
		case "/user.php":
			Map<String, String> form = decodeForm(body);
			form.putAll(q);
			return formEndpoint(form);
		case "/geocode/json":
			return geocode(q.get("address"));
		case "/api/Lookup/Get":
			return ok(data.get("SpendOptions"));
		case "/api/Category/GetCategories":
			return ok(data.get("Categories"));
		case "/api/Feedback/GetFeedbackCategories":
			return ok(data.get("FeedbackCategories"));
		case "/api/Question/GetQuestionnaire":
			return ok(data.get("Questions"));
		case "/api/AppUser/GetUserPreference":
			return getPreference(toInt(q.get("id")));
		case "/api/AppUser/GetUser":
			return getUser(toInt(q.get("id")));
		case "/api/AppUser/UserRecommendedApps":
			return recommendedApps(toInt(q.get("userId")));
		case "/api/MobileApps/GetAppsOfWeek":
			return appsOfWeek(toInt(q.get("userId")));
		case "/api/AppUser/UserFavouriteApp":
			return favouriteApps(toInt(q.get("userId")));
		case "/api/MobileApps/GetAppReviewList":
			return reviewList(toInt(q.get("userId")));
		case "/api/MobileApps/GetAppReviews":
			return appReviews(toInt(q.get("appId")));
		case "/api/AppUser/UserLogin":
			return login(json(body));
		case "/api/AppUser/ForgotPassword":
			return findByEmail(str(json(body), "Email")) != null ? ok("Request sent")
					: refuse(404, "Email does not exist");
		case "/api/AppUser/Register":
			return register(json(body));
		case "/api/AppUser/SaveUserPreference":
			return savePreference(json(body));
		case "/api/AppUser/UpdateProfile":
			return updateProfile(json(body));
		case "/api/AppUser/ChangePassword":
			return changePassword(json(body));
		case "/api/AppUser/AddFavouriteApp":
		case "/api/AppUser/DeleteFavouriteApp":
			return favourite(json(body), path.endsWith("AddFavouriteApp"));
		case "/api/AppUser/AppClickCount":
			return clickCount(json(body));
		case "/api/MobileApps/UserAppRating":
			return rate(json(body));
		case "/api/Feedback/SaveFeedback":
			return saveFeedback(json(body));
		default:
			return refuse(404, "Not found");
		}
	}

	// ---------------------------------------------------------------- helpers

	private static JsonObject json(String body) {
		return JsonParser.parseString(body).getAsJsonObject();
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
	}

	/** An int from a JSON number or numeric string; null when absent or not a number. */
	private static Integer toInt(Object value) {
		if (value instanceof JsonElement) {
			JsonElement e = (JsonElement) value;
			value = e.isJsonPrimitive() ? e.getAsString() : null;
		}
		try {
			return value == null ? null : Integer.valueOf(value.toString().trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private JsonObject findUser(Integer id) {
		for (JsonObject u : users) {
			if (id != null && u.get("UserId").getAsInt() == id) {
				return u;
			}
		}
		return null;
	}

	private JsonObject findByEmail(String email) {
		for (JsonObject u : users) {
			if (!email.isEmpty() && str(u, "Email").equalsIgnoreCase(email)) {
				return u;
			}
		}
		return null;
	}

	private JsonObject findExternal(String accountType, String externalId) {
		for (JsonObject u : users) {
			if (!externalId.isEmpty() && str(u, "AccountType").equals(accountType)
					&& str(u, "ExternalId").equals(externalId)) {
				return u;
			}
		}
		return null;
	}

	private String categoryName(Integer id, String fallback) {
		for (JsonElement c : data.getAsJsonArray("Categories")) {
			if (id != null && c.getAsJsonObject().get("Id").getAsInt() == id) {
				return c.getAsJsonObject().get("CategoryName").getAsString();
			}
		}
		return fallback;
	}

	private String spendOption(Integer id) {
		for (JsonElement o : data.getAsJsonArray("SpendOptions")) {
			if (id != null && o.getAsJsonObject().get("Id").getAsInt() == id) {
				return o.getAsJsonObject().get("SpendOptions").getAsString();
			}
		}
		return "0";
	}

	/** The app's keys as the lists send them; IsFavourite only where withFavourite is a user id. */
	private JsonObject appRow(JsonObject app, Integer withFavourite) {
		JsonObject row = app.deepCopy();
		if (withFavourite != null) {
			row.addProperty("IsFavourite", favouritesOf(withFavourite).contains(app.get("Id").getAsInt()));
		}
		return row;
	}

	private LinkedHashSet<Integer> favouritesOf(int userId) {
		return favourites.computeIfAbsent(userId, k -> new LinkedHashSet<>());
	}

	// ---------------------------------------------------------------- accounts

	private Reply login(JsonObject in) {
		String type = str(in, "AccountType");
		JsonObject user;
		if (type.equals("Facebook") || type.equals("Twitter")) {
			user = findExternal(type, str(in, "ExternalId"));
		} else {
			user = findByEmail(str(in, "Email"));
			if (user != null && !str(user, "Password").equals(str(in, "Password"))) {
				user = null;
			}
		}
		if (user == null) {
			return refuse(401, "Invalid email or password");
		}
		JsonObject out = new JsonObject();
		out.add("UserId", user.get("UserId"));
		out.addProperty("Email", str(user, "Email"));
		out.addProperty("IsPreferenceSet", preferences.containsKey(user.get("UserId").getAsInt()));
		out.addProperty("YearlySpentValue", str(user, "YearlySpentValue"));
		out.addProperty("FirstName", str(user, "FirstName"));
		return ok(out);
	}

	private Reply register(JsonObject in) {
		if (findByEmail(str(in, "Email")) != null) {
			return refuse(409, "Email already exists");
		}
		if (findExternal(str(in, "AccountType"), str(in, "ExternalId")) != null) {
			return refuse(409, "Account already exists");
		}
		JsonObject user = in.deepCopy();
		int id = users.size() + 1;
		user.addProperty("UserId", id);
		user.remove("IsPreferenceSet");
		if (str(user, "YearlySpentValue").isEmpty()) {
			user.addProperty("YearlySpentValue", "0");
		}
		users.add(user);
		return ok(id);
	}

	private Reply getUser(Integer id) {
		JsonObject user = findUser(id);
		if (user == null) {
			return refuse(404, "User not found");
		}
		JsonObject out = new JsonObject();
		out.addProperty("Email", str(user, "Email"));
		out.addProperty("Password", str(user, "Password"));
		out.addProperty("Address", str(user, "Address"));
		out.addProperty("Occupation", str(user, "Occupation"));
		out.add("Hobbies", user.has("Hobbies") ? user.get("Hobbies") : new JsonArray());
		out.addProperty("Age", toInt(user.get("Age")));
		out.addProperty("Gender", str(user, "Gender"));
		Integer spent = toInt(user.get("YearlySpentOnApps"));
		out.addProperty("YearlySpentOnApps", spent == null ? 0 : spent);
		return ok(out);
	}

	private Reply updateProfile(JsonObject in) {
		JsonObject user = findUser(toInt(in.get("UserId")));
		if (user == null) {
			return refuse(404, "User not found");
		}
		for (String key : new String[] { "Age", "Gender", "Occupation", "Latitude", "Longitude", "Address",
				"Hobbies", "YearlySpentOnApps" }) {
			if (in.has(key)) {
				user.add(key, in.get(key));
			}
		}
		user.addProperty("YearlySpentValue", spendOption(toInt(user.get("YearlySpentOnApps"))));
		return ok("Profile updated");
	}

	private Reply changePassword(JsonObject in) {
		JsonObject user = findUser(toInt(in.get("UserId")));
		if (user == null) {
			return refuse(404, "User not found");
		}
		if (!str(user, "Password").equals(str(in, "OldPassword"))) {
			return refuse(400, "Current password is not Correct");
		}
		user.addProperty("Password", str(in, "NewPassword"));
		return ok("Password changed");
	}

	// ---------------------------------------------------------------- preferences

	private Reply savePreference(JsonObject in) {
		Integer userId = toInt(in.get("UserId"));
		if (findUser(userId) == null) {
			return refuse(404, "User not found");
		}
		Integer primary = toInt(in.get("PrimaryCategoryId"));
		Integer secondary = toInt(in.get("SecondaryCategoryId"));
		JsonObject pref = new JsonObject();
		pref.addProperty("UserId", userId);
		pref.addProperty("PrimaryCategoryId", primary);
		pref.addProperty("PrimaryCategory", categoryName(primary, str(in, "PrimaryCategory")));
		pref.addProperty("SecondaryCategoryId", secondary);
		pref.addProperty("SecondaryCategory", categoryName(secondary, str(in, "SecondaryCategory")));
		pref.addProperty("Interval", toInt(in.get("Interval")));
		pref.addProperty("PostBackSM", in.has("PostBackSM") && in.get("PostBackSM").getAsBoolean());
		pref.addProperty("Platform", str(in, "Platform"));
		preferences.put(userId, pref);
		return ok("Preferences saved");
	}

	/** The user's saved preferences, or JSON null when none are saved yet. */
	private Reply getPreference(Integer userId) {
		if (findUser(userId) == null) {
			return refuse(404, "User not found");
		}
		JsonObject pref = preferences.get(userId);
		return new Reply(200, pref == null ? "null" : pref.toString());
	}

	// ---------------------------------------------------------------- app lists

	/** Apps of the primary category, then of the secondary one; [] before preferences are saved. */
	private Reply recommendedApps(Integer userId) {
		if (findUser(userId) == null) {
			return refuse(404, "User not found");
		}
		JsonArray out = new JsonArray();
		JsonObject pref = preferences.get(userId);
		if (pref != null) {
			List<String> wanted = new ArrayList<>();
			wanted.add(str(pref, "PrimaryCategory"));
			wanted.add(str(pref, "SecondaryCategory"));
			Set<Integer> added = new HashSet<>();
			for (String category : wanted) {
				for (JsonObject app : apps.values()) {
					if (str(app, "AppCategory").equals(category) && added.add(app.get("Id").getAsInt())) {
						out.add(appRow(app, userId));
					}
				}
			}
		}
		return ok(out);
	}

	/**
	 * The week's apps: the apps opened (AppClickCount) in the last 7 days, most opened first (ties:
	 * higher Rating first), at most 5; when nothing was opened in that time, the 5 best rated apps.
	 */
	private Reply appsOfWeek(Integer userId) {
		if (findUser(userId) == null) {
			return refuse(404, "User not found");
		}
		long since = System.currentTimeMillis() - WEEK_MS;
		Map<Integer, Integer> count = new HashMap<>();
		for (long[] open : opens) {
			if (open[2] >= since) {
				count.merge((int) open[1], 1, Integer::sum);
			}
		}
		List<JsonObject> week = new ArrayList<>();
		for (JsonObject app : apps.values()) {
			if (count.isEmpty() || count.containsKey(app.get("Id").getAsInt())) {
				week.add(app);
			}
		}
		week.sort((a, b) -> {
			int byOpens = count.getOrDefault(b.get("Id").getAsInt(), 0) - count.getOrDefault(a.get("Id").getAsInt(), 0);
			return byOpens != 0 ? byOpens : Double.compare(b.get("Rating").getAsDouble(), a.get("Rating").getAsDouble());
		});
		JsonArray out = new JsonArray();
		for (JsonObject app : week.subList(0, Math.min(WEEK_APPS, week.size()))) {
			out.add(appRow(app, userId));
		}
		return ok(out);
	}

	private Reply favouriteApps(Integer userId) {
		if (findUser(userId) == null) {
			return refuse(404, "User not found");
		}
		JsonArray out = new JsonArray();
		for (int appId : favouritesOf(userId)) {
			out.add(appRow(apps.get(appId), null));
		}
		return ok(out);
	}

	/** Apps the user opened and has not rated yet, in the order first opened. */
	private Reply reviewList(Integer userId) {
		if (findUser(userId) == null) {
			return refuse(404, "User not found");
		}
		Set<Integer> listed = new LinkedHashSet<>();
		for (long[] open : opens) {
			if (open[0] == userId && !reviewed.contains(userId + ":" + open[1])) {
				listed.add((int) open[1]);
			}
		}
		JsonArray out = new JsonArray();
		for (int appId : listed) {
			out.add(appRow(apps.get(appId), null));
		}
		return ok(out);
	}

	/** The reviews stored for an app, as they were sent. */
	private Reply appReviews(Integer appId) {
		JsonArray out = new JsonArray();
		for (JsonObject review : reviews) {
			if (appId != null && appId.equals(toInt(review.get("AppId")))) {
				out.add(review);
			}
		}
		return ok(out);
	}

	// ---------------------------------------------------------------- actions on apps

	private Reply favourite(JsonObject in, boolean add) {
		Integer userId = toInt(in.get("UserId"));
		Integer appId = toInt(in.get("AppId"));
		if (findUser(userId) == null || !apps.containsKey(appId)) {
			return refuse(404, "User or app not found");
		}
		if (add) {
			favouritesOf(userId).add(appId);
			return ok("Added to favourites");
		}
		favouritesOf(userId).remove(appId);
		return ok("Removed from favourites");
	}

	/** Records an open of the app by the user. */
	private Reply clickCount(JsonObject in) {
		Integer userId = toInt(in.get("UserId"));
		Integer appId = toInt(in.get("AppId"));
		if (findUser(userId) == null || !apps.containsKey(appId)) {
			return refuse(404, "User or app not found");
		}
		opens.add(new long[] { userId, appId, System.currentTimeMillis() });
		return ok("Counted");
	}

	/**
	 * Stores a review; the app's Rating becomes the mean of all ratings given to it. A question the
	 * user left unrated comes with Rating 0 and is no rating.
	 */
	private Reply rate(JsonObject in) {
		Integer userId = toInt(in.get("UserId"));
		Integer appId = toInt(in.get("AppId"));
		if (findUser(userId) == null || !apps.containsKey(appId)) {
			return refuse(404, "User or app not found");
		}
		List<Integer> answers = new ArrayList<>();
		for (JsonElement answer : in.getAsJsonArray("QuestionResponse")) {
			int rating = answer.getAsJsonObject().get("Rating").getAsInt();
			if (rating >= 1 && rating <= 5) {
				answers.add(rating);
			}
		}
		if (!reviewed.add(userId + ":" + appId)) {
			return refuse(409, "You have already reviewed this app");
		}
		reviews.add(in);
		List<Integer> given = ratings.computeIfAbsent(appId, k -> new ArrayList<>());
		given.addAll(answers);
		if (!given.isEmpty()) {
			double sum = 0;
			for (int r : given) {
				sum += r;
			}
			apps.get(appId).addProperty("Rating", Math.round(sum / given.size() * 10) / 10.0);
		}
		return ok("Response saved");
	}

	private Reply saveFeedback(JsonObject in) {
		if (findUser(toInt(in.get("AppUserID"))) == null) {
			return refuse(404, "User not found");
		}
		feedbacks.add(in);
		return ok("Feedback saved");
	}

	// ---------------------------------------------------------------- form endpoint and geocoder

	private Reply formEndpoint(Map<String, String> form) {
		JsonObject out = new JsonObject();
		if ("logout".equals(form.get("action")) && findUser(toInt(form.get("user_id"))) != null) {
			out.addProperty("status", "1");
			out.addProperty("message", "Logged out successfully");
		} else {
			out.addProperty("status", "0");
			out.addProperty("message", "logout".equals(form.get("action")) ? "User not found" : "Unknown action");
		}
		return ok(out);
	}

	/** Results for the first place of the data whose name the address contains, else none. */
	private Reply geocode(String address) {
		JsonArray results = new JsonArray();
		String wanted = address == null ? "" : address.toLowerCase();
		for (JsonElement p : data.getAsJsonArray("Places")) {
			JsonObject place = p.getAsJsonObject();
			if (results.size() == 0 && wanted.contains(place.get("name").getAsString().toLowerCase())) {
				JsonObject location = new JsonObject();
				location.add("lat", place.get("lat"));
				location.add("lng", place.get("lng"));
				JsonObject geometry = new JsonObject();
				geometry.add("location", location);
				JsonObject result = new JsonObject();
				result.add("geometry", geometry);
				results.add(result);
			}
		}
		JsonObject out = new JsonObject();
		out.add("results", results);
		return ok(out);
	}
}
