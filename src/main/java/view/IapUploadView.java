package view;

import com.ai.chat.entity.request.IAPUploadInfoRequest;
import com.ai.chat.entity.response.IAPUploadResponse;

/**
 * Upload of a subscription purchase (IapInfoPresenter).
 */
public interface IapUploadView extends ServiceView {

    /**
     * uploadRequest is the same object passed to sendInfo. Errors call onUploadFailure with -1,
     * then onFailure.
     */
    void onUploadSuccess(IAPUploadResponse response, IAPUploadInfoRequest uploadRequest);

    void onUploadFailure(int code, String msg);
}
