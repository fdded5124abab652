package org.telegram.messenger;

import android.content.Context;
import android.content.SharedPreferences;

import org.telegram.tgnet.TLRPC;

/**
 * The signed-in account. Sign-in itself is a service outside this app: it leaves the user id and
 * access hash in the account's settings, "clientUserId" and "accessHash" in "userconfig".
 */
public class UserConfig {
    public static int selectedAccount;

    public long clientUserId;
    private final long accessHash;

    private UserConfig(int account) {
        SharedPreferences preferences = getSettings(account);
        clientUserId = preferences.getLong("clientUserId", 0);
        accessHash = preferences.getLong("accessHash", 0);
    }

    public static SharedPreferences getSettings(int account) {
        return ApplicationLoader.applicationContext.getSharedPreferences(account == 0 ? "userconfig" : "userconfig" + account, Context.MODE_PRIVATE);
    }

    /**
     * Read afresh on each call, so a sign-in made since the last call is seen.
     */
    public static UserConfig getInstance(int account) {
        return new UserConfig(account);
    }

    /**
     * The signed-in user, or null when no account is signed in.
     */
    public TLRPC.User getCurrentUser() {
        if (clientUserId == 0) {
            return null;
        }
        TLRPC.User user = new TLRPC.User();
        user.id = clientUserId;
        user.access_hash = accessHash;
        return user;
    }
}
