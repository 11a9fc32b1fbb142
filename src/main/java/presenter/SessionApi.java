package presenter;

import com.ai.chat.entity.request.CommonIDRequest;

import base.BasePresenter;

public interface SessionApi extends BasePresenter {

    /**
     * The new session comes back through SessionView onCreateSessionSuccess or
     * onCreateSessionFailure.
     */
    void createSession(CommonIDRequest request);

}
