package vn.os.launcher.lib;

import android.util.Log;

/**
 * Debug logging for the launcher, written to android.util.Log.
 */
public class XLog {

    private static final String TAG = "Launcher";

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
