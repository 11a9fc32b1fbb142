/*
 * A receipt-check view that also receives transport errors through ServiceView's onFailure.
 */
package view;

import com.ai.chat.entity.request.IAPCheckExistRequest;
import com.ai.chat.entity.request.IAPUploadInfoRequest;
import com.ai.chat.entity.response.IAPCheckExistResponse;

public interface IapCheckView extends ServiceView {

    /**
     * Both the check request and its matching upload request come back with the answer, so the
     * caller keeps no state between steps.
     */
    void onCheckExistSuccess(IAPCheckExistResponse response, IAPCheckExistRequest checkExistRequest, IAPUploadInfoRequest uploadInfoRequest);

    void onCheckExistFailure(int code, String msg);
}
