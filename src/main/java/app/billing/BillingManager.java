/*
 * Keeps one Play Billing connection for the app, loads product prices and settles purchases.
 * Construction or connect() starts the connection, and onBillingSetupFinished then queries product
 * details and owned purchases; failed setups and disconnects retry with a doubling delay. Details
 * responses fill two in-memory caches and save price lists to AppPrefs, and launchPurchaseFlow
 * reads those caches to start checkout. Purchases from checkout or from queries go through
 * processPurchases, which consumes gem items and acknowledges the rest; a successful consume or
 * acknowledge reports the purchase to the server. Most failures are broadcast on EventBus as a
 * PaySuccessEvent with success set to false.
 */
package app.billing;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ai.chat.app.AppApplication;
import com.ai.chat.entity.common.SkuBean;
import com.ai.chat.entity.common.SkuListBean;
import com.ai.chat.entity.event.PaySuccessEvent;
import com.ai.chat.entity.event.ShowSystemDlgEvent;
import com.ai.chat.entity.request.IAPUploadInfoRequest;
import com.ai.chat.service.IAPFetchService;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import org.greenrobot.eventbus.EventBus;
import app.prefs.AppPrefs;
import app.util.LogUtils;
import app.util.Md5Utils;
import app.util.ToastUtil;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Handles all the interactions with Play Store (via Billing library), maintains connection to
 * it through BillingClient and caches temporary states/data if needed
 */
public class BillingManager implements ProductDetailsResponseListener,PurchasesUpdatedListener,
        BillingClientStateListener {
    /**
     * Reconnect attempts are posted to the main looper so they run after retryDelay without
     * blocking the caller.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built manager
     * to other threads.
     */
    private static volatile BillingManager instance;
    /**
     * Not final because connect() builds a replacement client when this is null.
     */
    private BillingClient billingClient;

    /**
     * Both query listeners are created on the first queryPurchases call and reused by every later
     * call.
     */
    private PurchasesResponseListener inappPurchasesListener;
    private PurchasesResponseListener subsPurchasesListener;

    /**
     * Used to classify each purchased product: ids in gemSkuIds are consumed, while ids in
     * vipSkuIds are acknowledged and have their token stored.
     */
    private final List<String> gemSkuIds;
    private final List<String> vipSkuIds;

    /**
     * Delay in milliseconds before the next reconnect; scheduleReconnect doubles it up to 15
     * minutes, and a successful setup resets it to 1 second.
     */
    private long retryDelay = 1000L;
    /**
     * Evaluates to -14,400,000 ms, four hours before the elapsedRealtime origin; a failed details
     * response resets it to this value and a successful one stores the current elapsedRealtime.
     */
    private long lastSyncTime = -1000 * 60 * 60 * 4;
    /**
     * True only between a successful setup and the next disconnect; onResume and
     * onPurchasesUpdated use it to choose between querying and reconnecting.
     */
    private boolean billingReady = false;
    // Purchases whose consumption is still in flight.
    private final Set<Purchase> pendingPurchases = new HashSet<>();
    /**
     * Each cache is replaced whole on every successful details response of its type;
     * findProductDetails searches them when checkout starts.
     */
    private List<ProductDetails> subsProductDetails = new ArrayList<>();
    private List<ProductDetails> inappProductDetails = new ArrayList<>();

    /**
     * Set false when a details query reports FEATURE_NOT_SUPPORTED and back to true on the next OK
     * response.
     */
    private boolean detailsAvailable = true;

    /**
     * startConnection is asynchronous, so its result arrives later in onBillingSetupFinished,
     * which then loads prices and purchases.
     */
    private BillingManager(@NonNull Application app) {
        billingClient = BillingClient.newBuilder(app)
                .setListener(this)
                .enablePendingPurchases()
                .build();
        // A client that already reports ready needs no new connection.
        if (!billingClient.isReady()) {
            LogUtils.logInfo("[Billing]BillingManager","BillingClient: Start connection...");
            billingClient.startConnection(this);
        }
        gemSkuIds = ProductIds.gemSkuList();
        vipSkuIds = ProductIds.vipSkuList();
    }

    /**
     * Hashes the purchase token with MD5 and hands both the hash and the request to
     * IAPFetchService, which checks and uploads the receipt; a null request does nothing.
     */
    private void uploadReceipt(IAPUploadInfoRequest iapInfoRequest) {
        if (iapInfoRequest != null){
            Log.d("[Billing]BillingManager","[IAP][Billing]main checkIAPExist:" + iapInfoRequest.toString());
            String receiptMd5 = Md5Utils.md5(iapInfoRequest.getPurchaseToken());
            Log.d("[Billing]BillingManager","[IAP][Billing]main checkIAPExist receiptMd5=" + receiptMd5);
            IAPFetchService.startCheckIAP(AppApplication.getInstance(),receiptMd5,iapInfoRequest);
        }
    }

    /**
     * Consumes a gem purchase once per in-flight attempt: the set check stops a second
     * consumeAsync for the same purchase while the first has not returned, as can happen when a
     * purchase update and a purchase query both deliver it.
     */
    private void consumePurchase(@NonNull Purchase purchase) {
        if (pendingPurchases.contains(purchase)) {
            return;
        }
        pendingPurchases.add(purchase);
        //保存订单
        AppPrefs.recordPurchase(purchase);
        // The result goes to onConsumeResult, which releases the pending entry and reports the
        // purchase to the server only on OK.
        billingClient.consumeAsync(
                ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                (billingResult, purchaseToken) ->
                        onConsumeResult(purchase, billingResult, purchaseToken)
        );
    }
    /**
     * Reports a settled purchase to the server once for each product id. Subscription ids go
     * through the receipt check only while AppPrefs.isUpgradeShown() is false. Gem ids are
     * uploaded directly as consumed, and empty ids or ids in neither list are skipped.
     */
    private void syncPurchaseToServer(Purchase purchase){
        LogUtils.logInfo("[Billing]BillingManager","同步至服务器");
        String orderId = purchase.getOrderId();
        String packageName = purchase.getPackageName();
        String open_purchaseToken = purchase.getPurchaseToken();
        // A purchase may hold several products, so each product id produces its own request
        // carrying the same token and package name.
        for (String productId : purchase.getProducts()) {
            if (!TextUtils.isEmpty(productId)){
                //是否为订阅商品
                if (vipSkuIds.contains(productId)) {
                    // Once isUpgradeShown is true, the subscription receipt is not uploaded again.
                    if (!AppPrefs.isUpgradeShown()) {//用户不是vip，才上报
                        LogUtils.logInfo("[Billing]BillingManager","[IAP][Billing]当前用户存在订阅，用户不是vip，检测后决定是否上传支付凭证！");
                        IAPUploadInfoRequest iapInfoRequest = new IAPUploadInfoRequest();
                        iapInfoRequest.setPackageName(packageName);
                        iapInfoRequest.setPurchaseToken(open_purchaseToken);
                        iapInfoRequest.setSubscriptionId(productId);
                        uploadReceipt(iapInfoRequest);
                    }else{
                        LogUtils.logInfo("[Billing]BillingManager","[IAP][Billing]当前用户存在订阅，用户已经是vip，不在上传支付凭证！");
                    }
                } else if (gemSkuIds.contains(productId)) {
                    LogUtils.logInfo("[Billing]BillingManager","[IAP][Billing]gem订单直接上传！");
                    IAPUploadInfoRequest iapInfoRequest = new IAPUploadInfoRequest();
                    iapInfoRequest.setPackageName(packageName);
                    iapInfoRequest.setPurchaseToken(open_purchaseToken);
                    iapInfoRequest.setSubscriptionId(productId);
                    // Gem orders skip the MD5 receipt check that subscription orders go through.
                    IAPFetchService.startUploadIAPConsume(AppApplication.getInstance(),iapInfoRequest);
                }
            }
        }
    }

    /**
     * The unsynchronized read avoids locking once the instance exists, and the second check inside
     * the lock stops two threads from both constructing it. The Application argument is used only
     * by the call that builds the instance.
     */
    public static BillingManager getInstance(@NonNull Application app) {
        if (instance == null) {
            synchronized (BillingManager.class) {
                if (instance == null) {
                    instance = new BillingManager(app);
                }
            }
        }
        return instance;
    }

    /**
     * Builds the per-month price label for subscription offers. The amount is the micros divided
     * by 1,000,000, formatted in the given currency and rounded down. Only the SUBS products
     * hiai.premium and hiai.test get a label: offer index 2 divides the price by 6, index 1 by 3,
     * and index 0 uses the full price. Any other type, id or index returns an empty string.
     * Example: 59,990,000 micros at index 2 gives 59.99 / 6 = 9.998..., which is formatted down to
     * 9.99 followed by "/mo".
     */
    private String formatLocalPrice(String productType,String productId,int offerindex,String priceStr,String priceCurrencyCode,long priceAmountMicros){
        Currency currency = Currency.getInstance(priceCurrencyCode); //货币
        String priceLocalStr = "";
        if (null == currency) {
            return priceLocalStr;
        }
        String priceCurrencySymbol = currency.getSymbol(); //货币符号
        // Micros are millionths of the currency unit, so 4,990,000 becomes 4.99.
        double priceAmountUSD =  priceAmountMicros * 1.0 / 1000000; //原价--单位（unit）
        // The currency instance follows the device's default locale for symbol placement and
        // separators, while setCurrency fixes which currency is shown.
        NumberFormat currencyFormat  = NumberFormat.getCurrencyInstance();
        currencyFormat.setCurrency(currency); //调整 NumberFormat，使用当地的货币格式
        currencyFormat.setRoundingMode(RoundingMode.DOWN); //结果向下取法保留
        // This check runs after the formatter is built, so an empty type or id still returns an
        // empty label.
        if (TextUtils.isEmpty(productType) || TextUtils.isEmpty(productId)) {
            return priceLocalStr;
        }
        switch (productType) {
            case BillingClient.ProductType.SUBS-> {
                switch (productId) {
                    case "hiai.premium","hiai.test" -> {
                        switch (offerindex){
                            case 2 ->{
                                priceLocalStr = currencyFormat.format(priceAmountUSD / 6) + "/mo";
                            }
                            case 1 ->{
                                priceLocalStr = currencyFormat.format(priceAmountUSD / 3) + "/mo";
                            }
                            case 0 ->{
                                priceLocalStr = currencyFormat.format(priceAmountUSD) + "/mo";
                            }
                        }
                    }
                }
            }
        }
        return priceLocalStr;
    }

    /**
     * Searches the cache for the given type in list order and returns the first match. It returns
     * null for empty arguments, for an unknown type, or for an id that the last successful details
     * response did not load.
     */
    private ProductDetails findProductDetails(String productId, String type) {
        if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(type)) {
            return null;
        }
        List<ProductDetails> detailsList = null;
        switch (type) {
            case BillingClient.ProductType.INAPP -> {
                detailsList = inappProductDetails;
            }
            case BillingClient.ProductType.SUBS -> {
                detailsList = subsProductDetails;
            }
        }
        if (null != detailsList) {
            for (ProductDetails detail : detailsList) {
                if (null != detail && productId.equals(detail.getProductId())) {
                    return detail;
                }
            }
        }
        return null;
    }

    /**
     * The pending mark is removed first so that a later delivery of the same purchase can try
     * consuming again if this attempt failed.
     */
    private void onConsumeResult(Purchase purchase, BillingResult billingResult, String purchaseToken) {
        pendingPurchases.remove(purchase);

        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            LogUtils.logInfo("[Billing]BillingManager","Consumption successful. Delivering entitlement.");
            LogUtils.logInfo("[Billing]BillingManager","一次性消费产品，确认成功");
            // The purchase is reported only after Play confirms the consume.
            syncPurchaseToServer(purchase);
        } else {
            // Handle error.
            LogUtils.logError("[Billing]BillingManager","Error while consuming: " + billingResult.getDebugMessage());
            // Listeners learn of the failure through a PaySuccessEvent with success set to false.
            PaySuccessEvent paySuccessEvent = new PaySuccessEvent();
            paySuccessEvent.setSuccess(false);
            EventBus.getDefault().post(paySuccessEvent);
        }
        LogUtils.logInfo("[Billing]BillingManager","End consumption flow.");
    }

    /**
     * Counterpart of onConsumeResult for acknowledged, non-gem purchases: on OK it reports the
     * purchase to the server, otherwise it posts a failed PaySuccessEvent.
     */
    private void onAcknowledgeResult(Purchase purchase, BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            LogUtils.logInfo("[Billing]BillingManager","订阅类产品，确认成功");
            syncPurchaseToServer(purchase);
        } else {
            PaySuccessEvent paySuccessEvent = new PaySuccessEvent();
            paySuccessEvent.setSuccess(false);
            EventBus.getDefault().post(paySuccessEvent);
        }
    }

    /**
     * Runs on the main handler after the retry delay; its outcome comes back through
     * onBillingSetupFinished or onBillingServiceDisconnected.
     */
    private void reconnect() {
        billingClient.startConnection(this);
    }

    /**
     * Settles each purchase in the PURCHASED state; pending purchases are skipped until a later
     * update or query delivers them again. A purchase whose ids make it consumable and not mixed
     * is consumed; otherwise it is acknowledged if Play has not yet recorded an acknowledgement.
     * Non-gem purchases that are already acknowledged are not synced to the server here.
     */
    private void processPurchases(List<Purchase> purchasesList,boolean isCheckAck) {
        LogUtils.logInfo("[Billing]BillingManager",""+"[[[[[处理订单");
        if (null != purchasesList) {
            for (Purchase purchase : purchasesList) {
                LogUtils.logInfo("[Billing]BillingManager",purchase.toString()+"");
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    boolean isConsumable = false;
                    boolean isMixed = false;
                    // Look at the products for this purchase to determine product type.
                    for (String productId : purchase.getProducts()) {
                        if (gemSkuIds.contains(productId)) {
                            isConsumable = true;
                            continue;
                        }
                        if (vipSkuIds.contains(productId)) {
                            // The subscription token is kept in AppPrefs; the subscription
                            // purchase query clears it when no subscriptions come back.
                            AppPrefs.setPurchaseToken(purchase.getPurchaseToken());
                        }
                        if (isConsumable) {
                            LogUtils.logError("[Billing]BillingManager","Purchase cannot contain a mixture of consumableand non-consumable items: " + purchase.getProducts().toString());
                            isMixed = true;
                            break;
                        }
                    }
                    // A mixed purchase is acknowledged rather than consumed.
                    if (isConsumable && !isMixed) {
                        // Once consumed, a gem purchase can be bought again.
                        consumePurchase(purchase);
                    } else if (!purchase.isAcknowledged()) {
                        // acknowledgePurchase
                        billingClient.acknowledgePurchase(
                                AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build(),
                                billingResult ->
                                        onAcknowledgeResult(purchase, billingResult)
                        );
                    }
                }
            }
        } else {
            // A null list only logs and posts no failure event.
            LogUtils.logInfo("[Billing]BillingManager","Empty purchase list.");
        }
        LogUtils.logInfo("[Billing]BillingManager", "]]]]"+"]]]");
    }

    /**
     * Sends two separate details queries, one for the premium subscription and one for the three
     * gem products, each only when the matching id list is non-empty. Each answer reaches
     * onProductDetailsResponse on its own, which is why that handler picks the cache from the
     * product type of the first returned item.
     */
    private void querySkuDetails() {
        if(vipSkuIds != null && !vipSkuIds.isEmpty()){
            List<QueryProductDetailsParams.Product> gemProduct = new ArrayList<>();
            gemProduct.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId("hiai.premium")
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build());
            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(gemProduct)
                    .build();
            BillingClient billingClient = this.billingClient;
            // This object is the details listener, so the answer arrives in
            // onProductDetailsResponse.
            billingClient.queryProductDetailsAsync(queryProductDetailsParams, this);
        }
        if(gemSkuIds != null && !gemSkuIds.isEmpty()){
            List<QueryProductDetailsParams.Product> gemProduct = new ArrayList<>();
            gemProduct.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId("hiai_500_gems")
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build());

            gemProduct.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId("hiai_1430_gems")
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build());

            gemProduct.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId("hiai_4k_gems")
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build());
            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                    .setProductList(gemProduct)
                    .build();
            BillingClient billingClient = this.billingClient;
            billingClient.queryProductDetailsAsync(queryProductDetailsParams, this);
        }
    }

    /**
     * Exponential backoff: the posted delays run 1,000, 2,000, 4,000 ms and so on up to 512,000
     * ms. The next doubling, 1,024,000, is capped at 900,000 ms, and the delay stays there until a
     * successful setup resets it.
     */
    private void scheduleReconnect() {
        LogUtils.logVerbose("[Billing]BillingManager", "重连。。。");
        if (mainHandler != null && billingClient != null) {
            mainHandler.postDelayed(this::reconnect, retryDelay);
            retryDelay = Math.min(retryDelay * 2L, 15L * 60L * 1000L);
        }
    }

    /**
     * Builds a client only when none exists, then starts connecting unless the client already
     * reports ready.
     */
    public void connect() {
        if (billingClient == null) {
            // A new client has not finished setup, so queries wait for onBillingSetupFinished to
            // set this back to true.
            billingReady = false;
            billingClient = BillingClient.newBuilder(AppApplication.getInstance())
                    .setListener(this)
                    .enablePendingPurchases()
                    .build();
        }

        if (!billingClient.isReady()) {
            LogUtils.logInfo("[Billing]BillingManager","BillingClient: Start connection...");
            billingClient.startConnection(this);
        }
    }

    /**   Query Product Details   **/
    @Override
    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> productDetailsList) {
        // Handles each details query answer. An OK response with items rebuilds SkuBean lists,
        // saves them to AppPrefs and replaces the matching cache. Every non-OK code, and an OK
        // response with an empty list, posts a failed PaySuccessEvent.
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        switch (responseCode) {
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                detailsAvailable = false;
                LogUtils.logInfo("[Billing]BillingManager","onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
            case BillingClient.BillingResponseCode.ERROR:
                LogUtils.logError("[Billing]BillingManager","onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                LogUtils.logVerbose("[Billing]BillingManager", "onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                // no-op
                break;
            // The default label sits before OK, but each group ends in break, so the label order
            // does not change which branch runs.
            default:
                LogUtils.logInfo("[Billing]BillingManager","onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                break;
            case BillingClient.BillingResponseCode.OK:
                detailsAvailable = true; // In case it was broken.
                LogUtils.logVerbose("[Billing]BillingManager", "onProductDetailsResponse: " + responseCode + " " + debugMessage);
                if (productDetailsList.isEmpty()) {
                    LogUtils.logError("[Billing]BillingManager","onProductDetailsResponse: "
                            + "Found null or empty SkuDetails. "
                            + "Check to see if the SKUs you requested are correctly published "
                            + "in the Google Play Console.");
                    PaySuccessEvent paySuccessEvent = new PaySuccessEvent();
                    paySuccessEvent.setSuccess(false);
                    EventBus.getDefault().post(paySuccessEvent);
                } else {

                    int productDetailsSize = productDetailsList.size();
                    // The first item's type is treated as the type of the whole response; this
                    // matches querySkuDetails, which never mixes types in one query.
                    ProductDetails productDetails = productDetailsList.get(0);
                    if (null != productDetails) {
                        String productType = productDetails.getProductType();
                        if(!TextUtils.isEmpty(productType)) {
                            // The bean list collects one entry per one-time product, or one per
                            // subscription offer, and becomes the list stored in AppPrefs.
                            SkuListBean skuListBean = new SkuListBean();
                            List<SkuBean> skuBeanList = new ArrayList<>();

                            LogUtils.logInfo("[Billing]BillingManager", "[Billing]" + "-----------------");
                            LogUtils.logInfo("[Billing]BillingManager", "[Billing]" + "当前配置productType:"+productType);
                            // SUBS  INAPP
                            for (int i = 0; i < productDetailsSize; ++i ) {
                                ProductDetails productDetails1 = productDetailsList.get(i);
                                if (null != productDetails1) {
                                    String productIdStr = productDetails1.getProductId();
                                    switch (productType) {
                                        case BillingClient.ProductType.INAPP -> {
                                            ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = productDetails1.getOneTimePurchaseOfferDetails();
                                            String priceStr = "";
                                            // Without a one-time offer, the bean keeps an empty
                                            // price, 0 micros and an empty currency code.
                                            long priceAmountMicros = 0;
                                            String priceCurrencyCode = "";
                                            if (null != oneTimePurchaseOfferDetails) {
                                                priceStr = oneTimePurchaseOfferDetails.getFormattedPrice();
                                                priceCurrencyCode = oneTimePurchaseOfferDetails.getPriceCurrencyCode();
                                                priceAmountMicros = oneTimePurchaseOfferDetails.getPriceAmountMicros();
                                            }
                                            // A one-time product has a single offer, so index 0 is
                                            // recorded; formatLocalPrice returns an empty label
                                            // for INAPP.
                                            int offerIndex = 0;
                                            SkuBean skuBean = new SkuBean();
                                            skuBean.setType(productType);
                                            skuBean.setProductId(productIdStr);
                                            skuBean.setSelectedOfferIndex(offerIndex);
                                            skuBean.setPrice(priceStr);
                                            skuBean.setPriceAmountMicros(priceAmountMicros);
                                            skuBean.setPriceCurrencyCode(priceCurrencyCode);
                                            skuBean.setPriceLocalStr(formatLocalPrice(productType,productIdStr,offerIndex,priceStr,priceCurrencyCode,priceAmountMicros));
                                            skuBeanList.add(skuBean);
                                            LogUtils.logInfo("[Billing]BillingManager", "[Billing]" + "INAPP当前配置["+(i+1)+"]:" + productDetails1.toString());
                                        }
                                        case BillingClient.ProductType.SUBS -> {
                                            List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetailsList = productDetails1.getSubscriptionOfferDetails();
                                            if (null != subscriptionOfferDetailsList) {
                                                int size = subscriptionOfferDetailsList.size();
                                                // Each offer gets its own SkuBean, and its position
                                                // y is the index that launchPurchaseFlow uses as
                                                // planIndex to pick the offer token and that
                                                // formatLocalPrice uses to choose its divisor.
                                                for (int y = 0; y < size; ++y) {
                                                    ProductDetails.SubscriptionOfferDetails  subscriptionOfferDetails = subscriptionOfferDetailsList.get(y);
                                                    if (null != subscriptionOfferDetails) {
                                                        ProductDetails.PricingPhases pricingPhases = subscriptionOfferDetails.getPricingPhases();
                                                        if (null != pricingPhases) {
                                                            List<ProductDetails.PricingPhase> pricingPhaseList = pricingPhases.getPricingPhaseList();
                                                            // Only the first pricing phase is used.
                                                            if (null != pricingPhaseList && pricingPhaseList.size() > 0) {
                                                                ProductDetails.PricingPhase pricingPhase = pricingPhaseList.get(0);
                                                                if (null != pricingPhase) {
                                                                    String priceStr = pricingPhase.getFormattedPrice();
                                                                    String priceCurrencyCode = pricingPhase.getPriceCurrencyCode();
                                                                    long priceAmountMicros = pricingPhase.getPriceAmountMicros();
                                                                    SkuBean skuBean = new SkuBean();
                                                                    int offerIndex = y;
                                                                    skuBean.setType(productType);
                                                                    skuBean.setProductId(productIdStr);
                                                                    skuBean.setSelectedOfferIndex(offerIndex);
                                                                    skuBean.setPrice(priceStr);
                                                                    skuBean.setPriceAmountMicros(priceAmountMicros);
                                                                    skuBean.setPriceCurrencyCode(priceCurrencyCode);
                                                                    skuBean.setPriceLocalStr(formatLocalPrice(productType,productIdStr,offerIndex,priceStr,priceCurrencyCode,priceAmountMicros));
                                                                    skuBeanList.add(skuBean);
                                                                    LogUtils.logInfo("[Billing]BillingManager", "[Billing]" + "SUB当前配置["+(i+1)+"]:" + productDetails1.toString());
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            LogUtils.logInfo("[Billing]BillingManager", "[Billing]" + "-----------------");
                            // The cache and AppPrefs are updated only after every bean is built;
                            // INAPP lists are saved with saveSkuInappList and SUBS lists with
                            // saveSkuList.
                            skuListBean.setList(skuBeanList);
                            switch (productType) {
                                case BillingClient.ProductType.INAPP -> {
                                    if (null == inappProductDetails) {
                                        inappProductDetails = new ArrayList<>();
                                    }
                                    inappProductDetails.clear();
                                    inappProductDetails.addAll(productDetailsList);
                                    AppPrefs.saveSkuInappList(skuListBean);
                                }
                                case BillingClient.ProductType.SUBS -> {
                                    if (null == subsProductDetails) {
                                        subsProductDetails = new ArrayList<>();
                                    }
                                    subsProductDetails.clear();
                                    subsProductDetails.addAll(productDetailsList);
                                    AppPrefs.saveSkuList(skuListBean);
                                }
                            }
                        }
                    }

                }
                break;
        }
        // lastSyncTime records when details last loaded successfully; any other code rolls it back
        // to the four-hour-old default and posts a failure.
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            lastSyncTime = SystemClock.elapsedRealtime();
        } else {
            lastSyncTime = -1000 * 60 * 60 * 4;
            PaySuccessEvent paySuccessEvent = new PaySuccessEvent();
            paySuccessEvent.setSuccess(false);
            EventBus.getDefault().post(paySuccessEvent);
        }
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // Receives the results of checkouts started by launchBillingFlow. An OK result with
        // purchases hands them to processPurchases. Every other code, including a user cancel,
        // ends with a failed PaySuccessEvent after its case-specific log.
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        LogUtils.logInfo("[Billing]BillingManager", String.format("onPurchasesUpdated: %s %s", responseCode, debugMessage));
        switch (responseCode) {
            case BillingClient.BillingResponseCode.OK -> {
                if (null != purchases) {
                    processPurchases(purchases,true);
                } else {
                    LogUtils.logInfo("[Billing]BillingManager","Null Purchase List Returned from OK response!");
                }
            }
            case BillingClient.BillingResponseCode.USER_CANCELED -> {
                LogUtils.logVerbose("[Billing]BillingManager", "onPurchasesUpdated: User canceled the purchase");
                break;
            }case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                //本次购买项目已经由用户拥有
                LogUtils.logVerbose("[Billing]BillingManager", "onPurchasesUpdated: The user already owns this item");
                break;
            }case BillingClient.BillingResponseCode.DEVELOPER_ERROR -> {
                LogUtils.logError("[Billing]BillingManager", "onPurchasesUpdated: Developer error means that Google Play does not recognize the configuration. If you are just getting started, make sure you have configured the application correctly in the Google Play Console. The SKU product ID must match and the APK you are using must be signed with release keys.");
                break;
            }case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                // Reconnects only if setup had finished; before that, the setup callbacks already
                // drive the retries.
                if (billingReady) {
                    LogUtils.logVerbose("[Billing]BillingManager", "重连。。。");
                    connect();
                }
            }
        }
        if (BillingClient.BillingResponseCode.OK != responseCode) {
            PaySuccessEvent paySuccessEvent = new PaySuccessEvent();
            paySuccessEvent.setSuccess(false);
            EventBus.getDefault().post(paySuccessEvent);
        }
    }

    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
       // On failure this retries with backoff. On success it resets the delay, marks the client
       // ready, then loads prices and existing purchases so that purchases not yet consumed or
       // acknowledged get settled.
       int responseCode = billingResult.getResponseCode();
       LogUtils.logInfo("[Billing]BillingManager", "onBillingSetupFinished: " + responseCode + " " + billingResult.getDebugMessage());
       if (responseCode != BillingClient.BillingResponseCode.OK) {
           scheduleReconnect();
       } else {
           retryDelay = 1000L;
           billingReady = true;
           querySkuDetails();
           queryPurchases();
       }
    }

    @Override
    public void onBillingServiceDisconnected() {
       // Clearing the flag makes onResume reconnect instead of querying while the retry waits.
       billingReady = false;
       LogUtils.logVerbose("[Billing]BillingManager","onBillingServiceDisconnected");
       scheduleReconnect();
    }

    /**Check if BillingClient Supports Features     **/
    public boolean areProductDetailsSupported2() {
        int responseCode = billingClient.isFeatureSupported("fff").getResponseCode();
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            Log.w("[Billing]BillingManager", "areProductDetailsSupported() got an error response: " + responseCode);
        }
        return responseCode == BillingClient.BillingResponseCode.OK;
    }

    public boolean areSubscriptionsSupported2() {
        // Any non-OK code is logged and reported as unsupported.
        int responseCode = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).getResponseCode();
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            Log.w("[Billing]BillingManager", "areSubscriptionsSupported() got an error response: " + responseCode);
        }
        return responseCode == BillingClient.BillingResponseCode.OK;
    }

    public void destroy() {
       LogUtils.logInfo("[Billing]BillingManager", "ON_DESTROY");
       // The connection is ended and the singleton dropped only when the client is ready; the next
       // getInstance then builds a new manager and connection.
       if (null != billingClient && billingClient.isReady()) {
           LogUtils.logInfo("[Billing]BillingManager", "BillingClient can only be used once -- closing connection");
           billingClient.endConnection();
           instance = null;
       }
    }
    /**
     * Starts checkout for a product found in the details caches. Nothing happens when activity,
     * client, skuId or purchaseToken is missing. Subscriptions use the offer at planIndex, while
     * other products go without an offer token. If the feature checks fail, a ShowSystemDlgEvent
     * and a failed PaySuccessEvent are posted, and any exception is shown as a toast.
     */
    public void launchPurchaseFlow(Activity activity, @NonNull String skuId, String purchaseToken, int planIndex,String offerToken) {
        try {
            if (null != activity && null != billingClient && !TextUtils.isEmpty(skuId) && !TextUtils.isEmpty(purchaseToken)) {

                if (areSubscriptionsSupported2() && areProductDetailsSupported2()) {
                    List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                    // Get the productDetails corresponding to this productId
                    ProductDetails productDetails = findProductDetails(skuId,purchaseToken);
                    // No cached details means the details query has not succeeded for this
                    // product.
                    if (null == productDetails) {

                        PaySuccessEvent paySuccessEvent = new PaySuccessEvent();
                        paySuccessEvent.setSuccess(false);
                        EventBus.getDefault().post(paySuccessEvent);
                        return;
                    }
                    if (BillingClient.ProductType.SUBS.equals(productDetails.getProductType()) && productDetails.getSubscriptionOfferDetails() != null) {
                        List<ProductDetails.SubscriptionOfferDetails> offerDetailsList = productDetails.getSubscriptionOfferDetails();
                        // An index outside the offer list adds no product, so the flow is built
                        // with an empty list.
                        if (planIndex >= 0 && planIndex < offerDetailsList.size()) {
                            String offerToken1 = offerDetailsList.get(planIndex).getOfferToken();
                            productDetailsParamsList.add(
                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                            .setProductDetails(productDetails)
                                            .setOfferToken(offerToken1)
                                            .build()
                            );
                        }
                    } else {
                        productDetailsParamsList.add(
                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(productDetails)
                                        .build()
                        );
                    }
                    // setIsOfferPersonalized(true) asks Play to show its personalized-price notice
                    // on the checkout screen.
                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(productDetailsParamsList)
                            .setIsOfferPersonalized(true)
                            .build();
                    // OK here only means the checkout screen launched; the purchase outcome
                    // arrives later in onPurchasesUpdated.
                    BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        LogUtils.logError("[Billing]BillingManager", "Billing ok~");
                    } else {
                        LogUtils.logError("[Billing]BillingManager", "Billing failed: + " + billingResult.getDebugMessage());
                        PaySuccessEvent paySuccessEvent = new PaySuccessEvent();
                        paySuccessEvent.setSuccess(false);
                        EventBus.getDefault().post(paySuccessEvent);
                    }
                } else {
                    //dialog
                    //商店不支持，弹出系统弹窗
                    ShowSystemDlgEvent dlgEvent = new ShowSystemDlgEvent();
                    // Both events are posted so the screen can show a dialog and also reset its
                    // payment state.
                    EventBus.getDefault().post(dlgEvent);
                    PaySuccessEvent paySuccessEvent = new PaySuccessEvent();
                    paySuccessEvent.setSuccess(false);
                    EventBus.getDefault().post(paySuccessEvent);
                }
            }
        }catch (Exception e){
            // Any runtime error in building or launching the flow ends here as a toast, with no
            // PaySuccessEvent.
            ToastUtil.show("Error,"+e.getMessage());
            e.printStackTrace();
        }
    }

    /**   Query Purchases    **/
    public void queryPurchases() {
        if (null == inappPurchasesListener) {
            inappPurchasesListener = new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases) {
                    LogUtils.logInfo("[Billing]BillingManager", "Inapp商品订单查询完毕！");
                    // On error nothing is processed and no failure event is posted.
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        LogUtils.logError("[Billing]BillingManager", "Problem getting purchases: " + billingResult.getDebugMessage());
                    } else{
                        LogUtils.logInfo("[Billing]BillingManager", "Inapp商品订单查询成功！");
                        processPurchases(purchases,true);
                    }
                }
            };
        }
        if (null == subsPurchasesListener) {
            subsPurchasesListener = new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases) {
                    LogUtils.logInfo("[Billing]BillingManager", "订阅商品订单查询完毕！");
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        LogUtils.logError("[Billing]BillingManager", "Problem getting subscriptions: " + billingResult.getDebugMessage());
                    } else{
                        LogUtils.logInfo("[Billing]BillingManager", "订阅商品订单查询成功！");
                        // An empty subscription list clears the stored token before processing.
                        if (purchases.size() == 0) {
                            AppPrefs.setPurchaseToken("");
                        }
                        processPurchases(purchases,false);
                    }
                }
            };
        }
        LogUtils.logInfo("[Billing]BillingManager", "查询Inapp商品订单~");
        QueryPurchasesParams inappQueryPurchaseParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
        // Both queries are issued without waiting on each other, and their answers are handled
        // independently.
        billingClient.queryPurchasesAsync(inappQueryPurchaseParams, inappPurchasesListener);
        LogUtils.logInfo("[Billing]BillingManager", "查询订阅商品订单~");
        QueryPurchasesParams subsQueryPurchaseParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build();
        billingClient.queryPurchasesAsync(subsQueryPurchaseParams, subsPurchasesListener);
        LogUtils.logInfo("[Billing]BillingManager", "Refreshing purchases started.");
    }

    /**    when the activity is resumed. **/
    public void onResume() {
        LogUtils.logInfo("[Billing]BillingManager", "ON_RESUME");
        // Refreshes purchases when the connection is up; otherwise it reconnects, and a successful
        // setup queries purchases anyway.
        if (billingReady) {
            queryPurchases();
        } else {
            connect();
        }
    }

}
