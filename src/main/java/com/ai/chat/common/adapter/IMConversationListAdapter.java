/*
 * Renders conversations as rows with the AI's avatar, name, field, last message and optional time,
 * and reports two kinds of tap through OnConversationListener: on the avatar and on the rest of
 * the row. Avatars are requested at a fixed 56 x 56 dp. The caller's list is kept by reference,
 * and a null list shows no rows.
 */
package com.ai.chat.common.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.chat.entity.db.IMConversation;
import com.ai.chat.widgets.custom.font.FontMediueTextView;
import com.ai.chat.widgets.custom.font.FontRegularTextView;
import com.hiai.chat.chatgpt.ai.chatbot.R;

import java.util.List;

import app.util.DateFormatUtils;
import app.util.ActionBarUtil;

import image.ImageLoader;

public class IMConversationListAdapter extends RecyclerView.Adapter<IMConversationListAdapter.ConversationViewHolder> {

    private Context mContext;
    private List<IMConversation> mList;
    private OnConversationListener mListener;
    private int mSizeW;
    private int mSizeH;

    public IMConversationListAdapter(Context context, List<IMConversation> list) {
        this.mContext = context;
        this.mList = list;
        // Square target size used for every avatar load in this adapter.
        mSizeW = ActionBarUtil.dpToPx(context, 56);
        mSizeH = ActionBarUtil.dpToPx(context, 56);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public void setListener(OnConversationListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ConversationViewHolder holder, @SuppressLint("RecyclerView") int position) {
        IMConversation item = mList.get(position);
        if (item == null) {
            return;
        }
        try {
            String avatarUrl = item.getAiAvatar();
            String category = item.getAiField();
            String name = item.getAiName();
            long timestamp = item.getTimestamp();
            String msg = item.getLastMsg();

            // An empty avatar URL is replaced by a fixed fallback URL so the loader always gets an
            // address.
            if (TextUtils.isEmpty(avatarUrl)) {
                avatarUrl = "https://wwww.emptystr.com/a.png";
            }

            ImageLoader.load(mContext, avatarUrl, holder.avatarView, mSizeW, mSizeH, null, null);

            holder.nameView.setText(name);
            holder.categoryView.setText(category);
            // A timestamp of 0 or below hides the time. Visibility is set on both branches because
            // a recycled holder may still carry the previous row's state.
            if (timestamp > 0) {
                holder.timeView.setVisibility(View.VISIBLE);
                String timeDisplay = DateFormatUtils.formatTime(timestamp);
                holder.timeView.setText(timeDisplay);
            } else {
                holder.timeView.setVisibility(View.GONE);
            }
            holder.msgView.setText(msg);
            // The avatar has its own listener, so taps on it go to onAvatarClick and do not also
            // reach onItemClick through the row listener.
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onAvatarClick(item);
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onItemClick(item);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ConversationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_conversation_list, parent, false);
        return new ConversationViewHolder(view);
    }

    /**
     * Both callbacks receive the item captured at bind time; mListener is checked at tap time, so
     * it may be set after binding.
     */
    public interface OnConversationListener {
        void onItemClick(IMConversation item);
        void onAvatarClick(IMConversation item);
    }

    static class ConversationViewHolder extends RecyclerView.ViewHolder {

        FontMediueTextView nameView;
        FontRegularTextView categoryView;
        ImageView avatarView;
        FontMediueTextView timeView;
        View onlineDot;
        FontRegularTextView msgView;

        /**
         * Only looks up child views from item_conversation_list; all content is set in
         * onBindViewHolder.
         */
        public ConversationViewHolder(View view) {
            super(view);

            nameView = view.findViewById(R.id.tv_ai_name);
            categoryView = view.findViewById(R.id.tv_ai_category);
            avatarView = view.findViewById(R.id.iv_avatar);
            timeView = view.findViewById(R.id.tv_time);
            msgView = view.findViewById(R.id.tv_msg);
            onlineDot = view.findViewById(R.id.view_online_dot);

        }
    }
}
