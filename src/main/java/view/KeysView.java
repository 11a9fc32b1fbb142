/*
 * Config results: failures arrive only through ServiceView's onFailure.
 */
package view;

import com.ai.chat.entity.common.AppConfigBean;

public interface KeysView extends ServiceView {

    void onSuccess(AppConfigBean appConfigBean);
}
