package view;

import core.BaseView;

/**
 * Base of the services' views: their generic failure callback is onFailure.
 */
public interface ServiceView extends BaseView {

    void onFailure(int code, String msg);

    @Override
    default void onRequestFailure(int code, String msg) {
        onFailure(code, msg);
    }
}
