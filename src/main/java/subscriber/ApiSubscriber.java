package subscriber;

import core.BaseView;
import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Base handler for a repository's Observable: an error reaches the view's onRequestFailure, with
 * the HTTP status for an HttpException and -1 for anything else.
 */
public abstract class ApiSubscriber<T> extends Subscriber<T> {

    private BaseView view;

    public ApiSubscriber(BaseView view) {
        this.view = view;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            view.onRequestFailure(((HttpException) e).code(), ((HttpException) e).message());
        } else {
            view.onRequestFailure(-1, e.getMessage());
        }
    }
}
