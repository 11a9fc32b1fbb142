package presenter;

import com.ai.chat.entity.request.PageRequest;

import base.BasePresenter;

public interface IMHistoryPresenter extends BasePresenter {

    /**
     * Each page arrives with its PageBean through IMHistoryView.onHistoryLoaded.
     */
    void loadMessages(PageRequest request);

}
