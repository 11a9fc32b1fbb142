package app.view;

import com.ai.chat.entity.request.UpdateDeviceInfoRequest;

import core.BaseView;

/**
 * UpdateDeviceInfoService's view. Loading is the update's start and finish; a transport error (the
 * base handler's onRequestFailure) is onUpdateError, a failure answered by the server is
 * onUpdateFailed.
 */
public interface DeviceInfoView extends BaseView {

    void onUpdateStart();

    void onUpdateFinish();

    void onUpdateSuccess(UpdateDeviceInfoRequest request);

    void onUpdateFailed(int code, String msg);

    void onUpdateError(int code, String msg);

    @Override
    default void showLoading() {
        onUpdateStart();
    }

    @Override
    default void hideLoading() {
        onUpdateFinish();
    }

    @Override
    default void onRequestFailure(int code, String msg) {
        onUpdateError(code, msg);
    }
}
