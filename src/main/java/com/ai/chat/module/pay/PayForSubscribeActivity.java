/*
 * Subscription paywall with three plan rows, a purchase button and a restore button. init wires
 * the clicks, shows the restore button only when a purchase token is stored, fills the plan prices
 * from the cached SKU list and preselects the middle plan. Tapping a row only changes
 * selectedPlanIndex and the row backgrounds. A purchase always requests the same subscription
 * product and passes that index to the billing flow. Purchase and restore both show a loading
 * state and learn their outcome only through EventBus events, which arrive while the activity is
 * registered between onStart and onDestroy. A successful PaySuccessEvent marks the upgrade as
 * shown and closes the screen.
 */
package com.ai.chat.module.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import app.billing.BillingManager;
import app.prefs.AppPrefs;
import app.util.ActivityUtil;
import app.util.LogUtils;

import com.ai.chat.app.AppApplication;
import com.ai.chat.base.BaseActivity;
import com.ai.chat.entity.common.SkuBean;
import com.ai.chat.entity.common.SkuListBean;
import com.ai.chat.entity.event.PayInfoCheckEvent;
import com.ai.chat.entity.event.PaySuccessEvent;
import com.ai.chat.entity.event.ShowSystemDlgEvent;
import com.ai.chat.entity.request.IAPUploadInfoRequest;
import com.ai.chat.service.IAPFetchService;
import com.ai.chat.widgets.custom.font.FontBoldTextView;
import com.ai.chat.widgets.custom.font.FontRegularTextView;
import com.hiai.chat.chatgpt.ai.chatbot.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PayForSubscribeActivity extends BaseActivity {

    /**
     * These indexes are used in two places. loadSkuPrices compares them with
     * SkuBean.getSelectedOfferIndex, and launchPurchaseFlow receives one of them, so the values 0,
     * 1 and 2 must stay aligned with the SKU data.
     */
    private static final int PLAN_FIRST = 0;
    private static final int PLAN_SECOND = 1;   // default selected
    private static final int PLAN_THIRD = 2;

    private FontBoldTextView purchaseButton;
    private FontBoldTextView restoreButton;

    private RelativeLayout planFirstLayout;
    private RelativeLayout planSecondLayout;
    private RelativeLayout planThirdLayout;

    private FontBoldTextView offerPriceFirst;
    private FontRegularTextView localPriceFirst;

    private FontBoldTextView offerPriceSecond;
    private FontRegularTextView localPriceSecond;

    private FontBoldTextView offerPriceThird;
    private FontRegularTextView localPriceThird;

    private int payType;
    private int purchaseState = 0;
    /**
     * Matches the selectPlan(PLAN_SECOND) call at the end of init. Any row tap overwrites it, and
     * purchaseSubscription reads it when the purchase starts.
     */
    private int selectedPlanIndex = PLAN_SECOND; // middle is selected by default
    private String selectedProductId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_for_subscribe;
    }

    @Override
    public void initViews() {
        purchaseButton = findViewById(R.id.tv_subscribe);
        restoreButton = findViewById(R.id.tv_restore);
        planFirstLayout = findViewById(R.id.layout_subscribe_plan_1);
        planSecondLayout = findViewById(R.id.layout_subscribe_plan_2);
        planThirdLayout = findViewById(R.id.layout_subscribe_plan_3);
        offerPriceFirst = findViewById(R.id.tv_subscribe_plan_1_offer_price);
        localPriceFirst = findViewById(R.id.tv_subscribe_plan_1_local_price);
        offerPriceSecond = findViewById(R.id.tv_subscribe_plan_2_offer_price);
        localPriceSecond = findViewById(R.id.tv_subscribe_plan_2_local_price);
        offerPriceThird = findViewById(R.id.tv_subscribe_plan_3_offer_price);
        localPriceThird = findViewById(R.id.tv_subscribe_plan_3_local_price);
    }

    @Override
    protected void initSdk() {
        ActivityUtil.setTransparentStatusBar(this, null);
        ActivityUtil.applyStatusBarStyle(this);
    }

    @Override
    public void init() {
        // Order matters here. The listeners and the restore visibility use view fields assigned in
        // initViews, and selectPlan runs last so the middle row is highlighted after the prices
        // are filled.
        setupClickListeners();
        applyIntentExtras();
        initPlaceholder();
        onThemeChanged(AppPrefs.getThemeMode());
        loadSkuPrices();
        selectPlan(PLAN_SECOND);
    }

    private void setupClickListeners() {
        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                purchaseSubscription();
            }
        });

        restoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restorePurchases();
            }
        });

        planFirstLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPlan(PLAN_FIRST);
            }
        });

        planSecondLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPlan(PLAN_SECOND);
            }
        });

        planThirdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPlan(PLAN_THIRD);
            }
        });
    }

    private void purchaseSubscription() {
        // Nothing in this method undoes the loading state. hideLoading runs from the bus handlers,
        // when a PaySuccessEvent arrives or a PayInfoCheckEvent reports isExist.
        showLoading();
        selectedProductId = "hiai.premium";
        // The product id is the same for every plan. The chosen row reaches billing only as
        // selectedPlanIndex, so tapping the third row and then purchasing sends index 2.
        BillingManager.getInstance(AppApplication.getInstance())
                .launchPurchaseFlow(this, selectedProductId, "subs", selectedPlanIndex, "");
    }

    /**
     * Restore re-uploads the stored purchase token for "hiai.premium". The outcome comes back
     * later as bus events. With no stored token it does nothing.
     */
    private void restorePurchases() {
        String purchaseToken = AppPrefs.getPurchaseToken();
        if (TextUtils.isEmpty(purchaseToken)) {
            return;
        }
        // Loading is shown only after the token check, so a missing token leaves the screen
        // untouched.
        showLoading();

        IAPUploadInfoRequest request = new IAPUploadInfoRequest();
        request.setPackageName(AppApplication.getInstance().getPackageName());
        request.setPurchaseToken(purchaseToken);
        request.setSubscriptionId("hiai.premium");
        LogUtils.logInfo("[Billing]", "[Billing]RestorePurchase 上传订阅订单:" + request.toString());
        IAPFetchService.startUploadIAP(AppApplication.getInstance(), request);
    }

    /**
     * Keeps exactly one row highlighted. For example, selectPlan(PLAN_THIRD) stores 2, gives rows
     * one and two the normal frame and gives row three the select frame. An index outside 0 to 2
     * would leave all three rows normal.
     */
    private void selectPlan(int planIndex) {
        selectedPlanIndex = planIndex;
        planFirstLayout.setBackgroundResource(planIndex == PLAN_FIRST ? R.drawable.bg_common_frame_pay_item_select : R.drawable.bg_common_frame_pay_item_normal);
        planSecondLayout.setBackgroundResource(planIndex == PLAN_SECOND ? R.drawable.bg_common_frame_pay_item_select : R.drawable.bg_common_frame_pay_item_normal);
        planThirdLayout.setBackgroundResource(planIndex == PLAN_THIRD ? R.drawable.bg_common_frame_pay_item_select : R.drawable.bg_common_frame_pay_item_normal);
    }

    @Override
    public void releaseResources() {
        // no-op
    }

    @Override
    public void onThemeChanged(int themeId) {
        super.onThemeChanged(themeId);
        onPageStatusChanged(themeId);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish. It uses no enter animation for the screen underneath and slides
        // this one out to the bottom.
        overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, and EventBus rejects a second register
        // of the same subscriber, hence the isRegistered check. Unregistering only in onDestroy
        // keeps events arriving while the screen is stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initPlaceholder() {
    }

    private void applyIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing key yields 0. With no extras at all, payType keeps its field default,
            // which is also 0.
            payType = bundle.getInt("type", 0);
        }

        // Restoring is only offered when a purchase token is stored
        if (!TextUtils.isEmpty(AppPrefs.getPurchaseToken())) {
            restoreButton.setVisibility(View.VISIBLE);
        } else {
            restoreButton.setVisibility(View.GONE);
        }
    }

    private void onPageStatusChanged(int themeId) {
    }

    @Subscribe
    public void onEventMainThread(PayInfoCheckEvent event) {
        LogUtils.logDebug("######PayInfoCheckEvent事件接收:########" + event.toString());
        // When isExist is true, the loading state is cleared. Otherwise only a log line is written
        // and the loading state stays visible.
        if (event.isExist()) {
            hideLoading();
        } else {
            Log.d("hiai_tag","[Billing]购买失败！！！！！！！！！");
        }
    }

    @Subscribe
    public void onEventMainThread(PaySuccessEvent event) {
        LogUtils.logDebug("######PaySuccessEvent事件接收:########" + event.toString());
        // Loading is cleared for both outcomes. Only success sets the upgrade-shown preference and
        // closes the screen through the overridden finish, so the screen slides out.
        hideLoading();
        if (event.isSuccess()) {
            Log.d("hiai_tag","[Billing]购买成功！！！！！！！！！");
            TextUtils.isEmpty(event.getSubscriptionId());
            AppPrefs.setUpgradeShown(true);
            finish();
        } else {
            Log.d("hiai_tag","[Billing]购买失败！！！！！！！！！");
        }
    }

    @Subscribe
    public void onEventMainThread(ShowSystemDlgEvent event) {
        LogUtils.logDebug("######ShowSystemDlgEvent事件接收:########" + event.toString());
        // Every ShowSystemDlgEvent received here opens the base class's system dialog.
        showSystemDialog();
    }

    /**
     * Fills the price rows from the SKU list cached in AppPrefs. A null list returns early and
     * null entries are skipped, so rows with no matching entry keep their layout text.
     */
    private void loadSkuPrices() {
        try {
            SkuListBean skuListBean = AppPrefs.getSkuList();
            if (skuListBean == null) {
                return;
            }
            List<SkuBean> skuList = skuListBean.getList();
            if (skuList == null) {
                return;
            }
            for (int i = 0; i < skuList.size(); i++) {
                SkuBean skuBean = skuList.get(i);
                if (skuBean != null) {
                    String localizedPrice = skuBean.getPriceLocalStr();
                    String productId = skuBean.getProductId();
                    String priceStr = skuBean.getPrice();
                    // The offer index, not the list position, picks the row. For example, an entry
                    // with product id hiai.test and offer index 1 fills the second row's two price
                    // views. A later entry with the same index overwrites it.
                    int index = skuBean.getSelectedOfferIndex();

                    // Switching on a null product id throws NullPointerException, which the catch
                    // below absorbs, so no entries after it are shown. Unknown ids and offer
                    // indexes outside 0 to 2 fall through with no change.
                    switch (productId) {
                        case "hiai.premium":
                        case "hiai.test":
                            switch (index) {
                                case PLAN_FIRST:
                                    offerPriceFirst.setText(priceStr);
                                    localPriceFirst.setText(localizedPrice);
                                    break;
                                case PLAN_SECOND:
                                    offerPriceSecond.setText(priceStr);
                                    localPriceSecond.setText(localizedPrice);
                                    break;
                                case PLAN_THIRD:
                                    offerPriceThird.setText(priceStr);
                                    localPriceThird.setText(localizedPrice);
                                    break;
                            }
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
