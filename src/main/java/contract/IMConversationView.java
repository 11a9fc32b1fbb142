/*
 * View callbacks for conversation pages; IMConversationPresenter also reports transport errors
 * through onConversationsLoadFailure, with code -1.
 */
package contract;

import com.ai.chat.entity.common.PageBean;
import com.ai.chat.entity.response.IMConversationResponse;

import java.util.List;

import core.BaseView;

public interface IMConversationView extends BaseView {

    void onConversationsLoaded(List<IMConversationResponse> list, PageBean pageBean);

    void onConversationsLoadFailure(int code, String message);
}
