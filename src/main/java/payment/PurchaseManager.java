package payment;

import analytics.Analytics;

import android.app.Activity;
import android.content.Context;
import android.content.pm.Signature;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import billing.AcknowledgePurchaseParams;
import billing.BillingClient;
import billing.BillingClientFactory;
import billing.BillingFlowParams;
import billing.ProductDetails;
import billing.ProductParamsValidator;
import billing.QueryProductDetailsParams;
import billing.QueryPurchasesParams;
import billing.StateListener;

import callbacks.AcknowledgeListener;
import callbacks.ProductDetailsListener;
import callbacks.PurchaseUpdateListener;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.github.weltebex.standby.R;
import com.google.android.gms.internal.measurement.PendingPurchases;
import com.google.android.gms.internal.play_billing.ImmutableList;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlin.ResultKt;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import prostatus.ProStatusNotifier;

import tasks.ResultCallbackRunnable;

import com.github.weltebex.base.ExecutorPool;

import com.github.weltebex.base.PreferencesProvider;

public final class PurchaseManager {

    public static final ExecutorPool executorPool = new ExecutorPool();

    public static final BillingClient billingClient;

    static {
        PurchaseUpdateListener purchaseUpdateListener = new PurchaseUpdateListener();
        Context c = PreferencesProvider.context;
        Intrinsics.checkNotNull(c);
        BillingClientFactory.Builder b = new BillingClientFactory.Builder(c);
        b.listener = purchaseUpdateListener;
        b.pendingPurchases = new PendingPurchases();
        billingClient = b.build();
    }

    public static void launchPurchaseFlow(Activity activity, PurchaseItem item) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Analytics.Companion.logEvent("purchase_clicked", null);
        BillingFlowParams.ProductDetailsParams.Builder builder = new BillingFlowParams.ProductDetailsParams.Builder();
        builder.productDetails = item.productDetails;
        ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = item.productDetails.getOneTimePurchaseOfferDetails();
        if (oneTimePurchaseOfferDetails != null) {
            oneTimePurchaseOfferDetails.getClass();
            String offerToken = item.productDetails.getOneTimePurchaseOfferDetails().offerToken;
            if (offerToken != null) {
                builder.offerToken = offerToken;
            }
        }
        if (item.offerToken != null) {
            if (TextUtils.isEmpty(item.offerToken)) {
                throw new IllegalArgumentException("offerToken can not be empty");
            }
            builder.offerToken = item.offerToken;
        }
        if (builder.productDetails == null) {
            throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
        }
        if (builder.productDetails.subscriptionOfferDetails != null && builder.offerToken == null) {
            throw new NullPointerException("offerToken is required for constructing ProductDetailsParams for subscriptions.");
        }
        List list = CollectionsKt.listOf(new BillingFlowParams.ProductDetailsParams(builder));
        ArrayList paramsList = new ArrayList(list);
        boolean hasParams = !paramsList.isEmpty();
        if (!hasParams) {
            throw new IllegalArgumentException("Details of the products must be provided.");
        }
        paramsList.forEach(new ProductParamsValidator());
        BillingFlowParams fb = new BillingFlowParams();
        fb.hasPackageName = hasParams
                && !((BillingFlowParams.ProductDetailsParams) paramsList.get(0)).productDetails.getPackageName().isEmpty();
        fb.accountId = null;
        fb.profileId = null;
        int oldPurchaseGiven = TextUtils.isEmpty(null) && TextUtils.isEmpty(null) ? 0 : 1;
        boolean externalIdGiven = !TextUtils.isEmpty(null);
        if (oldPurchaseGiven != 0 && externalIdGiven) {
            throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
        }
        BillingFlowParams.SubscriptionUpdateParams updateParams = new BillingFlowParams.SubscriptionUpdateParams();
        updateParams.oldPurchaseToken = null;
        updateParams.replacementMode = 0;
        updateParams.externalTransactionId = null;
        fb.subscriptionUpdateParams = updateParams;
        fb.skuDetailsList = new ArrayList<>();
        fb.vrPurchaseFlow = false;
        fb.productDetailsParamsList = ImmutableList.copyOf(paramsList);
        Intrinsics.checkNotNullExpressionValue(billingClient.launchBillingFlow(activity, fb), "launchBillingFlow(...)");
    }

    public static void queryProductDetails(String subscriptionProductId, final String productId, final Function1 resultCallback) {
        final ArrayList subscriptionQuery = new ArrayList();
        final ArrayList inAppQuery = new ArrayList();
        if (subscriptionProductId.length() != 0) {
            QueryProductDetailsParams.Product.Builder subscriptionProduct = new QueryProductDetailsParams.Product.Builder();
            subscriptionProduct.productId = subscriptionProductId;
            subscriptionProduct.productType = "subs";
            subscriptionQuery.add(subscriptionProduct.build());
        }
        if (productId.length() != 0) {
            QueryProductDetailsParams.Product.Builder inAppProduct = new QueryProductDetailsParams.Product.Builder();
            inAppProduct.productId = productId;
            inAppProduct.productType = "inapp";
            inAppQuery.add(inAppProduct.build());
        }
        final ObjectRef subscriptionDetails = new ObjectRef();
        final ObjectRef inAppDetails = new ObjectRef();
        StateListener listener = new StateListener() {

            @Override
            public void onBillingServiceDisconnected() {
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Intrinsics.checkNotNullParameter(billingResult, "billingResult");
                if (billingResult.responseCode == 0) {
                    if (!subscriptionQuery.isEmpty()) {
                        BillingClient client = billingClient;
                        QueryProductDetailsParams.Builder paramsBuilder = new QueryProductDetailsParams.Builder();
                        paramsBuilder.setProductList(subscriptionQuery);
                        if (paramsBuilder.productList == null) {
                            throw new IllegalArgumentException("Product list must be set to a non empty list.");
                        }
                        QueryProductDetailsParams queryProductDetailsParams = new QueryProductDetailsParams(paramsBuilder);
                        ProductDetailsListener subscriptionListener = new ProductDetailsListener(subscriptionDetails, inAppDetails, resultCallback);
                        client.queryProductDetailsAsync(queryProductDetailsParams, subscriptionListener);
                    } else {
                        subscriptionDetails.element = new ArrayList();
                    }
                    if (!inAppQuery.isEmpty()) {
                        BillingClient client2 = billingClient;
                        QueryProductDetailsParams.Builder paramsBuilder2 = new QueryProductDetailsParams.Builder();
                        paramsBuilder2.setProductList(inAppQuery);
                        if (paramsBuilder2.productList == null) {
                            throw new IllegalArgumentException("Product list must be set to a non empty list.");
                        }
                        QueryProductDetailsParams queryProductDetailsParams2 = new QueryProductDetailsParams(paramsBuilder2);
                        ProductQueryCallback inAppListener = new ProductQueryCallback(inAppDetails, subscriptionDetails, resultCallback);
                        client2.queryProductDetailsAsync(queryProductDetailsParams2, inAppListener);
                    } else {
                        inAppDetails.element = new ArrayList();
                    }
                } else {
                    inAppDetails.element = new ArrayList();
                    subscriptionDetails.element = new ArrayList();
                    deliverProductDetails(resultCallback, (List) subscriptionDetails.element, (List) inAppDetails.element);
                }
            }
        };
        billingClient.startConnection(listener);
    }

    public static void handlePurchases(List subs) {
        BillingClient client = billingClient;
        Intrinsics.checkNotNullParameter(subs, "purchases");
        int state = 0;
        if (subs.isEmpty()) {
            PreferencesProvider.getPreferences().edit().putBoolean("PAYMENT_IS_PRO", false).apply();
            return;
        }
        Iterator ignoredResult = subs.iterator();
        while (ignoredResult.hasNext()) {
            Purchase purchase = (Purchase) ignoredResult.next();
            if (purchase.getPurchaseState() == 1) {
                JSONObject json = purchase.parsedJson;
                if (!json.optBoolean("acknowledged", true)) {
                    String token = json.optString("token", json.optString("purchaseToken"));
                    if (token == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                    AcknowledgePurchaseParams params = new AcknowledgePurchaseParams();
                    params.purchaseToken = token;
                    client.acknowledgePurchase(params, new AcknowledgeListener(0));
                }
                Log.e("PurchaseManager", "purchased: " + purchase.getProducts());
                state = 1;
            }
        }
        boolean hadPro = PreferencesProvider.getPreferences().getBoolean("PAYMENT_IS_PRO", false);
        if (state != 0) {
            if (!hadPro) {
                try {
                    Context c = PreferencesProvider.context;
                    Intrinsics.checkNotNull(c);
                    Toast.makeText(c, R.string.pay_success_hint, 0).show();
                } catch (Throwable problem) {
                    ResultKt.createFailure(problem);
                }
            }
            PreferencesProvider.getPreferences().edit().putBoolean("PAYMENT_IS_PRO", true).apply();
        } else {
            PreferencesProvider.getPreferences().edit().putBoolean("PAYMENT_IS_PRO", false).apply();
        }
        if (hadPro != PreferencesProvider.getPreferences().getBoolean("PAYMENT_IS_PRO", false)) {
            ProStatusNotifier.notifyChanged();
        }
    }

    public static void verifySignatureAndQueryPurchases() {
        Context c = PreferencesProvider.context;
        Intrinsics.checkNotNull(c);
        String packageName = c.getPackageName();
        Signature[] signatures = null;
        ArrayList<String> fingerprints = null;
        if (packageName != null) {
            HashMap<String, ArrayList<String>> cache = SignatureCache.cache;
            if (cache.get("SHA1") != null) {
                fingerprints = cache.get("SHA1");
            } else {
                fingerprints = new ArrayList<>();
                try {
                    try {
                        signatures = c.getPackageManager().getPackageInfo(packageName, 64).signatures;
                    } catch (Exception problem) {
                        problem.printStackTrace();
                    }
                    for (Signature signature : signatures) {
                        byte[] certificate = signature.toByteArray();
                        String fingerprint = "error!";
                        try {
                            MessageDigest digest = MessageDigest.getInstance("SHA1");
                            if (digest != null) {
                                byte[] hash = digest.digest(certificate);
                                StringBuilder builder = new StringBuilder();
                                // colon separated upper case hex bytes
                                for (byte value : hash) {
                                    builder.append(Integer.toHexString(value & 0xff | 0x100).substring(1, 3).toUpperCase());
                                    builder.append(":");
                                }
                                fingerprint = builder.substring(0, builder.length() - 1);
                            }
                        } catch (Exception digestProblem) {
                            digestProblem.printStackTrace();
                        }
                        fingerprints.add(fingerprint);
                    }
                } catch (Exception problem) {
                    problem.printStackTrace();
                }
                cache.put("SHA1", fingerprints);
            }
        }
        String checksum = fingerprints != null && fingerprints.size() != 0 ? fingerprints.get(0) : "";
        // A build not signed with the expected certificate loses pro status
        if (!TextUtils.isEmpty("sha1") && !checksum.equals("94:A0:65:99:90:E7:3B:65:70:8E:17:53:E8:F0:03:1E:C4:55:3A:E8")) {
            PreferencesProvider.getPreferences().edit().putBoolean("PAYMENT_IS_PRO", false).apply();
            return;
        }
        final QueryPurchasesParams.Builder subsBuilder = new QueryPurchasesParams.Builder();
        subsBuilder.productType = "subs";
        final QueryPurchasesParams.Builder inAppBuilder = new QueryPurchasesParams.Builder();
        inAppBuilder.productType = "inapp";
        final ObjectRef subsPurchases = new ObjectRef();
        final ObjectRef inAppPurchases = new ObjectRef();
        Function2 checker = new Function2() {
            @Override
            public final Object invoke(Object argument1, Object argument2) {
                if ((boolean) argument1) {
                    BillingClient client = billingClient;
                    if (subsBuilder.productType == null) {
                        throw new IllegalArgumentException("Product type must be set");
                    }
                    client.queryPurchasesAsync(new QueryPurchasesParams(subsBuilder), new SubscriptionsCallback(subsPurchases, 0, inAppPurchases));
                    BillingClient client2 = billingClient;
                    if (inAppBuilder.productType == null) {
                        throw new IllegalArgumentException("Product type must be set");
                    }
                    client2.queryPurchasesAsync(new QueryPurchasesParams(inAppBuilder), new InAppCallback(inAppPurchases, subsPurchases));
                }
                return Unit.INSTANCE;
            }
        };
        ConnectionCallback callback = new ConnectionCallback(checker);
        billingClient.startConnection(callback);
    }

    public static final void deliverProductDetails(Function1 resultCallback, List subscriptionProducts, List inAppProducts) {
        if (subscriptionProducts != null || inAppProducts != null) {
            ArrayList items = new ArrayList();
            if (subscriptionProducts != null) {
                for (ProductDetails product : (List<ProductDetails>) subscriptionProducts) {
                    Iterable<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails = product.subscriptionOfferDetails;
                    ArrayList<ProductDetails.SubscriptionOfferDetails> offers = new ArrayList<>();
                    // Offers with an offer id come first
                    if (subscriptionOfferDetails != null) {
                        for (ProductDetails.SubscriptionOfferDetails offer : subscriptionOfferDetails) {
                            if (!TextUtils.isEmpty(offer.offerId)) {
                                offers.add(offer);
                            }
                        }
                    }
                    // A base plan is added only if no offer of the same base plan was taken
                    if (subscriptionOfferDetails != null) {
                        baseOffers:
                        for (ProductDetails.SubscriptionOfferDetails baseOffer : subscriptionOfferDetails) {
                            if (TextUtils.isEmpty(baseOffer.offerId)) {
                                for (ProductDetails.SubscriptionOfferDetails takenOffer : offers) {
                                    if (TextUtils.equals(baseOffer.basePlanId, takenOffer.basePlanId)) {
                                        continue baseOffers;
                                    }
                                }
                                offers.add(baseOffer);
                            }
                        }
                    }
                    for (ProductDetails.SubscriptionOfferDetails offer : offers) {
                        List<ProductDetails.PricingPhase> pricingPhases = offer.pricingPhases.pricingPhaseList;
                        Intrinsics.checkNotNullExpressionValue(pricingPhases, "getPricingPhaseList(...)");
                        ProductDetails.PricingPhase pricingPhase = (ProductDetails.PricingPhase) CollectionsKt.getOrNull(pricingPhases, 0);
                        // The last phase with recurrence mode 0 replaces the first phase
                        for (ProductDetails.PricingPhase phase : pricingPhases) {
                            if (phase.recurrenceMode == 0) {
                                pricingPhase = phase;
                            }
                        }
                        boolean periodMatched = false;
                        PurchaseItem purchaseItem = new PurchaseItem(product);
                        purchaseItem.offerToken = offer.offerToken;
                        purchaseItem.price = pricingPhase != null ? pricingPhase.formattedPrice : null;
                        purchaseItem.subscriptionId = product.name;
                        Log.e("PurchaseMgr", "items: " + (pricingPhase != null ? pricingPhase.billingPeriod : null) + ' '
                                + (pricingPhase != null ? pricingPhase.formattedPrice : null));
                        // Billing period to period code: week 2, month 3, half year 5, year 6
                        if (TextUtils.equals("P1M", pricingPhase != null ? pricingPhase.billingPeriod : null)) {
                            purchaseItem.periodCode = 3;
                            periodMatched = true;
                        }
                        if (!periodMatched) {
                            if (TextUtils.equals("P6M", pricingPhase != null ? pricingPhase.billingPeriod : null)) {
                                purchaseItem.periodCode = 5;
                                periodMatched = true;
                            }
                        }
                        if (!periodMatched) {
                            if (TextUtils.equals("P1Y", pricingPhase != null ? pricingPhase.billingPeriod : null)) {
                                purchaseItem.periodCode = 6;
                                periodMatched = true;
                            }
                        }
                        if (!periodMatched) {
                            if (TextUtils.equals("P1W", pricingPhase != null ? pricingPhase.billingPeriod : null)) {
                                purchaseItem.periodCode = 2;
                            } else {
                                Log.e("PurchaseMgr", "drop item: " + (pricingPhase != null ? pricingPhase.billingPeriod : null));
                            }
                        }
                        items.add(purchaseItem);
                    }
                }
            }
            if (inAppProducts != null) {
                for (ProductDetails product : (List<ProductDetails>) inAppProducts) {
                    PurchaseItem purchaseItem = new PurchaseItem(product);
                    purchaseItem.periodCode = 7;
                    ProductDetails.OneTimePurchaseOfferDetails offerDetails = product.getOneTimePurchaseOfferDetails();
                    purchaseItem.price = offerDetails != null ? offerDetails.formattedPrice : null;
                    purchaseItem.subscriptionId = product.title;
                    items.add(purchaseItem);
                }
            }
            if (items.size() > 1) {
                Collections.sort(items, new PeriodComparator());
            }
            Handler handler = PreferencesProvider.handler;
            ResultCallbackRunnable resultCallbackRunnable = new ResultCallbackRunnable(resultCallback, 1, items);
            handler.post(resultCallbackRunnable);
        }
    }

    public static final void savePurchasedSkus(List subs, List inAppProducts) {
        String sku;
        if (subs != null && inAppProducts != null) {
            ArrayList itemList = new ArrayList();
            itemList.addAll(subs);
            itemList.addAll(inAppProducts);
            String sub = "";
            // The last product of the last purchased subscription is kept
            for (Purchase elem : (List<Purchase>) subs) {
                if (elem.getPurchaseState() == 1) {
                    Iterator iterator = elem.getProducts().iterator();
                    while (iterator.hasNext()) {
                        sku = (String) iterator.next();
                        Intrinsics.checkNotNull(sku);
                        sub = sku;
                    }
                }
            }
            PreferencesProvider.getPreferences().edit().putString("PAYMENT_SUB_SKU", sub).apply();
            PurchaseManager.handlePurchases(itemList);
        }
    }

    public static final class PurchaseItem {

        public final ProductDetails productDetails;
        public boolean isActive;
        public String offerToken;
        public String subscriptionId;
        public String price;
        public int periodCode;

        public PurchaseItem(ProductDetails product) {
            super();
            Intrinsics.checkNotNullParameter(product, "product");
            this.productDetails = product;
        }
    }
}
