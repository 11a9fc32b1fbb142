package core;

/**
 * What every presenter's view offers: loading on and off, and the generic failure callback that
 * ApiSubscriber's base handler calls.
 */
public interface BaseView {

    void showLoading();

    void hideLoading();

    void onRequestFailure(int code, String msg);
}
