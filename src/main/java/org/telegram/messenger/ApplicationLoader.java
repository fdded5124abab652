package org.telegram.messenger;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import ir.alvaren.AlvarenIabHelper;

public class ApplicationLoader extends Application {
    @SuppressLint("StaticFieldLeak")
    public static volatile Context applicationContext;
    /**
     * The billing helper in use: LaunchActivity starts one, the charge sheet replaces it.
     */
    public static volatile AlvarenIabHelper alvarenIabHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = getApplicationContext();
    }
}
