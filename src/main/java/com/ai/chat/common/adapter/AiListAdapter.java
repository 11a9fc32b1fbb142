/*
 * Binds a list of AI profiles to fixed-size cards showing avatar, name and field, and reports card
 * taps through OnAiListener. Card size comes from AppPrefs, falling back to 164 x 254 dp when
 * either stored dimension is zero; the size is applied to each card's layout params and used as
 * the avatar load target. The list passed in is kept by reference, so removeAiByUid changes the
 * caller's list too.
 */
package com.ai.chat.common.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.AppPrefs;

import com.ai.chat.app.AppApplication;
import com.ai.chat.entity.response.AiInfoResponse;
import com.ai.chat.widgets.custom.font.FontGochiHandTextView;
import com.ai.chat.widgets.custom.font.FontRegularTextView;
import com.hiai.chat.chatgpt.ai.chatbot.R;

import java.util.List;

import app.util.ActionBarUtil;

import image.ImageLoader;

public class AiListAdapter extends RecyclerView.Adapter<AiListAdapter.AiListViewHolder> {

    private Context mContext;
    private List<AiInfoResponse> mList;
    private OnAiListener mListener;
    /**
     * Avatar load target, computed by the same rule as the card size in AiListViewHolder.
     */
    private int mSizeW;
    private int mSizeH;

    public AiListAdapter(Context context, List<AiInfoResponse> list) {
        this.mContext = context;
        this.mList = list;
        mSizeW = AppPrefs.getCardWidth();
        mSizeH = AppPrefs.getCardHeight();
        // Both dimensions fall back together: a stored width of 300 with height 0 still yields the
        // 164 x 254 dp pair.
        if (mSizeW == 0 || mSizeH == 0) {
            mSizeW = ActionBarUtil.dpToPx(context, 164);
            mSizeH = ActionBarUtil.dpToPx(context, 254);
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public void removeAiByUid(String uid) {
        try {
            if (TextUtils.isEmpty(uid) || mList == null) {
                return;
            }
            // Scans from the end and stops at the first match, so with uuids [u1, u2, u1] and uid
            // u1 only index 2 is removed and notified; index 0 stays. Exceptions are printed and
            // swallowed.
            for (int i = mList.size() - 1; i >= 0; i--) {
                AiInfoResponse item = mList.get(i);
                if (item != null && uid.equals(item.getUuid())) {
                    mList.remove(i);
                    notifyItemRemoved(i);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(OnAiListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onBindViewHolder(@NonNull AiListViewHolder holder, @SuppressLint("RecyclerView") int position) {
        AiInfoResponse item = mList.get(position);
        if (item == null) {
            return;
        }
        try {
            String avatarUrl = item.getAvatarUrl();
            String category = item.getField();
            String name = item.getName();

            // An empty avatar URL is replaced by a fixed fallback URL before loading.
            if (TextUtils.isEmpty(avatarUrl)) {
                avatarUrl = "https://wwww.emptystr.com/a.png";
            }

            ImageLoader.load(mContext, avatarUrl, holder.avatarView, mSizeW, mSizeH, null, null);

            holder.nameView.setText(name);
            holder.categoryView.setText(category);
            // The listener captures this item at bind time and reads mListener on each tap, so
            // setListener may be called after binding.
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
    public AiListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_ai_list, parent, false);
        return new AiListViewHolder(view);
    }

    public interface OnAiListener {
        void onItemClick(AiInfoResponse item);
    }

    static class AiListViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        ImageView avatarView;
        FontRegularTextView nameView;
        FontGochiHandTextView categoryView;
        View onlineDot;
        public AiListViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.card_view);

            nameView = view.findViewById(R.id.tv_ai_name);
            categoryView = view.findViewById(R.id.tv_ai_category);
            avatarView = view.findViewById(R.id.iv_avatar);
            onlineDot = view.findViewById(R.id.view_online_dot);

            // Read once per created holder, so holders built before the stored size changes keep
            // the old size.
            int cardWidth = AppPrefs.getCardWidth();
            int cardHeight = AppPrefs.getCardHeight();
            if (cardWidth == 0 || cardHeight == 0) {
                cardWidth = ActionBarUtil.dpToPx(AppApplication.getInstance(), 164);
                cardHeight = ActionBarUtil.dpToPx(AppApplication.getInstance(), 254);

            }
            // The cast requires the card's parent in item_ai_list to be a FrameLayout. Margins are
            // 8 dp left and right, none top or bottom.
            FrameLayout.LayoutParams lp= (FrameLayout.LayoutParams) cardView.getLayoutParams();
            lp.width = cardWidth;
            lp.height = cardHeight;
            int offset = ActionBarUtil.dpToPx(AppApplication.getInstance(), 8);
            int bottom = ActionBarUtil.dpToPx(AppApplication.getInstance(), 0);
            lp.setMargins(offset, 0, offset, bottom);
            cardView.setLayoutParams(lp);
        }
    }
}
