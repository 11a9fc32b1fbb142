/*
 * Fragment that shows a single info text in the fragment_base layout, passed in its arguments
 * under the key "info". readArguments stores the text, and initListeners binds the TextView and
 * then writes that stored text into it. It registers on the default EventBus in onStart and
 * unregisters in onDestroy.
 */
package com.ai.chat.module.base;

import android.os.BaseBundle;
import android.widget.TextView;

import com.ai.chat.base.BaseFragment;
import com.hiai.chat.chatgpt.ai.chatbot.R;

import org.greenrobot.eventbus.EventBus;

public class SimpleFragment extends BaseFragment {

    TextView tvInfo;

    private String infoText;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_base;
    }

    @Override
    public void initListeners() {
        // tvInfo is null until bindViews runs, so it must come before setText.
        bindViews();
        setupListeners();

        // If no arguments were given, or they have no "info" key, infoText is null and the
        // TextView shows empty text.
        tvInfo.setText(infoText);
    }

    @Override
    public void initViews() {
    }

    @Override
    protected void readArguments() {
        // getArguments returns a Bundle, held here as its BaseBundle parent, which is enough for
        // getString.
        BaseBundle bundle = getArguments();
        if (bundle != null) {
            infoText = bundle.getString("info");
        }
    }

    @Override
    public void onFirstHide() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onResumeVisible() {
    }

    public void setupListeners() {
    }

    @Override
    public void releaseResources() {
    }

    //region private method
    private void bindViews() {
        // Looks the view up in rootView, so the base fragment must have inflated the layout from
        // getLayoutResId before this runs.
        tvInfo = rootView.findViewById(R.id.tv_info);
    }
    //endregion


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The guard stops the same fragment from registering twice when onStart runs again after a
        // stop.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onError(int type, String message) {
        super.onError(type, message);
    }
}
