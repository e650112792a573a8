// A plain stand-in for Google Play billing (a store that never takes payment), not the real library.
// It sells what billing/catalogue.json (a JSON array of ProductDetails entries) lists, owns no
// purchases, and every purchase flow ends as canceled by the user. Answers come on the main thread.
package billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.BillingResult;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BillingClient {

    public final Context context;
    public final PurchasesUpdatedListener listener;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final JSONArray catalogue;
    public final Set<String> acknowledgedTokens = new HashSet<>();

    public BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
        try (InputStream in = BillingClient.class.getResourceAsStream("/billing/catalogue.json")) {
            if (in == null) {
                throw new IllegalStateException("billing/catalogue.json is not on the classpath");
            }
            this.catalogue = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("Cannot load billing/catalogue.json", e);
        }
    }

    private static BillingResult ok() {
        return new BillingResult(0, "");
    }

    /**
     * Setup always succeeds here; the real client can fail to connect.
     */
    public void startConnection(StateListener stateListener) {
        handler.post(() -> stateListener.onBillingSetupFinished(ok()));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        try {
            for (QueryProductDetailsParams.Product product : params.productList) {
                for (int i = 0; i < catalogue.length(); i++) {
                    JSONObject entry = catalogue.getJSONObject(i);
                    if (entry.optString("productId").equals(product.productId)
                            && entry.optString("type").equals(product.productType)) {
                        ProductDetails details = new ProductDetails(entry.toString());
                        details.packageName = context.getPackageName();
                        found.add(details);
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Bad entry in billing/catalogue.json", e);
        }
        handler.post(() -> responseListener.onProductDetailsResponse(ok(), found));
    }

    /**
     * Always answers with no purchases, unlike the real client.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        handler.post(() -> responseListener.onQueryPurchasesResponse(ok(), new ArrayList<>()));
    }

    /**
     * Records any token unchecked; the real client asks the store.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        acknowledgedTokens.add(params.purchaseToken);
        handler.post(() -> responseListener.onAcknowledgePurchaseResponse(ok()));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        for (BillingFlowParams.ProductDetailsParams p : params.productDetailsParamsList) {
            Log.i("BillingClient", "launchBillingFlow: " + p.productDetails.productId + " offerToken=" + p.offerToken);
        }
        handler.post(() -> listener.onPurchasesUpdated(new BillingResult(1, "User canceled"), null));
        return ok();
    }
}
