/*
 * Declares one presenter call that takes a DeleteAccountRequest and returns nothing.
 */
package app.chat.presenter;

import com.ai.chat.entity.request.DeleteAccountRequest;

import base.BasePresenter;

public interface DeleteAccountApi extends BasePresenter {

    void deleteAccount(DeleteAccountRequest request);

}
