/*
 * Writes an exception and its stack trace to the Android log under the tag "tmessages".
 */
package org.telegram.messenger;

import android.util.Log;

public class FileLog {
    public static void e(Throwable e) {
        Log.e("tmessages", e.getMessage(), e);
    }
}
