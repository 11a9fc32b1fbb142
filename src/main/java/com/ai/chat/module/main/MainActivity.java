/*
 * Hosts three tab fragments in one container: init adds them all at once and hides every one
 * except currentTab, and showTab later swaps which fragment is visible and which tab view is
 * selected. fragments and tabs are parallel arrays (index 0 Discover, 1 Messages, 2 Profile), and
 * currentTab indexes both.
 */
package com.ai.chat.module.main;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ai.chat.base.BaseActivity;
import com.ai.chat.module.main.discover.DiscoverFragment;
import com.ai.chat.module.main.message.MessageFragment;
import com.ai.chat.module.main.profile.ProfileFragment;
import com.hiai.chat.chatgpt.ai.chatbot.R;

/**
 * Main screen: the Discover, Messages and Profile tabs, switched by show/hide so each fragment's
 * onShow/onHide run.
 */
public class MainActivity extends BaseActivity {

    private Fragment[] fragments;
    private TextView[] tabs;
    /**
     * Starts at 0, so Discover is shown first.
     */
    private int currentTab;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews() {
        tabs = new TextView[]{findViewById(R.id.tv_tab_discover), findViewById(R.id.tv_tab_message), findViewById(R.id.tv_tab_profile)};
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
        }
    }

    @Override
    public void init() {
        setConfirmExit(true);
        fragments = new Fragment[]{DiscoverFragment.newInstance("discover"), MessageFragment.newInstance("message"), ProfileFragment.newInstance("profile")};
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            transaction.add(R.id.layout_fragment_container, fragments[i], "tab" + i);
            if (i != currentTab) {
                transaction.hide(fragments[i]);
            }
        }
        // commitNow applies the adds at once, so showTab can hide and show the fragments right
        // away.
        transaction.commitNow();
        // tabs comes from initViews, which must have run before init.
        tabs[currentTab].setSelected(true);
    }

    /**
     * index must be 0 to 2, or the array access throws; tapping the current tab does nothing.
     */
    public void showTab(int index) {
        if (index == currentTab) {
            return;
        }
        getSupportFragmentManager().beginTransaction().hide(fragments[currentTab]).show(fragments[index]).commitNow();
        tabs[currentTab].setSelected(false);
        tabs[index].setSelected(true);
        currentTab = index;
    }

    @Override
    public void releaseResources() {
    }
}
