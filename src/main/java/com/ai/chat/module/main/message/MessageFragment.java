/*
 * Keeps the list of chat conversations, newest first, filled from a local database cache, a server
 * page and EventBus events. startLoad binds the cached rows on a background-loaded path and, right
 * after, requests page 1 through the presenter. Both results call bindConversations with replace
 * set, so the list shows whichever is bound last. Each server page is also written back to the
 * database. Send, create and update events merge one conversation into the list by session id,
 * then sort it, notify the adapter and scroll to the top. Tapping a row opens the chat screen, and
 * tapping the avatar opens the AI detail screen, each built from the row's stored AI fields.
 */
package com.ai.chat.module.main.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import presenter.IMConversationApi;
import presenter.IMConversationPresenter;
import app.prefs.AppPrefs;
import app.util.ActionBarUtil;
import app.util.LogUtils;

import com.ai.chat.app.AppApplication;
import com.ai.chat.base.BaseFragment;
import com.ai.chat.common.adapter.IMConversationListAdapter;
import com.ai.chat.data.db.AppDatabase;
import com.ai.chat.entity.common.PageBean;
import com.ai.chat.entity.db.IMConversation;
import com.ai.chat.entity.event.IMCreateConversationEvent;
import com.ai.chat.entity.event.IMSendMessageSuccessEvent;
import com.ai.chat.entity.event.IMUpdateConversationEvent;
import com.ai.chat.entity.request.PageRequest;
import com.ai.chat.entity.response.AiInfoResponse;
import com.ai.chat.entity.response.IMConversationResponse;
import com.ai.chat.entity.response.IMSendMessageResponse;
import com.ai.chat.entity.response.UserInfoResponse;
import com.ai.chat.module.chat.ChatActivity;
import com.ai.chat.module.detail.DetailActivity;
import com.ai.chat.utils.thread.ThreadPriority;
import com.ai.chat.utils.thread.ThreadType;
import com.hiai.chat.chatgpt.ai.chatbot.R;

import contract.IMConversationView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.ai.chat.utils.thread.ThreadManager;

import com.ai.chat.utils.thread.ThreadTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class MessageFragment extends BaseFragment implements IMConversationView {
    private ProgressBar initProgress;
    private RecyclerView recyclerView;
    private LinearLayout noDataLayout;
    private View topSpace;

    /**
     * The list the adapter was built with. Every change here is made in place and followed by an
     * adapter notification.
     */
    private List<IMConversation> conversations;
    private IMConversationListAdapter adapter;
    private IMConversationApi presenter;

    /**
     * Blocks a second page request. Only refreshData clears it, and it does so right before
     * calling requestPage.
     */
    private boolean loading = false;
    private boolean haveMore = false;
    /**
     * Not sent with the request. It only decides whether the next page replaces the list (when
     * empty) or appends to it.
     */
    private String lastId;
    private long lastRefreshTime;

    // 按时间戳从新到旧排序
    private static Comparator<IMConversation> conversationComparator = new Comparator<IMConversation>() {
        @Override
        public int compare(IMConversation o1, IMConversation o2) {
            long tik1 = o1.getTimestamp();
            long tik2 = o2.getTimestamp();
            // For example, o1 at 100 and o2 at 200 give diff 100 and return 1, so o1 sorts after
            // o2 and larger timestamps come first.
            long diff = tik2 - tik1;

            if (diff == 0) {
                return 0;
            } else if (diff > 0) {
                return 1;
            }
            return -1;
        }
    };

    private void requestPage() {
        if (loading) {
            return;
        }

        if (presenter != null) {
            PageRequest request = new PageRequest();
            // Always asks for page 1 with up to 40 conversations.
            request.setPage(1);
            request.setPageSize(40);
            presenter.loadConversations(request);
            loading = true;
        }
    }

    private void initView() {
        topSpace = rootView.findViewById(R.id.view_top_space);
        ActionBarUtil.applyTopPadding(getContext(), topSpace);

        noDataLayout = rootView.findViewById(R.id.layout_no_data);
        recyclerView = rootView.findViewById(R.id.recycler_view);


        initProgress = rootView.findViewById(R.id.pb_init);

        conversations = new ArrayList<IMConversation>();

        adapter = new IMConversationListAdapter(getContext(), conversations);
        adapter.setListener(new IMConversationListAdapter.OnConversationListener() {

            @Override
            public void onItemClick(IMConversation conversation) {
                openChat(conversation);
            }

            @Override
            public void onAvatarClick(IMConversation conversation) {
                openAiDetail(conversation);
            }

        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

    }

    /**
     * 更新会话
     */
    private void updateConversation(IMConversation conversation) {
        // Matches by session id. The argument is dereferenced without a check, so every caller
        // passes a non-null conversation.
        if (conversations != null) {
            boolean isExist = false;
            for (IMConversation con : conversations) {
                if (con == null) {
                    continue;
                }

                String id = con.getSessionId();
                // Existing entries with an empty session id never match and are left alone.
                if (!TextUtils.isEmpty(id) && id.equals(conversation.getSessionId())) {
                    // Only the timestamp and last message are copied, and the matched entry keeps
                    // its other fields.
                    con.setTimestamp(conversation.getTimestamp());
                    con.setLastMsg(conversation.getLastMsg());
                    isExist = true;
                    break;
                }
            }

            if (isExist == false) {
                // A new entry is put at the front, but the sort below decides where it ends up.
                conversations.add(0, conversation);
            }

            // Sorting can move any entry, so the whole adapter is notified and no single item
            // change is sent.
            sortConversations(conversations);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            updateEmptyView();
            // Scrolls to the top so the newest conversation is in view after the sort.
            scrollToTop();
        }
    }

    private void loadLocalCache() {
        LogUtils.logInfo("[Message]", "加载本地缓存");
        // The database read runs on a worker thread, and binding happens back on the UI thread.
        ThreadManager.getInstance().execute(new ThreadTask(ThreadPriority.NORMAL) {
            @Override
            public void run() {
                try {
                    String userId = AppPrefs.getUserId();
                    // The cache is read only for the user id stored in preferences.
                    List<IMConversation> localList = AppDatabase.getInstance(AppApplication.getInstance()).conversationDao().findByUuid(userId);
                    if (localList != null && localList.size() > 0) {
                        LogUtils.logInfo("[Message]", "存在本地缓存 size=" + localList.size());
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A cached list replaces the current items and never enables
                                // paging.
                                bindConversations(localList, true, false);
                            }
                        });
                    } else {
                        LogUtils.logInfo("[Message]", "！！！！不存在本地缓存!");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, ThreadType.NORMAL_THREAD);
    }

    public static MessageFragment newInstance(String info) {
        Bundle bundle = new Bundle();
        bundle.putString("info", info);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 加载第一页
     */
    private void refreshData() {
        LogUtils.logInfo("[Message]", "refresh!!");
        // Clearing loading lets this start a request even if one is pending. The null lastId makes
        // the answer replace the list.
        loading = false;
        lastId = null;
        requestPage();
    }

    /**
     * 保存最新会话
     */
    private void saveConversation(IMConversation conversation) {
        if (conversation != null) {
            // Wraps the single conversation so it shares the batch save path.
            List<IMConversation> list = new ArrayList<IMConversation>();
            list.add(conversation);
            saveToLocal(list);
        }
    }

    /**
     * 保存会话到数据库
     */
    private void saveToLocal(final List<IMConversation> list) {
        if (list != null && list.size() > 0) {
            LogUtils.logInfo("[Message]", "saveToLocal：list size=" + list.size());
            // Every database call below runs on a worker thread. Errors are printed, and the rest
            // of the batch is skipped.
            ThreadManager.getInstance().execute(new ThreadTask(ThreadPriority.NORMAL) {
                @Override
                public void run() {
                    try {
                        for (IMConversation conversation : list) {
                            if (conversation != null) {
                                String sessionId = conversation.getSessionId();
                                String userId = AppPrefs.getUserId();

                                // Conversations without a session id are never stored.
                                if (!TextUtils.isEmpty(sessionId)) {

                                    IMConversation exist = AppDatabase.getInstance(AppApplication.getInstance()).conversationDao().findBySessionId(sessionId);
                                    if (exist != null) {
                                        // The stored row's lastId is copied onto the incoming
                                        // object before the update, so the update keeps that value
                                        // instead of taking the incoming one.
                                        conversation.setLastId(exist.getLastId());
                                        AppDatabase.getInstance(AppApplication.getInstance()).conversationDao().update(conversation);
                                        LogUtils.logInfo("[Message]", "saveToLocal：更新 sessionId=" + sessionId);
                                    } else {
                                        // A session id with no stored row is inserted as a new
                                        // row.
                                        long rowId = AppDatabase.getInstance(AppApplication.getInstance()).conversationDao().insert(conversation);
                                        LogUtils.logInfo("[Message]", "saveToLocal：插入 sessionId=" + sessionId + "，rowId=" + rowId);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, ThreadType.NORMAL_THREAD);
        }
    }

    private void scrollToTop() {
        try {
            // Scrolling is skipped when the list is empty.
            if (recyclerView != null && adapter != null && adapter.getItemCount() > 0) {
                recyclerView.scrollToPosition(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定会话
     */
    private void bindConversations(List<IMConversation> toBindList, boolean replace, boolean haveMore) {
        try {
            if (toBindList != null && toBindList.size() > 0) {
                LogUtils.logInfo("[Message]", "setupView size=" + toBindList.size());
                if (conversations == null) {
                    conversations = new ArrayList<IMConversation>();
                }

                if (replace) {
                    conversations.clear();
                }

                int existCount = conversations.size();
                int incCount = toBindList.size();

                conversations.addAll(toBindList);
                if (adapter != null) {
                    if (replace) {
                        adapter.notifyDataSetChanged();
                    } else {
                        // existCount is the size before the append. For example, 10 existing and 5
                        // new items notify 5 items inserted at position 10.
                        adapter.notifyItemRangeInserted(existCount, incCount);
                    }
                }
            }

            updateEmptyView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sortConversations(List<IMConversation> toSortList) {
        // Returns early on an empty list. A null list is not checked and throws here.
        if (toSortList.size() == 0) return;

        Collections.sort(toSortList, conversationComparator);
    }

    /**
     * 打开AI详情
     */
    private void openAiDetail(IMConversation conversation) {
        if (conversation != null) {
            String aiName = conversation.getAiName();
            String aiField = conversation.getAiField();
            String aiAvatar = conversation.getAiAvatar();
            String aiUuid = conversation.getAiUuid();

            // Builds a detail object from the AI fields saved in the conversation, with the online
            // status fixed at 1.
            AiInfoResponse info = new AiInfoResponse();
            info.setAvatar(aiAvatar);
            info.setUuid(aiUuid);
            info.setName(aiName);
            info.setField(aiField);
            info.setOnlineStatus(1);

            Bundle bundle = new Bundle();
            bundle.putParcelable("parcelable_obj", info);
            // Uses the same "parcelable_obj" key as DiscoverFragment.openDetail.
            startActivityWithExtras(DetailActivity.class, bundle);
        }
    }

    /**
     * 进入聊天页面
     */
    private void openChat(IMConversation conversation) {
        // A null conversation or an empty session id only logs and opens nothing.
        if (conversation == null) {
            LogUtils.logInfo("[Message]", "toChat conversation is null!");
            return;
        }

        String aiSession = conversation.getSessionId();
        if (TextUtils.isEmpty(aiSession)) {
            LogUtils.logInfo("[Message]", "toChat session is null!");
            return;
        }

        IMConversationResponse response = new IMConversationResponse();
        String aiName = conversation.getAiName();
        String aiField = conversation.getAiField();
        String aiAvatar = conversation.getAiAvatar();
        String aiUId = conversation.getAiUuid();

        // The chat response takes the session id as its uuid and holds one user made from the
        // conversation's AI fields, with the role and online status fixed at the values shown.
        response.setUuid(aiSession);
        List<UserInfoResponse> users = new ArrayList<UserInfoResponse>();
        UserInfoResponse user = new UserInfoResponse();
        user.setRole(1);
        user.setAvatar(aiAvatar);
        user.setUuid(aiUId);
        user.setName(aiName);
        user.setField(aiField);
        user.setOnlineStatus(1);

        users.add(user);
        response.setUsers(users);

        Bundle bundle = new Bundle();
        bundle.putParcelable("parcelable_obj", response);
        startActivityWithExtras(ChatActivity.class, bundle);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_message;
    }

    @Override
    public void initListeners() {
        initView();
        startLoad();
    }

    @Override
    public void initViews() {
        presenter = new IMConversationPresenter(this);
    }

    @Override
    protected void readArguments() {
        Bundle args = getArguments();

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
        // Throttled to once every ten seconds, and reloads only an empty list.
        forceRefresh();
    }

    @Override
    public void onConversationsLoaded(List<IMConversationResponse> list, PageBean pageBean) {
        String nextId = "";
        boolean haveMore = false;
        if (pageBean != null) {
            haveMore = pageBean.getHaveMore() == 1;
            nextId = pageBean.getLastId();
        }

        // This must be read before lastId is overwritten below. After refreshData it is null, so
        // the page replaces the list.
        boolean isRefresh = TextUtils.isEmpty(lastId);

        this.haveMore = haveMore;
        LogUtils.logInfo("[Message]", "setup mLastId=" + lastId + "，haveMore=" + haveMore);

        lastId = nextId;
        // An empty next cursor is stored as null, so the following page is also treated as a first
        // page.
        if (TextUtils.isEmpty(nextId)) {
            lastId = null;
        }

        // Null responses are dropped, and the rest are converted one by one.
        List<IMConversation> toBindList = new ArrayList<IMConversation>();
        if (list != null) {
            for (IMConversationResponse conver : list) {
                if (conver != null) {
                    toBindList.add(conver.asIMConversation());
                }
            }
        }

        // The page is sorted newest first before binding, so a replaced list starts in order.
        sortConversations(toBindList);

        bindConversations(toBindList, isRefresh, haveMore);

        // Saving starts after binding and runs on a worker thread, so the list does not wait for
        // the database.
        saveToLocal(toBindList);
    }

    @Override
    public void onConversationsLoadFailure(int code, String message) {
        // A failure leaves the current list in place. It only updates the empty view and hides the
        // first-load spinner.
        updateEmptyView();
    }

    @Override
    public void releaseResources() {
        if (presenter != null) {
            presenter.release();
        }

    }

    /**
     * 强制刷新数据
     */
    public void forceRefresh() {
        long now = System.currentTimeMillis();
        // For example, with startLoad at time t, a resume at t+5s returns here and a resume at
        // t+11s goes on.
        if (now - lastRefreshTime <= 10 * 1000) {
            //10秒内做一次
            return;
        }
        LogUtils.logInfo("[Message]", "强制刷新");
        lastRefreshTime = System.currentTimeMillis();
        if (adapter != null) {
            // Unlike DiscoverFragment.forceRefresh, this reloads only an empty list and does
            // nothing else.
            boolean isEmpty = adapter.getItemCount() == 0;
            if (isEmpty) {
                refreshData();
            }
        }
    }

    @Override
    public void onFirstShow() {

    }

    public void startLoad() {
        if (initProgress != null) {
            initProgress.setVisibility(View.VISIBLE);
        }
        // The cache read is started first, but it runs on a worker thread. The network request
        // goes out right away, and both results replace the list when they arrive.
        loadLocalCache();
        refreshData();
        lastRefreshTime = System.currentTimeMillis();
    }

    /**
     * 更新空视图
     */
    private void updateEmptyView() {
        try {

            if (noDataLayout != null) {
                if (conversations != null && conversations.size() > 0) {
                    noDataLayout.setVisibility(View.GONE);
                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            }

            // Hides the first-load spinner after the first bind or failure.
            if (initProgress != null && initProgress.getVisibility() == View.VISIBLE) {
                initProgress.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters only if registered, so this stays consistent with the guarded registration
        // in onStart.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Guarded because onStart can run many times, and EventBus rejects registering the same
        // subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    /**
     * 接收发送消息成功事件
     */
    @Subscribe
    public void onEventMainThread(IMSendMessageSuccessEvent event) {
        LogUtils.logDebug("######IMSendMessageSuccessEvent事件接收:########");

        if (event != null) {
            try {
                if (event.isSuccess()) {
                    IMSendMessageResponse response = event.getResponse();
                    if (response != null) {
                        // Builds a partial conversation that has only the session id, the sent
                        // text and the current time. It merges into a matching row, or is added as
                        // a new row holding only these fields.
                        IMConversation conv = new IMConversation();
                        conv.setSessionId(response.getSessionUuid());
                        conv.setLastMsg(response.getMsgContent());
                        conv.setTimestamp(System.currentTimeMillis());
                        // Unlike the create and update events, this path does not write to the
                        // database.
                        updateConversation(conv);
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * 接收创建会话事件
     */
    @Subscribe
    public void onEventMainThread(IMCreateConversationEvent event) {
        LogUtils.logDebug("######IMCreateConversationEvent事件接收:########");

        if (event != null) {
            try {
                IMConversation conver = event.getConversation();
                if (conver != null) {
                   // The save runs on a worker thread while the same object may be added to the
                   // list by updateConversation.
                   saveConversation(conver);
                   updateConversation(conver);
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * 接收更新会话事件
     */
    @Subscribe
    public void onEventMainThread(IMUpdateConversationEvent event) {
        LogUtils.logDebug("######IMUpdateConversationEvent事件接收:########");

        if (event != null) {
            try {
                IMConversation conver = event.getConversation();
                if (conver != null) {
                    // Does the same as the create event: starts a database save, then merges into
                    // the list by session id.
                    saveConversation(conver);
                    updateConversation(conver);
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public void onTaskFailure(int statusCode, String errorMsg) {
        super.onTaskFailure(statusCode, errorMsg);

    }
}
