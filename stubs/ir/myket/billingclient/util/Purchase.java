/*
 * Part of the stand-in for the Myket store's billing client (see IabHelper): a purchase paid in
 * the store.
 */
package ir.myket.billingclient.util;

public class Purchase {
    private final String sku;
    private final long purchaseTime;
    private final String developerPayload;
    private final String token;

    public Purchase(String sku, long purchaseTime, String developerPayload, String token) {
        this.sku = sku;
        this.purchaseTime = purchaseTime;
        this.developerPayload = developerPayload;
        this.token = token;
    }

    public String getSku() {
        return sku;
    }

    /**
     * Milliseconds since the epoch.
     */
    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getToken() {
        return token;
    }
}
