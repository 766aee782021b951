/*
 * Passes error messages with their tag unchanged to android.util.Log.e.
 */
package com.event.esy_share.logger;

public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
