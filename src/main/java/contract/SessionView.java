/*
 * View callbacks for creating a chat session: the new conversation, or a failure code.
 */
package contract;

import com.ai.chat.entity.response.IMConversationResponse;

import core.BaseView;

public interface SessionView extends BaseView {

    void onCreateSessionSuccess(IMConversationResponse conversation);

    void onCreateSessionFailure(int code, String msg);
}
