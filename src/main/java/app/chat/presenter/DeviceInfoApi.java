/*
 * Declares one presenter call that takes an UpdateDeviceInfoRequest and returns nothing.
 */
package app.chat.presenter;

import com.ai.chat.entity.request.UpdateDeviceInfoRequest;

import base.BasePresenter;

public interface DeviceInfoApi extends BasePresenter {

    void updateDeviceInfo(UpdateDeviceInfoRequest request);

}
