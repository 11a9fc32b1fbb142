package base;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;

import app.prefs.AppPrefs;
import callback.CompletionCallback;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds the presenter's subscriptions and refreshes the Firebase ID token before a request.
 */
public class BasePresenterImpl implements BasePresenter {

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    /**
     * With a signed-in Firebase user, a fresh ID token is stored first; onComplete is called
     * whether or not that worked. Without one, onComplete is called at once.
     */
    protected void prepareRequest(CompletionCallback callback) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            callback.onComplete();
            return;
        }
        user.getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
            @Override
            public void onComplete(Task<GetTokenResult> task) {
                if (task.isSuccessful() && task.getResult() != null) {
                    AppPrefs.setUserIdToken(task.getResult().getToken());
                }
                callback.onComplete();
            }
        });
    }

    /**
     * clear, not unsubscribe, so later requests through the same presenter still run.
     */
    @Override
    public void release() {
        subscriptions.clear();
    }
}
