/*
 * Handles in-app purchase calls to the server on an IntentService worker thread. startCheckIAP
 * asks whether a receipt is already recorded. onCheckExistSuccess posts a PayInfoCheckEvent and,
 * when the server does not report the receipt as recorded, queues startUploadIAP, whose result is
 * posted as a PaySuccessEvent. startUploadIAPConsume follows a separate path that also writes the
 * returned gem info into the cached user profile. Successful uploads, consumes and transfers pass
 * the purchase token to AppPrefs.removeRechargeToken, while failures leave it in place. Each step
 * has its own lazily created presenter, disposed in that step's callbacks.
 */
package com.ai.chat.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ai.chat.app.AppApplication;
import com.ai.chat.entity.common.IAPGemsBean;
import com.ai.chat.entity.event.IAPInfoTransferSuccessEvent;
import com.ai.chat.entity.event.PayInfoCheckEvent;
import com.ai.chat.entity.event.PaySuccessEvent;
import com.ai.chat.entity.request.IAPCheckExistRequest;
import com.ai.chat.entity.request.IAPTransferRequest;
import com.ai.chat.entity.request.IAPUploadInfoRequest;
import com.ai.chat.entity.response.IAPCheckExistResponse;
import com.ai.chat.entity.response.IAPUploadResponse;
import com.ai.chat.entity.response.UserInfoResponse;

import app.chat.presenter.IapCheckApi;
import app.chat.presenter.IapCheckPresenter;
import app.chat.presenter.IapInfoApi;
import presenter.IapInfoPresenter;
import app.chat.presenter.IapTransferApi;
import app.chat.presenter.IapTransferPresenter;
import app.chat.presenter.IapUploadApi;
import app.chat.presenter.IapUploadPresenter;

import view.IapCheckView;
import view.IapConsumeView;
import view.IapTransferView;
import view.IapUploadView;

import org.greenrobot.eventbus.EventBus;

import app.prefs.AppPrefs;

import app.util.LogUtils;

/**
 * Service to process iap.
 */
public class IAPFetchService extends IntentService implements IapCheckView, IapConsumeView, IapTransferView,
        IapUploadView {
    private IapCheckApi checkExistPresenter;
    /**
     * Field names follow the action each one serves, not the presenter type: this IapInfoApi sends
     * the plain upload action, and the IapUploadApi below sends the consume upload.
     */
    private IapInfoApi uploadInfoPresenter;
    private IapUploadApi consumePresenter;
    private IapTransferApi transferPresenter;

    public IAPFetchService() {
        super("IAPFetchService");
    }

    private void checkIAPExist(String signature, IAPUploadInfoRequest uploadInfoRequest) {
        if (checkExistPresenter == null) {
            checkExistPresenter = new IapCheckPresenter(this);
        }
        // uploadInfoRequest must not be null here, because it is dereferenced in this log call
        // before any request is sent.
        LogUtils.logInfo("[IAP][Billing]", "checkIAPExist receiptMd5=" + signature+",uploadRequest="+uploadInfoRequest.toString());
        IAPCheckExistRequest checkExistRequest = new IAPCheckExistRequest();
        checkExistRequest.setReceiptMd5(signature);
        checkExistRequest.setPlatform(2);

        // The upload request is passed along unchanged so the success callback can forward it to
        // the upload step.
        checkExistPresenter.checkExist(checkExistRequest, uploadInfoRequest);
    }

    private void transferIAPInfo(IAPTransferRequest transferRequest) {
        if (transferPresenter == null) {
            transferPresenter = new IapTransferPresenter(this);
        }
        // A null transfer request sends nothing, so no transfer event is posted.
        if (transferRequest != null) {
            LogUtils.logInfo("[IAP][Billing]", "transferIAPInfo request=" + transferRequest.toString());
            transferPresenter.transfer(transferRequest);
        }
    }

    private void uploadIAPConsume(IAPUploadInfoRequest uploadRequest) {
        if (consumePresenter == null) {
            consumePresenter = new IapUploadPresenter(this);
        }
        if (uploadRequest != null) {
            LogUtils.logInfo("[IAP][Billing]", "uploadIAPConsume request=" + uploadRequest.toString());
            consumePresenter.upload(uploadRequest);
        }
    }

    public static void startUploadIAPConsume(Context context, IAPUploadInfoRequest uploadRequest) {
        try {
            Intent intent = new Intent(context, IAPFetchService.class);
            intent.setAction("co.lucky.hookup.service.action.iap.consume.upload");
            // Every start method carries the request as a Parcelable under the same key, and
            // onHandleIntent picks the step by action.
            intent.putExtra("parcelable_obj", uploadRequest);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadIAPExist(IAPUploadInfoRequest infoRequest) {
        if (uploadInfoPresenter == null) {
            uploadInfoPresenter = new IapInfoPresenter(this);
        }
        if (infoRequest != null) {
            LogUtils.logInfo("[IAP][Billing]", "uploadIAPExist request=" + infoRequest.toString());
            uploadInfoPresenter.sendInfo(infoRequest);
        }
    }

    public static void startUploadIAP(Context context, IAPUploadInfoRequest uploadRequest) {
        try {
            Intent intent = new Intent(context, IAPFetchService.class);
            intent.setAction("co.lucky.hookup.service.action.iap.upload");
            intent.putExtra("parcelable_obj", uploadRequest);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startCheckIAP(Context context, String signature, IAPUploadInfoRequest uploadInfoRequest) {
        try {
            Intent intent = new Intent(context, IAPFetchService.class);
            intent.setAction("co.lucky.hookup.service.action.iap.check");
            // The signature is sent under "data" and becomes the receipt MD5 in the check request.
            intent.putExtra("data", signature);
            intent.putExtra("parcelable_obj", uploadInfoRequest);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onTransferFailure(int code, String msg) {
        IAPInfoTransferSuccessEvent event = new IAPInfoTransferSuccessEvent();
        event.setSuccess(false);
        EventBus.getDefault().post(event);
        if (transferPresenter != null) {
            transferPresenter.dispose();
        }
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onCheckExistSuccess(IAPCheckExistResponse response, IAPCheckExistRequest checkExistRequest, IAPUploadInfoRequest uploadInfoRequest) {
        LogUtils.logInfo("[IAP][Billing]", "[IAP][Billing]====================FIAPCheckExistSuccess=====================");

        PayInfoCheckEvent event = new PayInfoCheckEvent();
        // Only an exist value of 1 counts as recorded. Any other value is treated as absent and
        // leads to an upload.
        event.setExist(response.getExist()==1);
        event.setReceiptMd5(checkExistRequest.getReceiptMd5());
        event.setRequest(uploadInfoRequest);
        // Subscribers get the check result before the upload is queued.
        EventBus.getDefault().post(event);
        if (response.getExist() != 1) {
            LogUtils.logInfo("[IAP][Billing]", "[IAP][Billing]不存在订单，上传!!!!!");
            // The upload is queued as a new intent on the application context instead of being
            // called directly, so it runs after this callback as its own queued request.
            startUploadIAP(AppApplication.getInstance(), uploadInfoRequest);
        } else {
            LogUtils.logInfo("[IAP][Billing]", "[IAP][Billing]存在订单，不用上传");
        }
        LogUtils.logInfo("[IAP][Billing]", "[IAP][Billing]====================IAPCheckExistSuccess E=====================");

        if (checkExistPresenter != null) {
            checkExistPresenter.dispose();
        }
    }

    @Override
    public void onTransferSuccess(IAPTransferRequest transferRequest) {
        IAPInfoTransferSuccessEvent event = new IAPInfoTransferSuccessEvent();
        // transferRequest must not be null; its purchase token is read for both the event and the
        // AppPrefs removal.
        event.setPurchaseToken(transferRequest.getPurchaseToken());
        event.setSuccess(true);
        EventBus.getDefault().post(event);
        // The token is removed only after the success event is posted.
        AppPrefs.removeRechargeToken(transferRequest.getPurchaseToken());

        if (transferPresenter != null) {
            transferPresenter.dispose();
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if ("co.lucky.hookup.service.action.iap.check".equals(action)) {
                String signature = intent.getStringExtra("data");
                IAPUploadInfoRequest request = intent.getParcelableExtra("parcelable_obj");
                checkIAPExist(signature, request);
            } else if ("co.lucky.hookup.service.action.iap.upload".equals(action)) {
                IAPUploadInfoRequest infoRequest = intent.getParcelableExtra("parcelable_obj");
                uploadIAPExist(infoRequest);
            } else if ("co.lucky.hookup.service.action.iap.consume.upload".equals(action)) {
                IAPUploadInfoRequest uploadRequest = intent.getParcelableExtra("parcelable_obj");
                uploadIAPConsume(uploadRequest);
            } else if ("co.lucky.hookup.service.action.iap.transfer".equals(action)) {
                IAPTransferRequest transferRequest = intent.getParcelableExtra("parcelable_obj");
                transferIAPInfo(transferRequest);
            }
        }
    }

    /**
     * A generic failure posts no event and disposes no presenter here. Only the step-specific
     * failure callbacks notify subscribers.
     */
    @Override
    public void onFailure(int code, String msg) {

    }

    /**
     * A failed check is posted as a failed PaySuccessEvent, so the pay screens hide their loading.
     */
    @Override
    public void onCheckExistFailure(int code, String msg) {
        LogUtils.logInfo("[IAP][Billing]", "====================IAPCheckExistFailure！！！=====================");
        // The event carries no purchase token, so subscribers cannot tell from it which purchase
        // failed.
        PaySuccessEvent event = new PaySuccessEvent();
        event.setSuccess(false);
        EventBus.getDefault().post(event);
        if (checkExistPresenter != null) {
            checkExistPresenter.dispose();
        }
    }

    @Override
    public void onConsumeFailure(int code, String msg) {
        // The purchase token is left in AppPrefs, because only the success callbacks remove it.
        PaySuccessEvent event = new PaySuccessEvent();
        event.setSuccess(false);
        EventBus.getDefault().post(event);

        if (consumePresenter != null) {
            consumePresenter.dispose();
        }
    }

    @Override
    public void onConsumeSuccess(IAPGemsBean iapGemsBean, IAPUploadInfoRequest uploadRequest) {
        // With no cached profile, the gem info is not stored, but the token is still removed and
        // the success event still posted.
        UserInfoResponse response = AppPrefs.getUserInfoResponse();
        if (response != null) {
            iapGemsBean.setIsEmailVerified(1);
            response.setIap(iapGemsBean);
            AppPrefs.setUserInfoJson(UserInfoResponse.getJsonStr(response));
        }

        // uploadRequest must not be null: its purchase token is read here and again for the event.
        AppPrefs.removeRechargeToken(uploadRequest.getPurchaseToken());

        PaySuccessEvent event = new PaySuccessEvent();
        event.setPurchaseToken(uploadRequest.getPurchaseToken());
        event.setSubscriptionId(uploadRequest.getSubscriptionId());
        event.setSuccess(true);
        EventBus.getDefault().post(event);

        if (consumePresenter != null) {
            consumePresenter.dispose();
        }
    }

    @Override
    public void onUploadFailure(int code, String msg) {
        LogUtils.logInfo("[IAP][Billing]", "====================订单上传失败！！！=====================code = " + code);
        PaySuccessEvent event = new PaySuccessEvent();
        event.setSuccess(false);
        EventBus.getDefault().post(event);

        if (uploadInfoPresenter != null) {
            uploadInfoPresenter.dispose();
        }
    }

    @Override
    public void onUploadSuccess(IAPUploadResponse response, IAPUploadInfoRequest uploadRequest) {
        if (response != null) {
            LogUtils.logInfo("[IAP][Billing]", "====================订单上传成功！！！=====================");
        }

        int type = 0;
        if (uploadRequest != null) {
            String subId = uploadRequest.getSubscriptionId();
            if (!TextUtils.isEmpty(subId)) {
            }
        }

        PaySuccessEvent event = new PaySuccessEvent();
        // uploadRequest is read here, outside the null check above, so a null request ends in an
        // exception before the event is posted.
        event.setPurchaseToken(uploadRequest.getPurchaseToken());
        event.setSubscriptionId(uploadRequest.getSubscriptionId());
        event.setSuccess(true);
        event.setType(type);
        EventBus.getDefault().post(event);
        // The token is removed only after subscribers have been told of the success.
        AppPrefs.removeRechargeToken(uploadRequest.getPurchaseToken());

        if (uploadInfoPresenter != null) {
            uploadInfoPresenter.dispose();
        }
    }
}
