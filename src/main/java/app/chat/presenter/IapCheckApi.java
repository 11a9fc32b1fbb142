/*
 * Declares a presenter call taking an IAPCheckExistRequest plus an IAPUploadInfoRequest that rides
 * along with it.
 */
package app.chat.presenter;

import com.ai.chat.entity.request.IAPCheckExistRequest;
import com.ai.chat.entity.request.IAPUploadInfoRequest;

import base.BasePresenter;

public interface IapCheckApi extends BasePresenter {

    void checkExist(IAPCheckExistRequest request, IAPUploadInfoRequest uploadInfoRequest);

}
