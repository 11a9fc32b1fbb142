/*
 * Shows a list of strings as text rows and hands the tapped string to OnAiWorkListener. The
 * caller's list is stored by reference, so getItemCount follows its current size, and a null list
 * shows no rows.
 */
package com.ai.chat.common.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.chat.widgets.custom.font.FontRegularTextView;
import com.hiai.chat.chatgpt.ai.chatbot.R;

import java.util.List;

public class AiWorkListAdapter extends RecyclerView.Adapter<AiWorkListAdapter.AiWorkListViewHolder> {

    private Context mContext;
    private List<String> mList;
    private OnAiWorkListener mListener;

    public AiWorkListAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public void setListener(OnAiWorkListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onBindViewHolder(@NonNull AiWorkListViewHolder holder, @SuppressLint("RecyclerView") int position) {
        String item = mList.get(position);
        // Null or empty strings bind an empty row that does nothing when tapped.
        if (TextUtils.isEmpty(item)) {
            holder.contentView.setText(item);
            holder.itemView.setOnClickListener(null);
            return;
        }
        // Non-empty rows get a new listener on each bind, replacing any left on a recycled holder;
        // the string passed on tap is the one captured here.
        try {
            holder.contentView.setText(item);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // mListener is read at tap time, so a listener set after binding still
                    // receives clicks.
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
    public AiWorkListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_ai_work_list, parent, false);
        return new AiWorkListViewHolder(view);
    }

    public interface OnAiWorkListener {
        void onItemClick(String item);
    }

    /**
     * Holds only the text view found in item_ai_work_list; all content is set in onBindViewHolder.
     */
    static class AiWorkListViewHolder extends RecyclerView.ViewHolder {
        FontRegularTextView contentView;
        public AiWorkListViewHolder(View view) {
            super(view);
            contentView = view.findViewById(R.id.tv_work_content);
        }
    }
}
