package com.renrozo.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Endpoint paths and request constants for the web API; paths are relative to BASIC_URL.
 */
public class RenroZoUtils {

	public final static String BASIC_URL = System.getProperty("renrozo.api", "https://appcatalog.example/api/");

	public final static String CONTENT_TYPE = "application/json";

	/**
	 * Timeout in milliseconds: 30000 is 30 seconds.
	 */
	public final static int TIME_OUT = 30000;
	
//LOGIN

	public final static String LOGIN_URL = "AppUser/UserLogin";
	/**
	 * Paths ending in "=" expect a value appended, e.g. GET_USER + 5 gives "AppUser/GetUser?id=5".
	 */
	public final static String LOOKUP_GET = "Lookup/Get";
	
	
//REGISTER	
	
	public final static String REGISTER = "AppUser/Register";
	

//FORGOT PASSWORD	
	
	public final static String FORGOT_URL = "AppUser/ForgotPassword";
	
	
//GET CATEGORIES	
	public final static String GET_CATEGORIES = "Category/GetCategories?platform=";
	
	
//RECOMMENDED APPS	
	public final static String RECOMMENDED_APPS = "AppUser/UserRecommendedApps?userId=";
    
	
//GET USER PREFERENCES	
	public final static String GET_USER_PREFERENCES = "AppUser/GetUserPreference?id=";
	
	
//GET USER	
	public final static String GET_USER = "AppUser/GetUser?id=";
	
//GET USER-FAVOURITE APPS
	
	public final static String GET_FAVOURITE_APPS = "AppUser/UserFavouriteApp?userId=";
	
	
//SAVE USER PREFERENCES	
	public final static String SET_PREFERENCES = "AppUser/SaveUserPreference";
	
	
//APP OF THE WEEK	
	public final static String APPS_OF_WEEK = "MobileApps/GetAppsOfWeek?userId=";
	
	
//REVIEW APP HOME SCREEN	
	
	public final static String REVIEW_APPS_ = "MobileApps/GetAppReviewList?userId=";
	
	
//CHANGE PASSWORD	
	
	public final static String CHANEGE_PASSWORD = "AppUser/ChangePassword";
	
	
//APP VIEW	
	
	public final static String APP_CLICK_COUNT = "AppUser/AppClickCount";
	
	
	
//UPDATE Profile	
	
	public final static String UPDATE_PROFILE = "AppUser/UpdateProfile";
	
	
//Add favourite app
	
	public final static String ADD_FAVOURITE_APP = "AppUser/AddFavouriteApp";
	
	
//delete favourite app
	public final static String DELETE_FAVOURITE_APP = "AppUser/DeleteFavouriteApp";
	
	//USER_RATING
	
	public final static String USER_RATING = "MobileApps/UserAppRating";
	
	
	/*	
	FEEDBACK	
	*/
	
	//GET FEEDBACK CATEGORIES
	public final static String GET_FEEDBACK_CATEGORIES = "Feedback/GetFeedbackCategories";
	
	
	
	
	//SAVE_COMMENT
	public final static String SAVE_COMMENT = "Feedback/SaveFeedback";
	
	
	
	/*  OTHER OPTIONS FROM CATEGORY ...*/
	
	
	public final static String GET_QUESTIONNARE = "Question/GetQuestionnaire?appId=";
	
	
	
	
	
	
	/**
	 * Appended after a first query value, e.g. GET_QUESTIONNARE + 7 + AND_USER_ID + 3 gives
	 * "Question/GetQuestionnaire?appId=7&userId=3".
	 */
	public final static String AND_USER_ID = "&userId=";
	public final static String PLATFORM_NAME = "&platform=";
	
	
	
	
	/**
	 * Returns a new empty HashMap typed by the call site's inference.
	 */
	public static <Tk, Tv> Map<Tk, Tv> genericMapUtils() {
		return new HashMap<Tk, Tv>(); 
	}

}
