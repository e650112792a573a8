// A plain stand-in for Google Play billing (a store that never takes payment), not the real library.
//
// One catalogue entry as JSON (productId and type required; name, title, packageName default to ""):
//   {"productId": "example_sub", "type": "subs", "name": "Standby Pro", "title": "Standby Pro",
//    "subscriptionOfferDetails": [{"basePlanId": "monthly", "offerId": "intro", "offerToken": "t1",
//        "pricingPhases": [{"billingPeriod": "P1M", "formattedPrice": "$1.99", "recurrenceMode": 1}]}]}
//   {"productId": "inapp_pro", "type": "inapp", "name": "Standby Pro", "title": "Standby Pro",
//    "oneTimePurchaseOfferDetails": {"formattedPrice": "$19.99", "offerToken": "t2"}}
// subscriptionOfferDetails / oneTimePurchaseOfferDetails are null when their key is absent;
// offerId is optional (null for a base plan); all other keys inside them are required.
package billing;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProductDetails {

    public final String productId;
    public final String productType;
    public final String name;
    public final String title;
    /**
     * Writable here, unlike the real class; BillingClient sets it after parsing.
     */
    public String packageName;
    public final List<SubscriptionOfferDetails> subscriptionOfferDetails;
    private final OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails;

    public ProductDetails(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        productId = o.getString("productId");
        productType = o.getString("type");
        name = o.optString("name", "");
        title = o.optString("title", "");
        packageName = o.optString("packageName", "");
        JSONArray offers = o.optJSONArray("subscriptionOfferDetails");
        if (offers != null) {
            subscriptionOfferDetails = new ArrayList<>();
            for (int i = 0; i < offers.length(); i++) {
                subscriptionOfferDetails.add(new SubscriptionOfferDetails(offers.getJSONObject(i)));
            }
        } else {
            subscriptionOfferDetails = null;
        }
        JSONObject oneTime = o.optJSONObject("oneTimePurchaseOfferDetails");
        oneTimePurchaseOfferDetails = oneTime != null ? new OneTimePurchaseOfferDetails(oneTime) : null;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimePurchaseOfferDetails;
    }

    public String getPackageName() {
        return packageName;
    }

    public static final class SubscriptionOfferDetails {

        public final String basePlanId;
        public final String offerId;
        public final String offerToken;
        public final PricingPhases pricingPhases;

        SubscriptionOfferDetails(JSONObject o) throws JSONException {
            basePlanId = o.getString("basePlanId");
            offerId = o.isNull("offerId") ? null : o.getString("offerId");
            offerToken = o.getString("offerToken");
            pricingPhases = new PricingPhases(o.getJSONArray("pricingPhases"));
        }
    }

    public static final class PricingPhases {

        public final List<PricingPhase> pricingPhaseList = new ArrayList<>();

        PricingPhases(JSONArray phases) throws JSONException {
            for (int i = 0; i < phases.length(); i++) {
                pricingPhaseList.add(new PricingPhase(phases.getJSONObject(i)));
            }
        }
    }

    /**
     * Keeps only price text, period and recurrence mode; the real phase also gives billing cycle
     * count, price in micros and currency code.
     */
    public static final class PricingPhase {

        public final String formattedPrice;
        public final String billingPeriod;
        public final int recurrenceMode;

        PricingPhase(JSONObject o) throws JSONException {
            formattedPrice = o.getString("formattedPrice");
            billingPeriod = o.getString("billingPeriod");
            recurrenceMode = o.getInt("recurrenceMode");
        }
    }

    public static final class OneTimePurchaseOfferDetails {

        public final String formattedPrice;
        public final String offerToken;

        OneTimePurchaseOfferDetails(JSONObject o) throws JSONException {
            formattedPrice = o.getString("formattedPrice");
            offerToken = o.getString("offerToken");
        }
    }
}
