package contract;

import com.ai.chat.entity.common.PageBean;
import com.ai.chat.entity.response.IMMessageResponse;

import java.util.List;

import core.BaseView;

/**
 * No failure method: a failed page arrives as onHistoryLoaded(null, null).
 */
public interface IMHistoryView extends BaseView {

    void onHistoryLoaded(List<IMMessageResponse> responses, PageBean pageResult);
}
