package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.chat.common.adapter.ChatInspirationListAdapter;
import com.hiai.chat.chatgpt.ai.chatbot.R;

import java.util.List;

/**
 * 灵感: the template questions of the current AI. The caller keeps refilling the same list
 * instance, so every show() redraws it.
 */
public class InspirationDialog extends Dialog {

    private final ChatInspirationListAdapter adapter;

    public InspirationDialog(Context context, List<String> questions, ChatInspirationListAdapter.OnChatInspirationListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_inspiration);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        adapter = new ChatInspirationListAdapter(context, questions);
        adapter.setListener(listener);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void show() {
        adapter.notifyDataSetChanged();
        super.show();
    }

    /**
     * Closes the dialog so it does not outlive its activity.
     */
    public void release() {
        dismiss();
    }
}
