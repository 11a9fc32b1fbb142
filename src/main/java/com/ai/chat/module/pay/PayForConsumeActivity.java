/*
 * Gem purchase screen: init binds the views, reads the intent's type, shows the stored token
 * count, fills plan prices from the cached SKU list and preselects the middle plan. Tapping a plan
 * only highlights it and records its product id; the continue button then starts a Google Play
 * one-time purchase through BillingManager for a paid plan, or for the free plan asks
 * GemsPresenter to fetch gems once the email is verified and otherwise shows the
 * email-verification dialog. Results come back through the GemsView callbacks and through EventBus
 * events, subscribed in onStart and dropped in onDestroy, and a successful PaySuccessEvent closes
 * the screen.
 */
package com.ai.chat.module.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import app.billing.BillingManager;
import app.chat.presenter.GemsApi;
import app.chat.presenter.GemsPresenter;
import app.prefs.AppPrefs;
import app.util.ActionBarUtil;
import app.util.ActivityUtil;
import app.util.ClickDebounce;
import app.util.LogUtils;
import app.util.NumberFormatUtils;
import app.util.ResourceUtils;
import app.util.ToastUtil;

import com.ai.chat.app.AppApplication;
import com.ai.chat.base.BaseActivity;
import com.ai.chat.entity.common.IAPGemsBean;
import com.ai.chat.entity.common.SkuBean;
import com.ai.chat.entity.common.SkuListBean;
import com.ai.chat.entity.event.EmailVerifySuccessEvent;
import com.ai.chat.entity.event.PayInfoCheckEvent;
import com.ai.chat.entity.event.PaySuccessEvent;
import com.ai.chat.entity.event.ShowSystemDlgEvent;
import com.ai.chat.entity.response.UserInfoResponse;
import com.ai.chat.widgets.custom.TopBar;
import com.ai.chat.widgets.custom.font.FontBoldTextView;
import com.ai.chat.widgets.custom.font.FontMediueTextView;
import com.ai.chat.widgets.custom.font.FontRegularTextView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.ActionCodeSettings;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.hiai.chat.chatgpt.ai.chatbot.R;

import contract.GemsView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import dialog.EmailVerifyDialog;

/**
 * Implements GemsView so GemsPresenter can report the free-gem request through onPurchaseSuccess
 * and onPurchaseError.
 */
public class PayForConsumeActivity extends BaseActivity implements GemsView {
    private FrameLayout topLayout;
    private GemsApi presenter;
    private int payType;
    private FirebaseAuth firebaseAuth;
    private FirebaseUser firebaseUser;
    private EmailVerifyDialog emailVerifyDialog;
    private FontBoldTextView freePlanTitle;
    private RelativeLayout freePlanLayout;
    private RelativeLayout plan1Layout;
    private RelativeLayout plan2Layout;
    private RelativeLayout plan3Layout;
    private FontRegularTextView plan1PriceText;
    private FontRegularTextView plan2PriceText;
    private FontRegularTextView plan3PriceText;
    private FontMediueTextView continueButton;
    private FontMediueTextView diamondCountText;
    private LinearLayout diamondCountLayout;
    private TopBar topBar;
    /**
     * Product id of the highlighted plan; init calls selectPlan with "hiai_1430_gems", so it holds
     * a value before the continue button can be tapped.
     */
    private String selectedProductId;

    /**
     * 开始购买流程
     */
    private void startPurchase() {
        // Without a presenter no request is made; otherwise the loading indicator stays up until
        // onPurchaseSuccess or onPurchaseError hides it.
        if(presenter!= null) {
            this.showLoading();
            presenter.fetchGems(null);
        }
    }

    private void initIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing bundle leaves payType at 0, the same value as a bundle without a "type"
            // key.
            payType = bundle.getInt("type", 0);
        }
        // Needs the views from bindViews to be bound already. The free plan starts hidden on
        // every entry.
        updateDiamondCount();
        freePlanLayout.setVisibility(View.GONE);
    }

    private void bindViews() {
        topLayout = findViewById(R.id.layout_top);
        topBar = findViewById(R.id.top_bar);
        ActionBarUtil.applyTopPadding(this,topLayout);
        topBar.setTopBarListener(this);

        continueButton = findViewById(R.id.tv_continue);

        diamondCountText = findViewById(R.id.tv_diamond_count);
        diamondCountLayout= findViewById(R.id.layout_diamond_count);
        //Free
        freePlanTitle= findViewById(R.id.tv_plan_free_title);
        freePlanLayout = findViewById(R.id.layout_pay_plan_free);
        plan1Layout = findViewById(R.id.layout_pay_plan_1);
        plan2Layout = findViewById(R.id.layout_pay_plan_2);
        plan3Layout= findViewById(R.id.layout_pay_plan_3);

        plan1PriceText= findViewById(R.id.tv_plan_1_price);
        plan2PriceText= findViewById(R.id.tv_plan_2_price);
        plan3PriceText= findViewById(R.id.tv_plan_3_price);

        // Each row maps to a fixed product id; these strings must match the cases in selectPlan
        // and updatePlanPrices, the free-plan check in startPurchaseFlow and, for paid plans, the
        // ids passed to BillingManager.
        freePlanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPlan("hiai_free_gems");
            }
        });
        plan1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPlan("hiai_500_gems");
            }
        });
        plan2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPlan("hiai_1430_gems");
            }
        });
        plan3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPlan("hiai_4k_gems");
            }
        });
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps for which ClickDebounce.isFastClick returns true are dropped, so a quick
                // double tap does not start two purchase flows.
                if(!ClickDebounce.isFastClick()) {
                    startPurchaseFlow();
                }
            }
        });
    }

    /**
     * 开始购买流程
     */
    private void startPurchaseFlow() {
        // Loading is shown on every path; the unverified free path hides it at once, while the
        // paid path leaves hiding to the PaySuccessEvent and PayInfoCheckEvent handlers below.
        showLoading();
        if("hiai_free_gems".equals(selectedProductId)) {
            if(AppPrefs.isEmailVerified()){
                startPurchase();
            }else {
                hideLoading();
                showEmailVerifyDialog();
            }
        }else {
            // Starts an "inapp" (one-time) purchase for the selected product id, passing the 0 and
            // the empty string to BillingManager unchanged.
            BillingManager.getInstance(AppApplication.getInstance()).launchPurchaseFlow(this, selectedProductId,"inapp",0,"");
        }
    }

    /**
     * 选择计划
     */
    private void selectPlan(String productId) {
        // Empty ids are ignored; an id outside the four cases highlights no row but is still
        // stored as selectedProductId.
        if (TextUtils.isEmpty(productId)) {
            return;
        }
        // Exactly one row gets the select background and the other three are reset, so moving from
        // plan 1 to plan 3 clears plan 1's highlight.
        switch (productId) {
            case "hiai_4k_gems":
                freePlanLayout.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal);
                plan1Layout.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal);
                plan2Layout.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal);
                plan3Layout.setBackgroundResource(R.drawable.bg_common_frame_pay_item_select);
                break;
            case "hiai_500_gems":
                freePlanLayout.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal);
                plan1Layout.setBackgroundResource(R.drawable.bg_common_frame_pay_item_select);
                plan2Layout.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal);
                plan3Layout.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal);
                break;
            case "hiai_1430_gems":
                freePlanLayout.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal);
                plan1Layout.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal);
                plan2Layout.setBackgroundResource(R.drawable.bg_common_frame_pay_item_select);
                plan3Layout.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal);
                break;
            case "hiai_free_gems":
                freePlanLayout.setBackgroundResource(R.drawable.bg_common_frame_pay_item_select);
                plan1Layout.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal);
                plan2Layout.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal);
                plan3Layout.setBackgroundResource(R.drawable.bg_common_frame_pay_item_normal);
                break;
        }
        selectedProductId = productId;
    }

    /**
     * 发送邮箱验证邮件
     */
    private void sendVerificationEmail() {
        try {
            // The flag is set only in the success callback below; once it is true, further resend
            // taps return here without sending, while a failed send leaves it false so the dialog
            // can retry.
            if(AppPrefs.sVerificationEmailSent) {
                return;
            }
            this.firebaseAuth  = FirebaseAuth.getInstance();
            if(firebaseAuth == null) {
                return;
            }
            firebaseUser = firebaseAuth.getCurrentUser();
            LogUtils.logInfo("hiai_tag", "sendEmailVerification");
            String uid = AppPrefs.getUserId();

            // Continue URL is the dynamic_link_url resource followed by the user id, so a base b
            // and uid 42 give "b/?uid=42".
            String url = ResourceUtils.getString(R.string.dynamic_link_url) + "/?uid=" + uid;
            ResourceUtils.getString(R.string.dynamic_link_url);
            String packageName = AppApplication.getInstance().getPackageName();
            String iosBundleId = ResourceUtils.getString(R.string.ios_bundle_id);
            // setHandleCodeInApp(false) lets the verification finish on the web; the Android
            // package is set with installIfNotAvailable true and minimum version "1", alongside
            // the iOS bundle id.
            ActionCodeSettings actionCodeSettings =
                    ActionCodeSettings.newBuilder().setUrl(url).setHandleCodeInApp(false)
                            .setIOSBundleId(iosBundleId)
                            .setAndroidPackageName(packageName, true, "1").build();


            // The send completes asynchronously and the flag is written only in this callback, so
            // resend taps made before it returns are not blocked.
            firebaseUser.sendEmailVerification(actionCodeSettings).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (task.isSuccessful()) {
                        LogUtils.logInfo("hiai_tag","Email sent.");
                        AppPrefs.sVerificationEmailSent = true;
                    } else {
                        LogUtils.logInfo("hiai_tag","Email sent fail!!!!!");
                    }
                }
            });
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
    }
    private void onPageStatusChanged(int theme) {

    }
    /**
     * 显示邮箱验证对话框
     */
    private void showEmailVerifyDialog() {
        // Created once and reused, with resend wired to sendVerificationEmail; the stored email is
        // read on every show, so the dialog displays the current value.
        if (emailVerifyDialog == null) {
            emailVerifyDialog = new EmailVerifyDialog(this, new EmailVerifyDialog.EmailVerifyCallback() {
                @Override
                public void onResendEmail() {
                    sendVerificationEmail();
                }

                @Override
                public void onGoToPay() {
                }
            });
        }
        String email = AppPrefs.getUserEmail();
        emailVerifyDialog.show(email);
    }

    /**
     * 更新计划的价格
     */
    private void updatePlanPrices() {
        try {
            // Prices come from the SKU list cached in AppPrefs, not a new billing query; rows keep
            // their layout text until the cache holds their product. Any exception, such as a
            // switch on a null product id, ends the loop and is only printed.
            SkuListBean skuListBean = AppPrefs.getSkuInappList();
            if (skuListBean != null) {
                List<SkuBean> skuList = skuListBean.getList();
                if (skuList != null) {
                    int size = skuList.size();
                    for (int i = 0; i < size; i++) {
                        SkuBean recommendBean = skuList.get(i);
                        if (recommendBean != null) {
                            recommendBean.getPriceLocalStr();
                            String productId = recommendBean.getProductId();
                            String price = recommendBean.getPrice();
                            // hiai_500_gems fills plan 1, hiai_1430_gems plan 2 and hiai_4k_gems
                            // plan 3, the same mapping as the click handlers in bindViews; other
                            // ids are skipped.
                            switch (productId) {
                                case "hiai_4k_gems":
                                    plan3PriceText.setText(price);
                                    break;
                                case "hiai_500_gems":
                                    plan1PriceText.setText(price);
                                    break;
                                case "hiai_1430_gems":
                                    plan2PriceText.setText(price);
                                    break;
                            }
                        }
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 更新展示的钻石数量
     */
    private void updateDiamondCount() {
        // Called on entry and again after a free-gem success, so the shown count follows the token
        // count stored in AppPrefs.
        long tokenCount = AppPrefs.getTokenCount();
        diamondCountText.setText(NumberFormatUtils.formatNumber(tokenCount));
    }
    @Override
    public void releaseResources() {
        if (presenter != null) {
            presenter.release();
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_for_gems;
    }
    @Override
    public void initViews() {
        // The presenter gets this activity as its view and is released in releaseResources.
        presenter = new GemsPresenter(this);
    }

    @Override
    protected void initSdk() {
        ActivityUtil.setTransparentStatusBar(this, null);
        ActivityUtil.applyStatusBarStyle(this);
    }

    @Override
    public void finish() {
        super.finish();
    }
    @Override
    public void onThemeChanged(int themeMode) {
        super.onThemeChanged(themeMode);
        onPageStatusChanged(themeMode);
    }
    @Override
    public void init() {
        // Order matters: views are bound before initIntentData and updatePlanPrices touch them,
        // and selectPlan runs last so the middle plan is highlighted and selectedProductId is set.
        bindViews();
        initIntentData();
        onThemeChanged(AppPrefs.getThemeMode());
        updatePlanPrices();
        selectPlan("hiai_1430_gems");
    }

    @Override
    public void onPurchaseSuccess(IAPGemsBean iapBean) {
        // Stores the returned IAP data into the saved user info as JSON, then posts a
        // PaySuccessEvent marked free and successful, which this activity's own subscriber
        // receives to refresh and close. With no saved user info nothing is posted, and the screen
        // stays open once loading is hidden.
        hideLoading();
        UserInfoResponse userInfoResponse = AppPrefs.getUserInfoResponse();
        if(userInfoResponse!= null) {
            userInfoResponse.setIap(iapBean);
            String jsonStr = UserInfoResponse.getJsonStr(userInfoResponse);
            //用户信息存储
            AppPrefs.setUserInfoJson(jsonStr);
            PaySuccessEvent paySuccessEvent = new PaySuccessEvent();
            paySuccessEvent.setGetFree(true);
            paySuccessEvent.setSuccess(true);
            EventBus.getDefault().post(paySuccessEvent);
        }
    }

    @Override
    public void onPurchaseError(int errCode, String message) {
        // Only the loading indicator is cleared; errCode and message are not shown.
        hideLoading();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when registered, matching the guarded registration in onStart.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    /**
     * Handles the purchase result
     */
    @Subscribe
    public void onEventMainThread(PaySuccessEvent event) {
        // On success the screen always finishes; the free branch first hides the free row,
        // refreshes the token count and resets the selection. A failed purchase is only logged and
        // the screen stays open.
        LogUtils.logDebug("######PaySuccessEvent事件接收:########" + event.toString());
        hideLoading();
        try {
            if (event.isSuccess()) {
                Log.d("hiai_tag", "[Billing]购买成功！！！！！！！！！");
                TextUtils.isEmpty(event.getSubscriptionId());

                if(event.isGetFree()) {
                    if (freePlanLayout != null) {
                        freePlanLayout.setVisibility(View.GONE);
                    }
                    updateDiamondCount();
                    selectPlan("hiai_1430_gems");
                    this.finish();
                }else {
                    this.finish();
                }

            } else {
                Log.d("hiai_tag", "[Billing]购买失败！！！！！！！！！");
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    @Override
    public void onResume() {
        super.onResume();

    }
    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws when the same subscriber registers twice, hence the check; registration
        // lasts until onDestroy, so events posted while the activity is stopped are still handled.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onEventMainThread(PayInfoCheckEvent event) {
        LogUtils.logDebug("######PayInfoCheckEvent事件接收:########" + event.toString());
        // Only a positive check hides the loading indicator; a negative one is logged and leaves
        // it showing.
        if (event.isExist()) {
            hideLoading();
        } else {
            Log.d("hiai_tag", "[Billing]购买失败！！！！！！！！！");
        }
    }
    @Subscribe
    public void onEventMainThread(EmailVerifySuccessEvent event) {
        LogUtils.logDebug("######EmailVerifySuccessEvent事件接收:########");
        // Shows a success or failure toast and nothing else; AppPrefs.isEmailVerified, which
        // startPurchaseFlow reads, is not changed here.
        if(event.isSuccess()) {
            ToastUtil.show(ResourceUtils.getString(R.string.tip_email_ver_successful));
        }else {
            ToastUtil.show(ResourceUtils.getString(R.string.tip_email_ver_failed));
        }
    }
    @Subscribe
    public void onEventMainThread(ShowSystemDlgEvent event) {
        LogUtils.logDebug("######ShowSystemDlgEvent事件接收:########" + event.toString());
        // The event's contents are only logged; showing the dialog is left to
        // BaseActivity.showSystemDialog.
        showSystemDialog();
    }
}
