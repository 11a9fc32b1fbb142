/*
 * Posts the account deletion to api/user/delete through the shared HttpClientManager and returns
 * its raw-text Observable.
 */
package repository;

import com.ai.chat.entity.request.DeleteAccountRequest;

import app.http.HttpClientManager;
import rx.Observable;

public class DeleteAccountRepositoryImpl implements DeleteAccountRepository {

    @Override
    public Observable<String> deleteAccount(DeleteAccountRequest request) {
        return HttpClientManager.getInstance().post("api/user/delete", request);
    }
}
