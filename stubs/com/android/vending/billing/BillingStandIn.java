/*
 * Stand-in for Google Play's in-app billing, which cannot be had here. It answers unpaid: a purchase does not go
 * through and nothing is owned. Only a test's own call to setPaid makes it answer paid.
 */
package com.android.vending.billing;

public final class BillingStandIn {

    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(boolean purchased, String message);
    }

    private static boolean paid = false;

    private BillingStandIn() {
    }

    /** For tests only. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static boolean isPurchased(String sku) {
        return paid;
    }

    public static void launchPurchaseFlow(String sku, OnPurchaseFinishedListener listener) {
        listener.onPurchaseFinished(paid, paid ? sku + " purchased" : "the billing service is unavailable");
    }
}
