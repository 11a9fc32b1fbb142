/*
 * Declares the presenter call that loads one page from a PageRequest.
 */
package app.chat.presenter;

import com.ai.chat.entity.request.PageRequest;

import base.BasePresenter;

public interface AiInfoPageApi extends BasePresenter {

    void loadPage(PageRequest request);

}
