/*
 * Shows an AI bot's profile (name, category, intro, avatar background and template questions) and
 * leads the user into a chat with it. The bot arrives as a parcelable in the intent.
 * loadIntentData first renders it from the local database on a worker thread, then asks
 * AiInfoPresenter for remote data; setupView renders that data and saveToLocal writes it back.
 * Tapping Chat Now or a template question goes through checkSession. With a known session UUID it
 * opens ChatActivity at once; otherwise SessionPresenter creates a session, and
 * onCreateSessionSuccess continues to the chat with the pending message.
 */
package com.ai.chat.module.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.chat.app.AppApplication;
import com.ai.chat.base.BaseActivity;
import com.ai.chat.common.adapter.AiWorkListAdapter;
import com.ai.chat.data.db.AppDatabase;
import com.ai.chat.entity.common.TemplateProblemsBean;
import com.ai.chat.entity.db.AiBot;
import com.ai.chat.entity.event.IMCreateConversationEvent;
import com.ai.chat.entity.request.CommonIDRequest;
import com.ai.chat.entity.response.AiInfoResponse;
import com.ai.chat.entity.response.IMConversationResponse;
import com.ai.chat.entity.response.UserInfoResponse;
import com.ai.chat.module.chat.ChatActivity;
import com.ai.chat.utils.thread.ThreadPriority;
import com.ai.chat.utils.thread.ThreadType;
import com.ai.chat.widgets.custom.TopBar;
import com.ai.chat.widgets.custom.font.FontGochiHandTextView;
import com.ai.chat.widgets.custom.font.FontMediueTextView;
import com.ai.chat.widgets.custom.font.FontRegularTextView;
import com.hiai.chat.chatgpt.ai.chatbot.R;

import contract.AiInfoView;
import contract.SessionView;

import com.ai.chat.utils.thread.ThreadManager;

import image.ImageLoader;

import org.greenrobot.eventbus.EventBus;

import app.prefs.AppPrefs;

import app.chat.presenter.AiInfoApi;
import app.chat.presenter.AiInfoPresenter;
import presenter.SessionApi;
import presenter.SessionPresenter;

import com.ai.chat.utils.thread.ThreadTask;

import app.util.ActionBarUtil;
import app.util.ActivityUtil;
import app.util.ClickDebounce;
import app.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class DetailActivity extends BaseActivity implements AiInfoView, SessionView {

    /**
     * Bot UUID copied from the intent's aiInfo. It is the key for the database lookup, the remote
     * info request and session creation.
     */
    private String uuid;

    /**
     * Current bot data. It is set from the intent, overwritten in place by the cache loader,
     * replaced by the remote response, and given the created session before the page opens the
     * chat.
     */
    private AiInfoResponse aiInfo;

    /**
     * Backing list shared with the adapter. setupView clears and refills this same ArrayList
     * instance and then notifies the adapter, so the field must never be reassigned after the
     * adapter is built.
     */
    private List<String> problemList;

    /**
     * Message kept while a session is being created, so onCreateSessionSuccess can pass it on to
     * the chat; it is an empty string for Chat Now.
     */
    private String pendingMessage;

    /**
     * Session UUID, set from the intent, by setupView and on session creation. While it is empty,
     * checkSession requests a new session and toChat returns without leaving the page.
     */
    private String sessionUuid;

    /**
     * 是否从聊天页面进入
     */
    private boolean fromChat;
    //region 控件

    /**
     * 顶部栏
     */
    private TopBar topBar;
    /**
     * 背景
     */
    private ImageView topBackground;

    /**
     * 分类
     */
    private FontGochiHandTextView categoryView;

    /**
     * 名称
     */
    private FontMediueTextView nameView;

    /**
     * 简介
     */
    private FontRegularTextView introView;
    /**
     * 在线状态
     */
    private View onlineStatusView;

    /**
     * Adapter for the template questions; its click listener is the entry point for opening a chat
     * with a preset message.
     */
    private AiWorkListAdapter workListAdapter;

    private RecyclerView recyclerView;

    private FontMediueTextView chatNowButton;
    //endregion

    //region presenter
    private AiInfoApi detailPresenter;
    /**
     * Both presenters are created in initViews and destroyed in releaseResources; fetchRemoteData
     * and createNewSession do nothing while they are null.
     */
    private SessionApi sessionPresenter;
    //endregion

    @Override
    public void releaseResources() {
        if (detailPresenter != null) {
            detailPresenter.destroy();
        }
        if (sessionPresenter != null) {
            sessionPresenter.destroy();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_detail;
    }

    @Override
    public void initViews() {
        // This activity is the view for both presenters, so the onAiDetail and onCreateSession
        // callbacks below arrive here.
        detailPresenter = new AiInfoPresenter(this);
        sessionPresenter = new SessionPresenter(this);
    }

    @Override
    public void onAiDetailSuccess(AiInfoResponse response) {
        // A null response is ignored, leaving the cached or intent data on screen.
        if (response != null) {
            // Replaces the whole aiInfo object. Rendering it with isRemoteResponse true enables
            // Chat Now even without a session UUID, because checkSession can still create one.
            this.aiInfo = response;

            // 渲染UI
            setupView(aiInfo, true);

            // 保存到本地
            saveToLocal(aiInfo);
        }
    }

    @Override
    protected void initSdk() {
        ActivityUtil.setTransparentStatusBar(this, null);

        // 适应沉浸式状态栏
        ActivityUtil.applyStatusBarStyle(this);
    }

    @Override
    public void onAiDetailFailure(int code, String msg) {
        // Failure is only logged; the page keeps the cached or intent data, and Chat Now stays as
        // setupView last left it.
        LogUtils.logInfo("[Detail]", "getAiDetailFailure! code=" + code);
    }

    @Override
    public void onCreateSessionSuccess(IMConversationResponse conversation) {
        // Loading is hidden on both success and failure.
        hideLoading();
        if (conversation != null) {
            LogUtils.logInfo("[Detail]", "新的会话创建成功!");
            // 通知会话已创建
            IMCreateConversationEvent event = new IMCreateConversationEvent();
            // Subscribers on EventBus learn of the new conversation before this page opens the
            // chat and finishes.
            event.setConversation(conversation.asIMConversation());
            EventBus.getDefault().post(event);

            // 记录会话UUID
            sessionUuid = conversation.getUuid();
            // ai交互信息中记录会话信息，然后去聊天页
            aiInfo.setSession(conversation);
            // Completes the tap that started session creation. It sends the question stored in
            // pendingMessage, or an empty string for Chat Now.
            this.toChat(pendingMessage);
        }
    }

    @Override
    public void onCreateSessionFailure(int code, String msg) {
        // Only hides loading. pendingMessage stays set, and the next tap tries to create a session
        // again through checkSession.
        hideLoading();
    }

    @Override
    public void onThemeChanged(int themeMode) {
        super.onThemeChanged(themeMode);
    }

    /**
     * 初始化
     */
    @Override
    public void init() {
        // Views are bound before the intent is read, because the cache and remote results render
        // into them through setupView.
        bindViews();

        // region 读取参数
        this.loadIntentData();
        // endregion

        // 初始化皮肤
        onThemeChanged(AppPrefs.getThemeMode());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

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
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    //region private method
    private void bindViews() {
        // 顶部设置
        this.topBar = findViewById(R.id.top_bar);
        ActionBarUtil.applyTopPadding(this, topBar);
        this.topBar.setTopBarListener(this);
        // 背景
        this.topBackground = findViewById(R.id.iv_top_bg);
        // 分类
        this.categoryView = findViewById(R.id.tv_ai_category);
        // 名字
        this.nameView = findViewById(R.id.tv_ai_name);
        // 简介
        this.introView = findViewById(R.id.tv_ai_intro);

        // 模板问题列表
        this.recyclerView = findViewById(R.id.recycler_view);

        // 现在聊天
        this.chatNowButton = findViewById(R.id.tv_chat_now);
        {
            // 初始不可点击
            chatNowButton.setEnabled(false);
        }

        // problemList is created as an ArrayList, so the cast passed to the adapter holds and both
        // share one list.
        this.problemList = new ArrayList<>();
        this.workListAdapter = new AiWorkListAdapter(this, (ArrayList<String>) problemList);
        this.workListAdapter.setListener(new AiWorkListAdapter.OnAiWorkListener() {
            @Override
            public void onItemClick(String message) {
                // ClickDebounce drops quick repeat taps, so one tap cannot start two session
                // requests or two chats.
                if (!ClickDebounce.isFastClick()) {
                    // Stored before checkSession, because checkSession may start session creation,
                    // and the callback then opens the chat with this question.
                    pendingMessage = message;
                    // checkSession returns false when it had to request a session; the chat then
                    // opens from onCreateSessionSuccess instead of here.
                    if (checkSession()) {
                        // 去聊天，并带上参数的信息
                        toChat(message);
                    }
                }
            }
        });
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setAdapter(workListAdapter);
        this.recyclerView.setHasFixedSize(true);
        // 禁止RecyclerView的嵌套滑动
        this.recyclerView.setNestedScrollingEnabled(false);

        this.chatNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickDebounce.isFastClick()) {
                    // Cleared, so a question from an earlier unfinished tap is not sent when the
                    // session callback arrives.
                    pendingMessage = "";
                    if (checkSession()) {
                        // 去聊天
                        toChat("");
                    }
                }
            }
        });

    }

    private void loadIntentData() {
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            // The bot is read from the "parcelable_obj" extra.
            aiInfo = extra.getParcelable("parcelable_obj");
            fromChat = extra.getBoolean("from_chat");
        }
        // Covers both missing extras and a missing parcelable. The page cannot work without a bot,
        // so it closes before any lookup.
        if (this.aiInfo == null) {
            // 错误参数，非法操作
            finish();
            return;
        }

        // uuid is read before the cache and remote loads start, because both use it as their key.
        this.uuid = this.aiInfo.getUuid();
        // A non-empty session UUID from the intent lets the first tap go straight to the chat
        // without creating a session.
        this.sessionUuid = this.aiInfo.getSessionUuid();

        // 先查找本地数据库
        this.loadLocalCache();

        // 再查询远程数据
        this.fetchRemoteData();
    }

    /**
     * Returns true only when a session UUID is already known. Otherwise it starts creation and
     * returns false, and the caller must not open the chat itself.
     */
    private boolean checkSession() {
        // 1.先检查会话UUID
        if (!TextUtils.isEmpty(sessionUuid)) {
            return true;
        }
        // 2.会话不存在则创建新会话
        LogUtils.logInfo("[Detail]", "checkSession session is null!");
        createNewSession();
        return false;
    }

    private void createNewSession() {
        // Without a presenter or a bot UUID nothing is sent, no callback arrives, and the tap has
        // no further effect.
        if (sessionPresenter != null && !TextUtils.isEmpty(uuid)) {
            LogUtils.logInfo("[Detail]", "创建新的会话!");
            // 创建会话
            CommonIDRequest request = new CommonIDRequest();
            List<String> uuidList = new ArrayList<>();
            // The bot's UUID is the only other participant listed for the new session.
            uuidList.add(uuid);
            request.setOtherUuids(uuidList);
            sessionPresenter.createSession(request);
        }
    }

    private void fetchRemoteData() {
        if (detailPresenter != null) {
            LogUtils.logInfo("[Detail]", "获取Remote数据：uuid=" + uuid);
            CommonIDRequest request = new CommonIDRequest();
            request.setUuid(uuid);
            detailPresenter.getAiInfo(request);
        }
    }

    /**
     * Looks up the bot on a worker thread, then renders on the UI thread with isRemoteResponse
     * false. It runs alongside the remote request without waiting for it. When no row exists, it
     * still renders the intent data.
     */
    private void loadLocalCache() {
        LogUtils.logInfo("[Detail]", "加载本地缓存：uuid=" + uuid);
        ThreadManager.getInstance().execute(new ThreadTask(ThreadPriority.NORMAL) {
            @Override
            public void run() {
                try {
                    // Any exception from the lookup or the question parsing is caught below and
                    // only printed, and no render happens in that case.
                    AiBot aiBot = AppDatabase.getInstance(AppApplication.getInstance()).aiBotDao().findByUuid(uuid);
                    if (aiBot != null) {
                        LogUtils.logInfo("[Detail]", "存在本地缓存aiBot：uuid=" + uuid);
                        String name = aiBot.getName();
                        String avatarUrl = aiBot.getAvatar();
                        String category = aiBot.getField();
                        String intro = aiBot.getFieldDes();
                        int status = aiBot.getOnlineStatus();
                        String templateProblems = aiBot.getTemplateProblems();
                        String sessionUuid = aiBot.getSessionUuid();

                        // 模板问题字符串转为列表
                        ArrayList<TemplateProblemsBean> templateProblemsBeans = TemplateProblemsBean.createTemplateProblemsList(templateProblems);

                        // 更新aiInfo
                        if (aiInfo == null) {
                            aiInfo = new AiInfoResponse();
                        }
                        // The cached fields overwrite the intent's values on the shared aiInfo
                        // object.
                        aiInfo.setName(name);
                        aiInfo.setAvatar(avatarUrl);
                        aiInfo.setField(category);
                        aiInfo.setFieldDes(intro);
                        aiInfo.setOnlineStatus(status);
                        // Storing the cached session UUID lets setupView enable Chat Now from the
                        // cache alone.
                        aiInfo.setSession(sessionUuid);
                        aiInfo.setTemplateProblems(templateProblemsBeans);
                    } else {
                        LogUtils.logInfo("[Detail]", "！！！！不存在本地缓存aiBot：uuid=" + uuid);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs after the worker thread has finished its changes to aiInfo, and
                            // passes false so Chat Now is enabled only if a session UUID is known.
                            setupView(aiInfo, false);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, ThreadType.NORMAL_THREAD);

    }

    /**
     * Converts the response to the database entity on the calling thread and inserts it on a
     * worker thread; the row id is only logged, and errors are printed.
     */
    private void saveToLocal(AiInfoResponse aiInfo) {
        if (aiInfo != null) {
            LogUtils.logInfo("[Detail]", "saveToLocal：uuid=" + uuid);
            AiBot aiBot = aiInfo.asAiBot();
            ThreadManager.getInstance().execute(new ThreadTask(ThreadPriority.NORMAL) {
                @Override
                public void run() {
                    try {
                        long rowId = AppDatabase.getInstance(AppApplication.getInstance()).aiBotDao().insert(aiBot);
                        LogUtils.logInfo("[Detail]", "saveToLocal：rowId=" + rowId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, ThreadType.NORMAL_THREAD);
        }
    }

    /**
     * Renders aiInfo into the views and does nothing if aiInfo or the adapter is null. It
     * overwrites this.sessionUuid with aiInfo's value, even an empty one. It enables Chat Now when
     * that value is non-empty or the data is remote, and it never disables the button. Example: a
     * cache row with an empty session leaves the button disabled until the remote response
     * arrives. Exceptions are rethrown as RuntimeException.
     */
    private void setupView(AiInfoResponse aiInfo, boolean isRemoteResponse) {
        try {
            if (aiInfo != null && workListAdapter != null) {
                LogUtils.logInfo("[Detail]", "setupView：aiInfo=");
                // 名称
                String name = aiInfo.getName();
                // url
                String avatarUrl = aiInfo.getAvatarUrl();
                // 分类
                String category = aiInfo.getField();
                // 简介
                String intro = aiInfo.getFieldDes();
                // 在线状态：1 在线
                int status = aiInfo.getOnlineStatus();

                // 模板问题（字符串列表）
                ArrayList<String> templateProblemStrings = aiInfo.getTemplateProblemsAsStringList();

                // 会话
                if (!TextUtils.isEmpty(this.sessionUuid = aiInfo.getSessionUuid()) || isRemoteResponse) {
                    // 启用现在聊天
                    chatNowButton.setEnabled(true);
                }

                // 刷新UI
                if (nameView != null) {
                    nameView.setText(name);
                }
                if (categoryView != null) {
                    categoryView.setText(category);
                }
                if (introView != null) {
                    introView.setText(intro);
                }
                if (onlineStatusView != null) {
                    // Status 1 shows the online marker; any other value hides it.
                    if (status == 1) {
                        onlineStatusView.setVisibility(View.VISIBLE);
                    } else {
                        onlineStatusView.setVisibility(View.GONE);
                    }
                }

                if (topBackground != null) {
                    // The avatar URL is used as the top background image.
                    ImageLoader.load(this, avatarUrl, topBackground);
                }

                // A null list leaves the previous questions on screen; an empty list clears them.
                if (templateProblemStrings != null) {
                    this.problemList.clear();
                    this.problemList.addAll(templateProblemStrings);
                    this.workListAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Opens ChatActivity with the session parcel, the template questions and, when it is
     * non-empty, the message, then finishes this page. It returns early when no session UUID is
     * known, and does nothing when aiInfo holds no session object.
     */
    private void toChat(String msg) {
        if (TextUtils.isEmpty(sessionUuid)) {
            LogUtils.logInfo("[Detail]", "toChat session is null!");
            return;
        }
        // IMSession
        IMConversationResponse session = aiInfo.getSession();
        if (session != null) {
            LogUtils.logInfo("[Detail]", "toChat session=" + session.toString());
            String sessionUuid = session.getUuid();
            // With no bot attached to the session, a single member is built from aiInfo, so the
            // chat has the AI's UUID, name, avatar and field.
            if (session.getAiBot() == null) {
                String aiName = aiInfo.getName();
                String aiField = aiInfo.getField();
                String avatarUrl = aiInfo.getAvatarUrl();
                String aiUuid = aiInfo.getUuid();

                session.setUuid(sessionUuid);

                // 将当前AI设置成IM会话中的用户端
                List<UserInfoResponse> users = new ArrayList<>();
                UserInfoResponse member = new UserInfoResponse();
                member.setRole(1);
                member.setUuid(aiUuid);
                member.setAvatar(avatarUrl);
                member.setName(aiName);
                member.setField(aiField);
                member.setOnlineStatus(1);

                users.add(member);
                session.setUsers(users);
            }

            // Templates Problems
            ArrayList<TemplateProblemsBean> templateProblems = aiInfo.getTemplateProblems();

            Bundle bundle = new Bundle();
            bundle.putParcelable("parcelable_obj", session);
            // The template questions travel as objects alongside the session, under
            // "parcelable_list_obj".
            bundle.putParcelableArrayList("parcelable_list_obj", templateProblems);
            // Chat Now passes an empty string, so the "msg" key is added only for template
            // questions.
            if (!TextUtils.isEmpty(msg)) {
                bundle.putString("msg", msg);
            }
            startActivityWithBundle(ChatActivity.class, bundle);
            // 退出当前页面
            finish();
        }

    }

    //endregion

}
