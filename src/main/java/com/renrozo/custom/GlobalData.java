package com.renrozo.custom;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

/**
 * State shared by the screens: the resumed activity and the push registration id.
 */
public class GlobalData {

    public static Activity currentActivity;
    public static String GCM_ID = "";

    /**
     * Large and xlarge screens count as tablets; the mask keeps only the size bits of
     * screenLayout.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
