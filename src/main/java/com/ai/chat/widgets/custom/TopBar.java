/*
 * Builds a header bar from an inflated layout with a left button area, a title, and a right area
 * that holds either an icon or text. init reads the TopBarAttr XML attributes for background
 * colour, title and right content. It also registers the bar as the click listener on the left
 * area, the right area and the title. onClick forwards left and right clicks to the TopBarListener
 * given by setTopBarListener; title clicks match neither id and are dropped. The setters change
 * the icons, title and colours after construction.
 */
package com.ai.chat.widgets.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ai.chat.widgets.custom.font.FontBoldTextView;
import com.ai.chat.widgets.custom.font.FontMediueTextView;
import com.hiai.chat.chatgpt.ai.chatbot.R;

public class TopBar extends RelativeLayout implements View.OnClickListener {
    private LinearLayout leftLayout;
    private FontBoldTextView titleView;
    private LinearLayout rightLayout;
    private TopBarListener listener;

    private ImageView leftIcon;
    private ImageView rightIcon;
    private FontMediueTextView rightTextView;
    private RelativeLayout root;
    private Context context;

    public TopBar(Context context) {
        super(context);
        init(context, null);
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TopBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public void setHeightOffset(int offsetDP) {
    }

    public void init(Context context, AttributeSet attrs) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.top_bar_common, this);
        root = findViewById(R.id.layout_top_root);
        leftLayout = findViewById(R.id.layout_left);
        titleView = findViewById(R.id.tv_top_bar_title);
        leftIcon = findViewById(R.id.iv_left);
        rightLayout = findViewById(R.id.layout_top_bar_right);
        rightIcon = findViewById(R.id.iv_top_bar_right);
        rightTextView = findViewById(R.id.tv_right);
        titleView.setOnClickListener(this);


        leftLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        // With no attrs, as when the bar is built in code, the inflated layout's defaults for
        // colour, title and right content are kept.
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TopBarAttr);
            int bgColor = array.getColor(R.styleable.TopBarAttr_backgroundColor, 0);
            // 0 means the attribute was not set
            if (bgColor != 0) {
                setBackgroundColor(bgColor);
            }

            String title = array.getString(R.styleable.TopBarAttr_titleText);
            // A missing or empty title hides the title view rather than showing blank text.
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
                titleView.setVisibility(VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }

            Drawable rightDrawable = array.getDrawable(R.styleable.TopBarAttr_right_icon);
            String rightText = array.getString(R.styleable.TopBarAttr_right_text);
            // The icon wins: if both right_icon and right_text are set, only the icon is shown. If
            // neither is set, the right area keeps its inflated visibility.
            if (rightDrawable != null) {
                rightLayout.setVisibility(VISIBLE);
                rightIcon.setVisibility(VISIBLE);
                rightIcon.setImageDrawable(rightDrawable);
            } else if (!TextUtils.isEmpty(rightText)) {
                rightLayout.setVisibility(VISIBLE);
                rightTextView.setVisibility(VISIBLE);
                rightTextView.setText(rightText);
            }
            // The array is recycled after the last read and must not be used past this point.
            array.recycle();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_left) {
            if (listener != null) {
                listener.onLeftClick();
            }
        } else if (id == R.id.layout_top_bar_right) {
            if (listener != null) {
                listener.onRightClick();
            }
        }
    }

    public void setLeftIcon(int resourceId) {
        // Any id of 0 or below hides the icon, so passing 0 clears it.
        if (resourceId > 0) {
            leftIcon.setImageResource(resourceId);
            leftIcon.setVisibility(VISIBLE);
        } else
            leftIcon.setVisibility(GONE);
    }

    public void setLeftIconSize(int width, int height) {
        if (leftIcon != null) {
            // The cast holds only while leftIcon sits inside a LinearLayout. Width and height are
            // in pixels and are written into the existing params.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) leftIcon.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
        }
    }

    public void setRightIcon(int resourceId) {
        // A non-positive id hides only the icon; rightLayout and any right text stay as they were.
        if (resourceId > 0) {
            rightLayout.setVisibility(VISIBLE);
            rightIcon.setVisibility(VISIBLE);
            rightIcon.setImageResource(resourceId);
        } else {
            rightIcon.setVisibility(GONE);
        }
    }

    /**
     * Shows the title even for null or empty text, unlike init, which hides it when the text is
     * empty.
     */
    public void setTitle(String text) {
        titleView.setText(text);
        titleView.setVisibility(VISIBLE);
    }

    public void setTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTopBarListener(TopBarListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks come from onClick and so run on the UI thread.
     */
    public interface TopBarListener {
        void onRightClick();

        void onLeftClick();
    }
}
