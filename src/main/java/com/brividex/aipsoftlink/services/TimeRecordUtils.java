/*
 * Logs the label and the time joined with no separator, under the tag TimeRecord.
 */
package com.brividex.aipsoftlink.services;

import android.util.Log;

public class TimeRecordUtils {

    public static void record(String label, long time) {
        Log.d("TimeRecord", label + time);
    }
}
