/*
 * Holds the string keys and operation names for server requests, with one nested class per
 * operation. The values are compile-time constants, so Java inlines them into callers, and a
 * changed value takes effect only after those callers are recompiled. Key spellings differ between
 * groups, so a key must be taken from the group for its own operation, not from a look-alike
 * constant in another group.
 */
package com.renrozo.webservice;

public class WebElements {

	/**
	 * Inside each nested class, the nested ACTION hides this one, so code there must write
	 * WebElements.ACTION to reach it.
	 */
	public static final String ACTION = "action";
	public static final String STATUS = "STATUS";
	public static final String MESSAGE = "MESSGAE";
	
	/**
	 * Here ACTION holds the operation name, and the other constants are parameter keys. LOGIN_TYPE
	 * is snake_case among PascalCase keys.
	 */
	public final static class LOG_IN {
		public static final String ID = "Id";
		public static final String ACCOUNT_TYPE = "AccountType";
		public static final String EMAIL = "Email";
		public static final String PASSWORD = "Password";
		public static final String FIRST_NAME = "FirstName";
		public static final String LAST_NAME = "LastName";
		public static final String DEVICE_TOKEN = "DeviceToken";
		/**
		 * The constant is named DEVICE_TYPE but the key sent is Platform. The same holds in
		 * SIGN_UP, SAVE_USER_PROFILE, SAVE_PREFERENCES and RECOMMENDED_APPS, while the other
		 * groups send device_type.
		 */
		public static final String DEVICE_TYPE = "Platform";
		public static final String AGE = "Age";
		public static final String GENDER = "Gender";
		public static final String OCCUPATION = "Occupation";
		public static final String HOBBIES = "Hobbies";
		public static final String LAT = "Latitude";
		public static final String LONG = "Longitude";
		public static final String ADDRESS = "Address";
		public static final String SPEND_ON_APP = "YearlySpentOnApps";
		public static final String EXTERNAL_ID = "ExternalId";
		public static final String LOGIN_TYPE = "login_type";
		public static final String ACTION = "login";
		public static final String USER_ID = "UserId";
	}
	
	public final static class SIGN_UP {
		/**
		 * The key here is lowercase id, unlike the Id key in LOG_IN.
		 */
		public static final String ID = "id";
		public static final String EMAIL = "Email";
		public static final String PASSWORD = "Password";
		/**
		 * This key and SPEND_ON_APP are two distinct keys, YearlySpentValue and YearlySpentOnApps.
		 */
		public static final String SPEND_ON_APP_Value = "YearlySpentValue";
		public static final String SPEND_ON_APP = "YearlySpentOnApps";
		public static final String HOBBIES = "Hobbies";
		public static final String OCCUPATION = "Occupation";
		public static final String AGE = "Age";
		public static final String DEVICE_TOKEN = "DeviceToken";
		public static final String DEVICE_TYPE = "Platform";
		public static final String FIRST_NAME = "FirstName";
		public static final String LAST_NAME = "LastName";
		public static final String LONG = "Longitude";
		public static final String LAT = "Latitude";
		public static final String ADDRESS = "Address";
		public static final String GENDER = "Gender";
		public static final String USER_ID = "UserId";
		public static final String ACTION = "register_user";
		public static final String LOGIN_TYPE = "login_type";
		public static final String IS_PREFERENCE_SET = "IsPreferenceSet";
	}
	
	public final static class SAVE_USER_PROFILE {
		public static final String PASSWORD = "Password";
		public static final String SPEND_ON_APP = "YearlySpentOnApps";
		public static final String HOBBIES = "Hobbies";
		public static final String OCCUPATION = "Occupation";
		public static final String AGE = "Age";
		public static final String DEVICE_TOKEN = "DeviceToken";
		public static final String DEVICE_TYPE = "Platform";
		public static final String FIRST_NAME = "FirstName";
		public static final String LAST_NAME = "LastName";
		public static final String LONG = "Longitude";
		public static final String LAT = "Latitude";
		public static final String ADDRESS = "Address";
		/**
		 * SEX sends the same Gender key that other groups call GENDER.
		 */
		public static final String SEX = "Gender";
		public static final String USER_ID = "UserId";
		public static final String ACTION = "edit_profile";
	}
	
	/**
	 * Only an operation name; no parameter keys are defined for it.
	 */
	public final static class FETCH_OPTIONS {
		public static final String ACTION = "fetch_options";
	}
	
	public final static class FETCH_CATEGORIES {
		public static final String DEVICE_TYPE = "device_type";
		public static final String ACTION = "fetch_categories";
	}
	
	/**
	 * Email here matches the PascalCase key used in LOG_IN and SIGN_UP.
	 */
	public final static class FORGOT_PASSWORD {
		public static final String ACTION = "forgot_password";
		public static final String EMAIL = "Email";
	}
	
	public final static class SAVE_PREFERENCES {
		public static final String ACTION = "set_preferences";
		public static final String USER_ID = "UserId";
		public static final String DEVICE_TYPE = "Platform";
		public static final String PRIMARY = "PrimaryCategory";
		public static final String SECONDARY = "SecondaryCategory";
		public static final String INTERVAL = "Interval";
		/**
		 * The key is lowercase ft, unlike the PascalCase keys beside it.
		 */
		public static final String FT = "ft";
		public static final String PRIMARY_ID = "PrimaryCategoryId";
		public static final String SECONDARY_ID = "SecondaryCategoryId";
		public static final String POST_BACK = "PostBackSM";
		
	}	
	
	/**
	 * Every key here is snake_case, so SAVE_PREFERENCES constants cannot stand in for these even
	 * where the constant names match.
	 */
	public final static class UPDATE_PREFERENCES {
		public static final String ACTION = "update_preferences";
		public static final String USER_ID = "user_id";
		public static final String DEVICE_TYPE = "device_type";
		public static final String PRIMARY = "primary";
		public static final String SECONDARY = "secondary";
		public static final String INTERVAL = "interval";
		public static final String FT = "ft";
		public static final String PREF_ID = "pref_id";
	}	

	public final static class RECOMMENDED_APPS {
		public static final String ACTION = "get_recommanded_apps";
		public static final String USER_ID = "UserId";
		public static final String DEVICE_TYPE = "Platform";
	}
	
	public final static class FAVOURITE_APPS {
		public static final String ACTION = "get_favourite_app";
		public static final String USER_ID = "user_id";
		public static final String DEVICE_TYPE = "device_type";
	}

	/**
	 * Mixes spellings: UserId and AppId in PascalCase with device_type in snake_case.
	 */
	public final static class ADD_FAVOURITE_APP {
		public static final String ACTION = "save_favourite_app";
		public static final String USER_ID = "UserId";
		public static final String DEVICE_TYPE = "device_type";
		public static final String APP_ID = "AppId";
	}
	
	/**
	 * Differs from ADD_FAVOURITE_APP in the app key, app_id rather than AppId, though both send
	 * UserId.
	 */
	public final static class DELETE_FAVOURITE_APP {
		public static final String ACTION = "delete_favourite_app";
		public static final String USER_ID = "UserId";
		public static final String DEVICE_TYPE = "device_type";
		public static final String APP_ID = "app_id";
	}
	
	public final static class GET_USER_PROFILE {
		public static final String ACTION = "get_user_profile";
		public static final String USER_ID = "user_id";
		public static final String DEVICE_TYPE = "device_type";
	}
	
	public final static class GET_PREFERENCES {
		public static final String ACTION = "get_preferences";
		public static final String USER_ID = "user_id";
		public static final String DEVICE_TYPE = "device_type";
	}

	public final static class CHANGE_PASSWORD {
		public static final String ACTION = "change_password";
		public static final String USER_ID = "UserId";
		public static final String OLD_PASSWORD = "OldPassword";
		public static final String NEW_PASSWORD = "NewPassword";
	}
	
	/**
	 * Uses snake_case user_id and app_id, unlike the UserId and AppId keys in USER_RATING.
	 */
	public final static class VIEW_APP {
		public static final String ACTION = "view_app";
		public static final String USER_ID = "user_id";
		public static final String APP_ID = "app_id";
	}
	
	/**
	 * Has no ACTION constant, and QUESTION_ID sends the bare key Id.
	 */
	public final static class USER_RATING {
		public static final String USER_ID = "UserId";
		public static final String APP_ID = "AppId";
		public static final String QUESTION_ID = "Id";
		public static final String QUESTION_RATING = "Rating";
		public static final String QUESTION_RESPONSE = "QuestionResponse";
		public static final String COMMENTS = "Comments";
	}
}
