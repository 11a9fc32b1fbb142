package widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.hiai.chat.chatgpt.ai.chatbot.R;

/**
 * A spinner over the screen while a request runs. Back closes it; outside touches do not.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);
    }
}
