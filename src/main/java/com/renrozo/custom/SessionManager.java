/*
 * Keeps the signed-in user's session in one private SharedPreferences file: user id, user type,
 * preference id, email, three login flags and a tag id. Every method is static and opens the file
 * afresh from the given Context, so any screen can read or write without holding an instance.
 * Writers use commit, which stores the value synchronously before returning. isLogin judges the
 * session from the stored user id alone. logOut wipes every key at once and sends the user to
 * LoginActivity.
 */
package com.renrozo.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.renrozo.LoginActivity;
import com.renrozo.R;

public class SessionManager {
    /**
     * File name shared by every method; changing it leaves values saved under the old name
     * unreachable.
     */
    private static final String PREF_NAME = "DocOClock_Session";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_TYPE = "user_type";
    private static final String KEY_PREF_ID = "pref_id";
    private static final String KEY_SOCIAL_LOGIN = "social_login";
    private static final String KEY_TWITTER_LOGIN = "twitter_login";
    private static final String KEY_CUSTOM_LOGIN = "custom_login";
    private static String TAG_ID = "tag_id";
    private static final String KEY_USER_EMAIL = "user_email";

    /**
     * Logged in means the stored id parses as a long above zero: "42" gives true, while "0", "-5",
     * the empty default or "abc" (NumberFormatException) give false.
     */
    public static boolean isLogin(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // the user id is stored as a string by saveUserDetail
        String user_id = prefs.getString(KEY_USER_ID, "");
        try {
            return Long.parseLong(user_id) > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * clear removes every key in the file, so type, email, flags, preference id and tag id go too,
     * not only the user id. Because clearing is committed before LoginActivity starts, isLogin
     * already reads false there, and finish closes the calling screen.
     */
    public static void logOut(Activity ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();
        AlertDialogUtility.showPositiveToast(ctx, ctx.getResources()
                .getString(R.string.logout_success));
        Intent i = new Intent(ctx, LoginActivity.class);
        ctx.startActivity(i);
        ctx.finish();
    }

    /**
     * Stores the id as given, without validation; isLogin later treats any non-numeric or
     * non-positive value as logged out.
     */
    public static void saveUserDetail(Context ctx, String user_id) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_USER_ID, user_id);
        editor.commit();
    }

    /**
     * Returns an empty string when no id was saved or after logOut.
     */
    public static String getuserId(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String user_id = prefs.getString(KEY_USER_ID, "");
        return user_id;
    }

    public static void saveUserType(Context ctx, String type) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_USER_TYPE, type);
        editor.commit();
    }

    public static String getUserType(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String user_type = prefs.getString(KEY_USER_TYPE, "");
        return user_type;
    }

    /**
     * Logs the value read back after commit, using "0" as the fallback to match getPrefId.
     */
    public static void savePrefDetail(Context ctx, String preference_id) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_PREF_ID, preference_id);
        editor.commit();
        Log.d("Prefs", prefs.getString(KEY_PREF_ID, "0"));
    }

    /**
     * Defaults to "0", unlike the other string getters, which default to an empty string.
     */
    public static String getPrefId(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String pref_id = prefs.getString(KEY_PREF_ID, "0");
        return pref_id;
    }

    public static void saveUserEmail(Context ctx, String user_email) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_USER_EMAIL, user_email);
        editor.commit();
    }

    public static String getuserEmail(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String user_email = prefs.getString(KEY_USER_EMAIL, "");
        return user_email;
    }

    /**
     * The three login flags are independent booleans that default to false; nothing here keeps
     * them mutually exclusive.
     */
    public static void saveSocialLogin(Context ctx, boolean social_login) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_SOCIAL_LOGIN, social_login);
        editor.commit();
    }

    public static boolean getSocialLogin(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        boolean social_login = prefs.getBoolean(KEY_SOCIAL_LOGIN, false);
        return social_login;
    }

    public static void saveTwitterLogin(Context ctx, boolean switter_login) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_TWITTER_LOGIN, switter_login);
        editor.commit();
    }

    public static boolean getTwitterLogin(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        boolean twitter_login = prefs.getBoolean(KEY_TWITTER_LOGIN, false);
        return twitter_login;
    }

    public static void saveCustomLogin(Context ctx, boolean custom_login) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_CUSTOM_LOGIN, custom_login);
        editor.commit();
    }

    public static boolean getCustomLogin(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        boolean custom_login = prefs.getBoolean(KEY_CUSTOM_LOGIN, false);
        return custom_login;
    }

    /**
     * The tag id lives in the same file, so logOut erases it as well.
     */
    public static void setTagId(Context context, String tag_id) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(TAG_ID, tag_id);
        editor.commit();
    }

    public static String getTagId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String tag_id = prefs.getString(TAG_ID, "");
        return tag_id;
    }
}
