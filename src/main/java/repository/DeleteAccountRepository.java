package repository;

import com.ai.chat.entity.request.DeleteAccountRequest;

import rx.Observable;

public interface DeleteAccountRepository {

    /**
     * Deletes the signed-in user's account.
     */
    Observable<String> deleteAccount(DeleteAccountRequest request);
}
