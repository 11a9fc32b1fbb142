/*
 * Title-less confirmation dialog: confirm dismisses it and calls the callback's onConfirm, while
 * cancel only dismisses.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.hiai.chat.chatgpt.ai.chatbot.R;

/**
 * Asks for confirmation before the account is deleted.
 */
public class AccountDeleteDialog extends Dialog {

    /**
     * callback must not be null, since the confirm tap calls it without a check.
     */
    public AccountDeleteDialog(Context context, final AccountDeleteCallback callback) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_account_delete);
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so the dialog is already closed while onConfirm runs.
                dismiss();
                callback.onConfirm();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel calls no callback, so the caller hears nothing.
                dismiss();
            }
        });
    }

    /**
     * Closes the dialog so it does not outlive its activity.
     */
    public void release() {
        dismiss();
    }

    /**
     * Its one method is invoked only by the confirm button.
     */
    public interface AccountDeleteCallback {
        void onConfirm();
    }
}
