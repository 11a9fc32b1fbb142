/*
 * Submits an UpdateDeviceInfoRequest and reports the outcome to a DeviceInfoView. The call shows
 * loading, waits for prepareRequest to run its CompletionCallback, then subscribes to the
 * repository's String stream and registers the subscription with addSubscription. ResponseParser
 * reads the reply only as a plain Object, so success carries no server data back. The view gets
 * the original request instead.
 */
package app.chat.presenter;

import com.ai.chat.entity.request.UpdateDeviceInfoRequest;
import com.ai.chat.network.response.ResponseParser;
import com.ai.chat.network.response.ResponseParserCallBack;

import base.BasePresenterImpl;
import callback.CompletionCallback;
import repository.DeviceInfoRepository;
import repository.DeviceInfoRepositoryImpl;
import app.view.DeviceInfoView;
import subscriber.ApiSubscriber;

public class DeviceInfoPresenter extends BasePresenterImpl implements DeviceInfoApi {

    private DeviceInfoView view;
    private DeviceInfoRepository repository;

    public DeviceInfoPresenter(DeviceInfoView view) {
        this.view = view;
        this.repository = new DeviceInfoRepositoryImpl();
    }

    @Override
    public void updateDeviceInfo(UpdateDeviceInfoRequest request) {
        view.showLoading();
        // Nothing is subscribed until prepareRequest invokes onComplete, so the loading indicator
        // shown above stays up while it waits.
        prepareRequest(new CompletionCallback() {
            @Override
            public void onComplete() {
                addSubscription(repository.updateDeviceInfo(request).subscribe(new ApiSubscriber<String>(view) {
                    @Override
                    public void onNext(String data) {
                        view.hideLoading();
                        // With Object.class the parsed bean is never used; only whether the parser
                        // takes the success or the failure route matters.
                        new ResponseParser(data, Object.class, new ResponseParserCallBack<Object>() {

                            @Override
                            public void onSuccess(Object bean) {
                                view.onUpdateSuccess(request);
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg) {
                                view.onUpdateFailed(errorCode, errorMsg);
                            }
                        }).parse(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors skip onUpdateFailed and go only to the base handler,
                        // which calls onUpdateError.
                        view.hideLoading();
                        super.onError(e);
                    }
                }));
            }
        });

    }
}
