/*
 * Builds the profile and settings screen: bindViews, run from initListeners, looks up each row and
 * image and attaches click handlers that open store pages, share text, legal pages, a feedback
 * email, the language screen or the account-deletion dialog. Account deletion is asynchronous:
 * confirming the dialog shows a loading state and starts FetchUserInfoService, and the outcome
 * comes back as a DeleteAccountEvent through EventBus. The fragment registers with EventBus in
 * onStart and unregisters in onDestroy, and the result is only handled while it is registered. On
 * a successful deletion it clears stored user data, signs out of Firebase and restarts at the
 * start screen.
 */
package com.ai.chat.module.main.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.prefs.AppPrefs;

import app.util.ActionBarUtil;
import app.util.LanguageUtils;
import app.util.LogUtils;
import app.util.ResourceUtils;
import app.util.SupportUtils;

import com.ai.chat.app.AppApplication;
import com.ai.chat.base.BaseFragment;
import com.ai.chat.entity.event.DeleteAccountEvent;
import com.ai.chat.module.setting.SettingsLanguageActivity;
import com.ai.chat.service.FetchUserInfoService;
import com.ai.chat.widgets.custom.CommonItemLayout;
import com.ai.chat.widgets.custom.TopBar;
import com.google.firebase.auth.FirebaseAuth;
import com.hiai.chat.chatgpt.ai.chatbot.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import dialog.AccountDeleteDialog;

public class ProfileFragment extends BaseFragment {
    private CommonItemLayout languageItem;
    private CommonItemLayout rateItem;
    private CommonItemLayout privacyItem;
    private CommonItemLayout termsItem;
    private CommonItemLayout shareItem;
    private CommonItemLayout disclaimerItem;
    private CommonItemLayout feedbackItem;
    private CommonItemLayout deleteAccountItem;
    private ImageView kasualImage;
    private ImageView zeverImage;
    private View topSpaceView;
    private TopBar topBar;

    /**
     * Shows the loading indicator before the request; it is hidden again in onEventMainThread when
     * the DeleteAccountEvent arrives, whether the deletion succeeded or not. The service is
     * started with the application instance rather than the fragment's context.
     */
    private void startDeleteAccount() {
        super.showLoading();
        FetchUserInfoService.startDeleteAccount(AppApplication.getInstance());
    }
    /**
     * Needs rootView to be inflated already; it runs from initListeners, so every row is bound
     * before refreshLanguage reads languageItem.
     */
    private void bindViews() {
        topBar = rootView.findViewById(R.id.top_bar);
        topBar.setLeftIcon(-1);
        topSpaceView = rootView.findViewById(R.id.view_top_space);
        ActionBarUtil.applyTopPadding(getContext(),topSpaceView);
        languageItem = rootView.findViewById(R.id.cil_language);
        rateItem = rootView.findViewById(R.id.cil_rate);
        shareItem = rootView.findViewById(R.id.cil_share);
        termsItem = rootView.findViewById(R.id.cil_terms);
        privacyItem = rootView.findViewById(R.id.cil_privacy);
        disclaimerItem = rootView.findViewById(R.id.cil_disclaimer);
        feedbackItem = rootView.findViewById(R.id.cil_fb);
        deleteAccountItem = rootView.findViewById(R.id.cil_del_account);

        kasualImage= rootView.findViewById(R.id.iv_kasual_get);
        zeverImage= rootView.findViewById(R.id.iv_zever_get);

        // Each image opens the URL held in its own string resource, read at click time rather than
        // cached.
        kasualImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String appUrl = ResourceUtils.getString(R.string.app_kasual_url);
                SupportUtils.openUrl(getActivity(), appUrl);
            }
        });
        zeverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String appUrl = ResourceUtils.getString(R.string.app_zever_url);
                SupportUtils.openUrl(getActivity(), appUrl);
            }
        });

        languageItem.setCommonItemListener(new CommonItemLayout.CommonItemListener() {
            @Override
            public void onItemClick(CommonItemLayout view) {
                openLanguageSettings();
            }
        });
        rateItem.setCommonItemListener(new CommonItemLayout.CommonItemListener() {
            @Override
            public void onItemClick(CommonItemLayout view) {
                SupportUtils.openGooglePlay(getActivity());
            }
        });
        shareItem.setCommonItemListener(new CommonItemLayout.CommonItemListener() {
            @Override
            public void onItemClick(CommonItemLayout view) {
                // share_content is a format string taking the iOS store id first and the Play
                // Store link second; for package name p the link is the details URL ending in
                // "?id=p". Any exception, such as a translated string with the wrong number of
                // placeholders, is only printed, and the tap then has no visible effect.
                try {
                    String appUrl = "https://play.google.com/store/apps/details?id=" + getBaseActivity().getPackageName();
                    String appId = ResourceUtils.getString(R.string.ios_app_store_id);
                    String shareContent = String.format(ResourceUtils.getString(R.string.share_content), appId,appUrl);
                    String shareTitle = ResourceUtils.getString(R.string.share_title);
                    SupportUtils.shareText(getBaseActivity(), shareTitle, shareContent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        termsItem.setCommonItemListener(new CommonItemLayout.CommonItemListener() {
            @Override
            public void onItemClick(CommonItemLayout view) {
                getBaseActivity().showTerms();
            }
        });
        privacyItem.setCommonItemListener(new CommonItemLayout.CommonItemListener() {
            @Override
            public void onItemClick(CommonItemLayout view) {
                getBaseActivity().showPrivacyPolicy();
            }
        });
        disclaimerItem.setCommonItemListener(new CommonItemLayout.CommonItemListener() {
            @Override
            public void onItemClick(CommonItemLayout view) {
                getBaseActivity().showDisclaimer();
            }
        });

        feedbackItem.setCommonItemListener(new CommonItemLayout.CommonItemListener() {
            @Override
            public void onItemClick(CommonItemLayout view) {
                SupportUtils.sendFeedbackEmail(getActivity());
            }
        });
        // Deletion always goes through the confirmation dialog; only its onConfirm callback starts
        // the request.
        deleteAccountItem.setCommonItemListener(new CommonItemLayout.CommonItemListener() {
            @Override
            public void onItemClick(CommonItemLayout view) {
                showDeleteAccountDialog();
            }
        });
    }

    /**
     * Stores the given string under the "info" argument key, so it survives fragment recreation
     * with the rest of the arguments.
     */
    public static ProfileFragment newInstance(String info) {
        Bundle args = new Bundle();
        args.putString("info", info);
        ProfileFragment fragment = new ProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Created lazily on the first delete tap and reused afterwards, so the confirm callback is
     * bound once; released in onDestroy.
     */
    private AccountDeleteDialog deleteAccountDialog;

    /**
     * 显示删除账号确认弹窗
     */
    private void showDeleteAccountDialog() {
        if (deleteAccountDialog == null) {
            deleteAccountDialog = new AccountDeleteDialog(this.getContext(), new AccountDeleteDialog.AccountDeleteCallback() {
                @Override
                public void onConfirm() {
                    startDeleteAccount();
                }
            });
        }
        deleteAccountDialog.show();
    }
    private void openLanguageSettings() {
        startActivityClass(SettingsLanguageActivity.class);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_profile;
    }

    @Override
    public void initViews() {

    }

    /**
     * Binding happens here rather than in the empty initViews; bindViews must come first so
     * languageItem is set when refreshLanguage updates its text.
     */
    @Override
    public void initListeners() {
        bindViews();
        refreshLanguage();
    }

    @Override
    protected void readArguments() {
        getArguments();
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
    @Override
    public void releaseResources() {

    }


    /**
     * 刷新语言显示
     */
    public void refreshLanguage() {
        // Delegates to updateLanguageText; both are public so the language row can be refreshed
        // from outside the fragment after a language change.
        updateLanguageText();
    }

    /**
     * 更新语言设置项显示
     */
    public void updateLanguageText() {
        // A call that arrives before bindViews has run finds languageItem null and changes
        // nothing.
        if (languageItem != null) {
            String languageName = LanguageUtils.getLanguageName();
            LogUtils.logInfo("[Language]", "updateLanguageUI name =" + languageName);
            languageItem.setDescText(languageName);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // EventBus registration is checked first, so onDestroy does nothing to the bus if the
        // fragment was never registered.
        if(EventBus.getDefault().isRegistered(ProfileFragment.this)) {
            EventBus.getDefault().unregister(ProfileFragment.this);
        }
        // Releases the dialog only if one was ever created by showDeleteAccountDialog.
        if(deleteAccountDialog!= null) {
            deleteAccountDialog.release();
        }

    }
    /**
     * Handles the result of the account deletion
     */
    @Subscribe
    public void onEventMainThread(DeleteAccountEvent event) {
        // @Subscribe without a threadMode uses EventBus's default POSTING mode, so this runs on
        // the thread that posted the event.
        LogUtils.logDebug("######DeleteAccountEvent事件接收:########");
        hideLoading();
        // A failed deletion only hides the loading indicator; nothing else is shown.
        if (event.isSuccess()) {
            LogUtils.logDebug("账号删除成功！！");
            try {
                // Local user data is cleared before signing out and restarting, so the restarted
                // app finds no stored user; an exception at any step skips the remaining steps and
                // is only printed.
                AppPrefs.clearUserData();
                FirebaseAuth auth = FirebaseAuth.getInstance();
                if (auth != null) {
                    auth.signOut();
                }
                getBaseActivity().finishAllTasks();
                getBaseActivity().restartToGetStart();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if the same subscriber registers twice, hence the check when onStart
        // runs again; registration lasts until onDestroy, so a result posted while the fragment is
        // stopped is still handled.
        if(!EventBus.getDefault().isRegistered(ProfileFragment.this)) {
            EventBus.getDefault().register(ProfileFragment.this);
        }
    }

    @Override
    public void onRequestError(int requestCode, String message) {
        super.onRequestError(requestCode, message);
    }

}
