/*
 * Opens an account's main settings file: "mainconfig" for account 0, or "mainconfig" followed by
 * the account number otherwise.
 */
package org.telegram.messenger;

import android.content.Context;
import android.content.SharedPreferences;

public class MessagesController {
    public static SharedPreferences getMainSettings(int account) {
        return ApplicationLoader.applicationContext.getSharedPreferences(account == 0 ? "mainconfig" : "mainconfig" + account, Context.MODE_PRIVATE);
    }
}
