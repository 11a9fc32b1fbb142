package repository;

import com.ai.chat.entity.request.UpdateDeviceInfoRequest;

import rx.Observable;

public interface DeviceInfoRepository {

    /**
     * Stores the device and its push token; the answer's data is not read.
     */
    Observable<String> updateDeviceInfo(UpdateDeviceInfoRequest request);
}
