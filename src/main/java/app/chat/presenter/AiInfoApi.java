package app.chat.presenter;

import com.ai.chat.entity.request.CommonIDRequest;

import base.BasePresenter;

public interface AiInfoApi extends BasePresenter {

    /**
     * The result comes back through AiInfoView onAiDetailSuccess or onAiDetailFailure.
     */
    void getAiInfo(CommonIDRequest request);

}
