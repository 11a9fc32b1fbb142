package com.ai.chat.common.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.chat.entity.db.IMMessage;
import com.hiai.chat.chatgpt.ai.chatbot.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import image.ImageLoader;

/**
 * Chat messages: user rows (direct 1) on the right, AI rows (direct 0) with avatar on the left. An
 * AI row in state 1 is the "thinking" placeholder shown while a reply is pending. Rows added while
 * sending are remembered as temporary, so they can be dropped if the send fails.
 */
public class IMMessageListAdapter extends RecyclerView.Adapter<IMMessageListAdapter.MessageViewHolder> {

    private static final int TYPE_AI = 0;
    private static final int TYPE_USER = 1;

    // 按消息id升序排列
    private static final Comparator<IMMessage> msgIdComparator = new Comparator<IMMessage>() {
        @Override
        public int compare(IMMessage message, IMMessage other) {
            return Long.compare(message.getMsgId(), other.getMsgId());
        }
    };

    private Context mContext;
    private ArrayList<IMMessage> mList;
    private OnMessageListener mListener;
    private List<Long> tempMsgIds = new ArrayList<>();

    public IMMessageListAdapter(Context context, ArrayList<IMMessage> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mList.get(position).getDirect() == 1 ? TYPE_USER : TYPE_AI;
    }

    public void setListener(OnMessageListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Appends one message at the end.
     */
    public void insertMessage(IMMessage message) {
        mList.add(message);
        notifyItemInserted(mList.size() - 1);
    }

    /**
     * Merges a history batch: a message whose msgId is already shown replaces that row, the
     * others are added, and the list is kept in ascending msgId order. History arrives twice
     * (local, then remote), so the same message is never shown twice.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void insertMessage(List<IMMessage> messages) {
        for (IMMessage message : messages) {
            int index = indexOfMsgId(message.getMsgId());
            if (index >= 0) {
                mList.set(index, message);
            } else {
                mList.add(message);
            }
        }
        Collections.sort(mList, msgIdComparator);
        notifyDataSetChanged();
    }

    public void addToTempMsg(long msgId) {
        tempMsgIds.add(msgId);
    }

    /**
     * Drops the temporary rows of a failed send.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void removeTempMsg() {
        Iterator<IMMessage> iterator = mList.iterator();
        while (iterator.hasNext()) {
            if (tempMsgIds.contains(iterator.next().getMsgId())) {
                iterator.remove();
            }
        }
        tempMsgIds.clear();
        notifyDataSetChanged();
    }

    /**
     * Keeps the temporary rows after a successful send.
     */
    public void clearTempMsg() {
        tempMsgIds.clear();
    }

    /**
     * Replaces the thinking placeholder that answers pendingMsgId with the reply; the reply is
     * appended when no such placeholder is shown.
     */
    public void updateAiMessage(long pendingMsgId, IMMessage reply) {
        for (int i = 0; i < mList.size(); i++) {
            IMMessage message = mList.get(i);
            if (message.getState() == 1 && message.getTargetMsgId() == pendingMsgId) {
                mList.set(i, reply);
                notifyItemChanged(i);
                return;
            }
        }
        insertMessage(reply);
    }

    private int indexOfMsgId(long msgId) {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getMsgId() == msgId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, @SuppressLint("RecyclerView") int position) {
        IMMessage item = mList.get(position);
        holder.contentView.setText(item.getContent());
        if (holder.avatarView != null) {
            if (TextUtils.isEmpty(item.getAvatar())) {
                holder.avatarView.setImageDrawable(null);
            } else {
                ImageLoader.load(mContext, item.getAvatar(), holder.avatarView);
            }
            holder.nameView.setText(item.getName());
            // 正在思考
            boolean thinking = item.getState() == 1;
            holder.thinkingView.setVisibility(thinking ? View.VISIBLE : View.GONE);
            holder.contentView.setVisibility(thinking ? View.GONE : View.VISIBLE);
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onAvatarClick(item);
                    }
                }
            });
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(item);
                }
            }
        });
    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId = viewType == TYPE_USER ? R.layout.item_message_user : R.layout.item_message_ai;
        View view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
        return new MessageViewHolder(view);
    }

    public interface OnMessageListener {
        void onItemClick(IMMessage message);

        void onAvatarClick(IMMessage message);
    }

    /**
     * AI rows have the avatar, name and thinking views; user rows only the content.
     */
    static class MessageViewHolder extends RecyclerView.ViewHolder {
        TextView contentView;
        ImageView avatarView;
        TextView nameView;
        View thinkingView;

        public MessageViewHolder(View view) {
            super(view);
            contentView = view.findViewById(R.id.tv_content);
            avatarView = view.findViewById(R.id.iv_avatar);
            nameView = view.findViewById(R.id.tv_ai_name);
            thinkingView = view.findViewById(R.id.tv_thinking);
        }
    }
}
