package view;

import com.ai.chat.entity.common.IAPGemsBean;
import com.ai.chat.entity.request.IAPUploadInfoRequest;

/**
 * Upload of a consumed gem purchase (IapUploadPresenter).
 */
public interface IapConsumeView extends ServiceView {

    void onConsumeSuccess(IAPGemsBean iapGemsBean, IAPUploadInfoRequest uploadRequest);

    void onConsumeFailure(int code, String msg);
}
