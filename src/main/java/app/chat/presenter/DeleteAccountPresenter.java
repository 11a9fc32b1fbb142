/*
 * Sends a DeleteAccountRequest through the repository and tells a DeleteAccountView whether it
 * worked. It subscribes straight away, with no prepareRequest step, and registers the subscription
 * with addSubscription. The parsed CommonResponse is not passed on, so the view learns only
 * success, or an error code and message.
 */
package app.chat.presenter;

import com.ai.chat.entity.request.DeleteAccountRequest;
import com.ai.chat.entity.response.CommonResponse;
import com.ai.chat.network.response.ResponseParser;
import com.ai.chat.network.response.ResponseParserCallBack;

import base.BasePresenterImpl;
import repository.DeleteAccountRepository;
import repository.DeleteAccountRepositoryImpl;
import view.DeleteAccountView;
import subscriber.ApiSubscriber;

public class DeleteAccountPresenter extends BasePresenterImpl implements DeleteAccountApi {

    private DeleteAccountView view;
    private DeleteAccountRepository repository;

    public DeleteAccountPresenter(DeleteAccountView view) {
        this.view = view;
        this.repository = new DeleteAccountRepositoryImpl();
    }

    @Override
    public void deleteAccount(DeleteAccountRequest request) {
        view.showLoading();
        addSubscription(repository.deleteAccount(request).subscribe(new ApiSubscriber<String>(view) {
            @Override
            public void onNext(String data) {
                // Loading is hidden before parsing, so it clears on both success and failure.
                view.hideLoading();
                new ResponseParser(data, CommonResponse.class, new ResponseParserCallBack<CommonResponse>() {

                    @Override
                    public void onSuccess(CommonResponse response) {
                        view.onDeleteAccountSuccess();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        view.onDeleteAccountFailure(errorCode, errorMsg);
                    }
                }).parse(true);
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                // A stream error is reported as code -1 with the Throwable's message, which can be
                // null, before the base handler in super.onError runs.
                view.onDeleteAccountFailure(-1, e.getMessage());
                super.onError(e);
            }
        }));
    }
}
