// Stand-in for Google Play's billing service: answers unpaid unless a test adds an owned SKU;
// gives the prices that its runner sets; every other call answers that billing is unavailable.
package stubs;

import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingStub extends IInAppBillingService.Stub {
    public final ArrayList<String> owned = new ArrayList<>();
    public final Map<String, String> prices = new HashMap<>();

    private static Bundle unavailable() {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 3);
        return bundle;
    }

    /**
     * Unlike Google Play, which also returns INAPP_PURCHASE_SIGNATURE_LIST and a purchaseToken in
     * each purchase, this stub sends neither and ignores the type and continuation token, so every
     * owned SKU comes back in one page.
     */
    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> data = new ArrayList<>();
        for (String sku : owned)
            data.add("{\"productId\":\"" + sku + "\",\"purchaseState\":0}");
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(owned));
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        return bundle;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        try {
            for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                if (prices.containsKey(sku))
                    details.add(new JSONObject().put("productId", sku).put("price", prices.get(sku)).toString());
            }
        } catch (JSONException e) {
            return unavailable();
        }
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    /**
     * Always answers 3, billing unavailable, whereas Google Play answers 0 where billing is
     * supported.
     */
    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) { return 3; }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) { return unavailable(); }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) { return 3; }

    @Override
    public int stub(int apiVersion, String packageName, String type) { return 3; }

    @Override
    public Bundle getBuyIntentToReplaceSkus(int apiVersion, String packageName, List<String> oldSkus, String newSku, String type, String developerPayload) { return unavailable(); }

    @Override
    public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type, String developerPayload, Bundle extraParams) { return unavailable(); }

    @Override
    public Bundle getPurchaseHistory(int apiVersion, String packageName, String type, String continuationToken, Bundle extraParams) { return unavailable(); }

    @Override
    public int isBillingSupportedExtraParams(int apiVersion, String packageName, String type, Bundle extraParams) { return 3; }
}
