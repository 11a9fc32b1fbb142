/*
 * Declares one presenter call that takes a BaseRequest and returns nothing.
 */
package app.chat.presenter;

import com.ai.chat.entity.request.BaseRequest;

import base.BasePresenter;

public interface GemsApi extends BasePresenter {

    void fetchGems(BaseRequest request);

}
