/*
 * View callbacks for one AI's detail: the response, or a failure code.
 */
package contract;

import com.ai.chat.entity.response.AiInfoResponse;

import core.BaseView;

public interface AiInfoView extends BaseView {

    void onAiDetailSuccess(AiInfoResponse response);

    void onAiDetailFailure(int code, String msg);
}
