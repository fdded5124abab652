package org.telegram.messenger;

public class BuildVars {
    /**
     * The store's public key for checking purchase signatures. The real key is not part of this
     * tree and none is made up.
     */
    public static String MYKET_PUBLIC_KEY = "";
    /**
     * Address of the app's server; ConnectionsManager posts every request under it. Runs and tests
     * point it at the server they start on this machine.
     */
    public static String SERVER_ADDRESS = "http://127.0.0.1:8080/";
}
