/*
 * Every screen reads and writes its settings through this one private preferences file, so the
 * keys are shared across activities.
 */
package com.brividex.aipsoftlink.services;

import android.content.Context;
import android.content.SharedPreferences;

public class Services {

    /**
     * The app's settings: link, display, keyboard and printer.
     */
    public static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences("pref", Context.MODE_PRIVATE);
    }
}
