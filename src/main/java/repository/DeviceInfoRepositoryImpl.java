/*
 * Posts device details to api/device/update via the shared HttpClientManager, returning its
 * Observable of response text.
 */
package repository;

import com.ai.chat.entity.request.UpdateDeviceInfoRequest;

import app.http.HttpClientManager;
import rx.Observable;

public class DeviceInfoRepositoryImpl implements DeviceInfoRepository {

    @Override
    public Observable<String> updateDeviceInfo(UpdateDeviceInfoRequest request) {
        return HttpClientManager.getInstance().post("api/device/update", request);
    }
}
