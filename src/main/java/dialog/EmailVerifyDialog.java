package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.hiai.chat.chatgpt.ai.chatbot.R;

/**
 * 邮箱验证: asks the user to verify the email address shown, with a button that sends the
 * verification email again and one that opens the gem screen.
 */
public class EmailVerifyDialog extends Dialog {

    private final TextView emailView;

    public EmailVerifyDialog(Context context, final EmailVerifyCallback callback) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_email_verify);
        emailView = findViewById(R.id.tv_email);
        findViewById(R.id.tv_resend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onResendEmail();
            }
        });
        findViewById(R.id.tv_go_to_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onGoToPay();
            }
        });
    }

    public void show(String email) {
        emailView.setText(email);
        show();
    }

    public interface EmailVerifyCallback {
        void onGoToPay();

        void onResendEmail();
    }
}
