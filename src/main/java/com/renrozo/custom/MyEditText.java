/*
 * Gives this EditText the bundled font on all three constructor paths, so fields inflated from
 * layouts and fields built in code look the same.
 */
package com.renrozo.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText in the app font (assets/Avenir_bold.ttf), used from the layouts.
 */
public class MyEditText extends EditText {

    public MyEditText(Context context) {
        super(context);
        init();
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The typeface is loaded from the assets each time a field is created. It is not cached
        // between instances.
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "Avenir_bold.ttf"));
    }
}
