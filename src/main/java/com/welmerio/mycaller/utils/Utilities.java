/*
 * Static helpers the screens share: a vibration, the default SharedPreferences and an editor for
 * them, and swapping a fragment into R.id.container. The two fragment helpers build the same
 * replace transaction and differ only in whether Back can undo it.
 */
package com.welmerio.mycaller.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.welmerio.mycaller.R;

public class Utilities {

    /**
     * Vibrates for the given number of milliseconds, written as text, for example "40".
     */
    public static void vibrate(Context context, String millis) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // The text goes through Long.parseLong, so anything but digits, such as "40ms", throws
        // NumberFormatException.
        vibrator.vibrate(Long.parseLong(millis));
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static SharedPreferences.Editor putValueInEditor(Context context) {
        // Each call returns a new Editor, and nothing is stored until the caller calls commit or
        // apply on it.
        return getSharedPreferences(context).edit();
    }

    /**
     * Shows the fragment over MainActivity's pages; Back removes it again.
     */
    public static void connectFragment(FragmentActivity activity, Fragment fragment) {
        showOverPages(activity, fragment).addToBackStack(null).commit();
    }

    public static void withOutBackStackConnectFragment(FragmentActivity activity, Fragment fragment) {
        // With no back-stack entry, Back does not undo this replace.
        showOverPages(activity, fragment).commit();
    }

    private static FragmentTransaction showOverPages(FragmentActivity activity, Fragment fragment) {
        // replace removes whatever fragment R.id.container holds before adding this one.
        return activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment);
    }
}
