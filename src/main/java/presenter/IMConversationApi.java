package presenter;

import com.ai.chat.entity.request.PageRequest;

import base.BasePresenter;

public interface IMConversationApi extends BasePresenter {

    /**
     * Each page arrives with its PageBean through IMConversationView.
     */
    void loadConversations(PageRequest request);

}
