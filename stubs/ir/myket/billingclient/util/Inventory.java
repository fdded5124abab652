/*
 * Part of the stand-in for the Myket store's billing client (see IabHelper): the purchases the
 * store holds as paid and not yet consumed.
 */
package ir.myket.billingclient.util;

import java.util.ArrayList;
import java.util.List;

public class Inventory {
    private final List<Purchase> purchases;

    public Inventory(List<Purchase> purchases) {
        this.purchases = new ArrayList<>(purchases);
    }

    public List<Purchase> getAllPurchases() {
        return new ArrayList<>(purchases);
    }
}
