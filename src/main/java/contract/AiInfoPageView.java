/*
 * View callbacks for paged AI info: each loaded page with its PageBean, or a failure.
 */
package contract;

import com.ai.chat.entity.common.PageBean;
import com.ai.chat.entity.response.AiInfoResponse;

import java.util.List;

import core.BaseView;

public interface AiInfoPageView extends BaseView {

    void onPageLoaded(List<AiInfoResponse> list, PageBean pageBean);

    void onLoadFailure(int code, String message);
}
