/*
 * Title-less dialog: its confirm button dismisses it and calls onGoToPay, while cancel only
 * dismisses.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.hiai.chat.chatgpt.ai.chatbot.R;

/**
 * 余额不足: tells the user the gem balance is too low and offers the gem screen.
 */
public class LoginTipDialog extends Dialog {

    /**
     * callback must not be null, because confirm calls it unchecked.
     */
    public LoginTipDialog(Context context, final LoginTipCallback callback) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_login_tip);
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closed before onGoToPay, so the gem screen does not open with this dialog still
                // showing.
                dismiss();
                callback.onGoToPay();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports nothing to the caller.
                dismiss();
            }
        });
    }

    public interface LoginTipCallback {
        void onGoToPay();
    }
}
