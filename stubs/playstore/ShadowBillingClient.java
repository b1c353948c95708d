// Stand-in for Google Play's billing service, which this host does not have: a Robolectric shadow of the served
// billing library's client builder, which hands out this store instead of a connection to Google Play. The store
// connects, offers no product and holds no purchase, so every user is unpaid and nothing can be bought.
package playstore;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.android.billingclient.api.*;
import java.util.Collections;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.android.billingclient.api.BillingClient$Builder", isInAndroidSdk = false)
public class ShadowBillingClient {
    @Implementation protected BillingClient build() {
        return new Store();
    }

    static class Store extends BillingClient {
        private static final BillingResult OK = result(BillingResponseCode.OK);
        private boolean connected;

        /**
         * Setup always succeeds, and onBillingServiceDisconnected is never called.
         */
        @Override public void startConnection(BillingClientStateListener listener) {
            connected = true;
            answer(() -> listener.onBillingSetupFinished(OK));
        }

        @Override public boolean isReady() {
            return connected;
        }

        @Override public int getConnectionState() {
            return connected ? ConnectionState.CONNECTED : ConnectionState.DISCONNECTED;
        }

        /**
         * Reports DISCONNECTED and can connect again, where Play Billing's client turns CLOSED and
         * can't be reused.
         */
        @Override public void endConnection() {
            connected = false;
        }

        @Override public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
            answer(() -> listener.onProductDetailsResponse(OK, Collections.emptyList()));
        }

        @Override public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
            answer(() -> listener.onQueryPurchasesResponse(OK, Collections.emptyList()));
        }

        /** No product is offered, so there is nothing to buy. */
        @Override public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            return result(BillingResponseCode.ITEM_UNAVAILABLE);
        }

        /** No purchase is held, so there is nothing to acknowledge. */
        @Override public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
            answer(() -> listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.ITEM_NOT_OWNED)));
        }

        // what the app never asks of the store
        @Override public BillingResult isFeatureSupported(String feature) { throw unused(); }
        @Override public BillingResult showAlternativeBillingOnlyInformationDialog(Activity a, AlternativeBillingOnlyInformationDialogListener l) { throw unused(); }
        @Override public BillingResult showExternalOfferInformationDialog(Activity a, ExternalOfferInformationDialogListener l) { throw unused(); }
        @Override public BillingResult showInAppMessages(Activity a, InAppMessageParams p, InAppMessageResponseListener l) { throw unused(); }
        @Override public void consumeAsync(ConsumeParams p, ConsumeResponseListener l) { throw unused(); }
        @Override public void createAlternativeBillingOnlyReportingDetailsAsync(AlternativeBillingOnlyReportingDetailsListener l) { throw unused(); }
        @Override public void createExternalOfferReportingDetailsAsync(ExternalOfferReportingDetailsListener l) { throw unused(); }
        @Override public void getBillingConfigAsync(GetBillingConfigParams p, BillingConfigResponseListener l) { throw unused(); }
        @Override public void isAlternativeBillingOnlyAvailableAsync(AlternativeBillingOnlyAvailabilityListener l) { throw unused(); }
        @Override public void isExternalOfferAvailableAsync(ExternalOfferAvailabilityListener l) { throw unused(); }
        @Override public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams p, PurchaseHistoryResponseListener l) { throw unused(); }
        @Override public void queryPurchaseHistoryAsync(String type, PurchaseHistoryResponseListener l) { throw unused(); }
        @Override public void queryPurchasesAsync(String type, PurchasesResponseListener l) { throw unused(); }
        @Override public void querySkuDetailsAsync(SkuDetailsParams p, SkuDetailsResponseListener l) { throw unused(); }

        private static UnsupportedOperationException unused() {
            return new UnsupportedOperationException("not offered by this store");
        }

        private static BillingResult result(int code) {
            return BillingResult.newBuilder().setResponseCode(code).build();
        }

        /** The store answers on the main thread, after the call returns. */
        private static void answer(Runnable reply) {
            new Handler(Looper.getMainLooper()).post(reply);
        }
    }
}
