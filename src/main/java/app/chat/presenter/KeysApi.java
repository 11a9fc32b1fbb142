/*
 * Declares one presenter call that takes a KeysRequest and returns nothing.
 */
package app.chat.presenter;

import com.ai.chat.entity.request.KeysRequest;

import base.BasePresenter;

public interface KeysApi extends BasePresenter {

    void getKeys(KeysRequest request);

}
