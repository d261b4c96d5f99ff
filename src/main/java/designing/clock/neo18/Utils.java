/*
 * Static logging helpers that write to Android's log under one fixed tag. Debug messages are
 * written only while the compile-time DEBUG flag is true; warnings and errors are always written.
 */
package designing.clock.neo18;

import android.util.Log;

public class Utils {
    private static final String TAG = "LiveWallpapermax107";
    private static final boolean DEBUG = true;

    public static void log_debug(final String msg){
        if ( DEBUG ){
            Log.d(TAG, msg);
        }
    }

    public static void log_warn(final String msg){
        Log.w(TAG, msg);
    }

    public static void log_error(final String msg){
        Log.e(TAG, msg);
    }

    public static void log_error(final String msg, final Throwable tr){
        Log.e(TAG, msg, tr);
    }
}
