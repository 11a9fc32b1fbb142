package callback;

/**
 * onConfirm for the positive button, onCancel for the negative one.
 */
public interface DialogCallback {

    void onConfirm();

    void onCancel();
}
