/*
 * Shows LanguageBean rows in a RecyclerView and keeps the checked state in the beans themselves,
 * so the adapter and the caller share one state. Tapping a row calls setCheckByCode, which
 * rewrites every bean's flag and rebinds all rows, and then hands the bean to the listener. The
 * caller can read the choice back through getCheckLanguageCode.
 */
package com.ai.chat.common.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.chat.entity.common.LanguageBean;
import com.hiai.chat.chatgpt.ai.chatbot.R;

import java.util.List;

/**
 * Language list with a single check mark; tapping a row moves the mark there and then tells the
 * listener.
 */
public class LanguageListAdapter extends RecyclerView.Adapter<LanguageListAdapter.LanguageViewHolder> {

    private Context mContext;
    /**
     * Held by reference, not copied, so changes the caller makes to the list show after the next
     * notify call.
     */
    private List<LanguageBean> mList;
    private OnLanguageListener mListener;

    public LanguageListAdapter(Context context, List<LanguageBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty here, but setCheckByCode and getCheckLanguageCode need a
        // non-null list.
        return mList == null ? 0 : mList.size();
    }

    public void setListener(OnLanguageListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Checks the row with this code and unchecks every other row. A code not in the list leaves
     * no row checked.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setCheckByCode(String code) {
        for (LanguageBean bean : mList) {
            // Every bean needs a non-null code because getCode is dereferenced; a null argument
            // matches nothing and unchecks all rows.
            bean.setChecked(bean.getCode().equals(code));
        }
        // A full refresh is used because the previously checked row may be anywhere in the list.
        notifyDataSetChanged();
    }

    /**
     * The code of the checked row, or null when none is checked.
     */
    public String getCheckLanguageCode() {
        for (LanguageBean bean : mList) {
            if (bean.isChecked()) {
                return bean.getCode();
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageViewHolder holder, @SuppressLint("RecyclerView") int position) {
        LanguageBean item = mList.get(position);
        holder.nameView.setText(item.getName());
        // INVISIBLE rather than GONE keeps the mark's space, so the row layout does not shift when
        // the check moves.
        holder.checkView.setVisibility(item.isChecked() ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mark moves before the listener runs, so a listener that calls
                // getCheckLanguageCode already sees the tapped code.
                setCheckByCode(item.getCode());
                if (mListener != null) {
                    mListener.onItemClick(item);
                }
            }
        });
    }

    @NonNull
    @Override
    public LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_language_list, parent, false);
        return new LanguageViewHolder(view);
    }

    public interface OnLanguageListener {
        void onItemClick(LanguageBean item);
    }

    static class LanguageViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        View checkView;

        public LanguageViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_language_name);
            checkView = view.findViewById(R.id.tv_check);
        }
    }
}
