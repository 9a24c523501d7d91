/*
 * Wraps the platform Toast and AlertDialog builders so a screen shows a message with one call. The
 * two toast methods behave the same and differ only in name. The plain alert and the internet
 * alert have one OK button with no listener, so pressing it only closes them.
 */
package com.renrozo.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.renrozo.R;

/**
 * Toasts and alert dialogs shown by the screens.
 */
public class AlertDialogUtility {

    public static void showNegativeToast(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public static void showPositiveToast(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public static void showAlert(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * Title and message come from string resources rather than arguments, so every caller shows
     * the same text.
     */
    public static void showInternetAlert(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.internet_alert_title)
                .setMessage(R.string.internet_alert_message)
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * The positive button runs the listener; the negative one only closes the dialog.
     */
    public static void showConfirmAlert(Activity activity, String message, DialogInterface.OnClickListener listener) {
        // This needs an Activity rather than a Context. The dialog opens at once and the method
        // returns without waiting for the answer, so work that must follow a Yes belongs in the
        // listener.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("Yes", listener)
                .setNegativeButton("No", null)
                .show();
    }
}
