/*
 * Builds a tappable row from layout_common_item, inflated into this RelativeLayout, with a label,
 * a description that gives way to a hint when empty, an optional left icon, a description icon and
 * a right arrow. init reads the XML attributes once and applies them through the same public
 * setters callers use later, so the visibility rules live in those setters. The setDescText
 * variants format plain text, HTML, heights, label selections or numeric ranges into the
 * description and keep the raw value in fields for the getters. Row clicks are debounced before
 * the CommonItemListener receives the row.
 */
package com.ai.chat.widgets.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.prefs.AppPrefs;

import app.util.ClickDebounce;
import app.util.ResourceUtils;

import com.ai.chat.entity.common.LabelBean;
import com.ai.chat.widgets.custom.font.FontRegularTextView;
import com.hiai.chat.chatgpt.ai.chatbot.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息条 布局
 */

public class CommonItemLayout extends RelativeLayout {

    /**
     * Row view with a label, a description or hint, an optional left icon and a right arrow,
     * configured from R.styleable.CommonItem.
     */
    private Context context;

    /**
     * Stays null until setCommonItemListener is called; clicks before then do nothing.
     */
    private CommonItemListener listener;

    private FontRegularTextView labelView;

    private FontRegularTextView descView;
    private FontRegularTextView descHintView;

    private ImageView iconView;

    private ImageView rightArrowView;


    private ImageView descIconView;

    private RelativeLayout itemLayout;

    private FrameLayout iconLayout;
    private RelativeLayout rightLayout;

    /**
     * Only written by setChecked; nothing in this class reads it.
     */
    private boolean checked;

    /**
     * Filled by setDescTextByValueRange, with maxValue capped at the limit passed there.
     */
    private int minValue;
    private int maxValue;

    /**
     * getId and setId read and write only this field, never the View's own id. From XML it holds
     * the p_id attribute, or 0 by default.
     */
    private int id;

    /**
     * Caller-owned integer carried with the row; it is never displayed.
     */
    private int intData;

    private String labelText;

    /**
     * Holds a color resource id; setBgColor applies it only when positive.
     */
    private int bgColor;

    /**
     * The current selection, replaced by each setDescTextByLabel call; allLabelBeans is what
     * getLabelBeanList returns instead of an empty selection when zeroIsAll is set.
     */
    private ArrayList<LabelBean> labelBeans;
    private ArrayList<LabelBean> allLabelBeans;
    private boolean zeroIsAll = false;

    private int displayMode = 0;

    private boolean enabled = false;

    /**
     * Raw heights kept by setDescTextByHeight and setDescTextByHeightRange for their getters.
     */
    private int heightValue;
    private int heightMinValue;
    private int heightMaxValue;

    public int getHeightMaxValue() {
        return heightMaxValue;
    }

    public int getHeightMinValue() {
        return heightMinValue;
    }

    public int getHeightValue() {
        return heightValue;
    }

    @Override
    public int getId() {
        return id;
    }

    public int getIntData() {
        return intData;
    }

    /**
     * Returns the first entry of the current selection, or null when it is empty; the entry itself
     * can be null after setDescTextByLabel(null).
     */
    public LabelBean getLabelBean() {
        if (labelBeans != null && labelBeans.size() > 0) {
            return labelBeans.get(0);
        }
        return null;
    }

    /**
     * With zeroIsAll on, an empty selection means everything: e.g. when no labels are picked, this
     * returns allLabelBeans rather than the empty list.
     */
    public ArrayList<LabelBean> getLabelBeanList() {
        if (zeroIsAll && labelBeans.size() == 0) {
            return allLabelBeans;
        }
        return labelBeans;
    }

    public String getLabelText() {
        return labelText;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    /**
     * Reads the view's displayed text, so an HTML or formatted description comes back as rendered
     * text; without a description view it returns an empty string.
     */
    public String getDesc() {
        if (descView != null) {
            return descView.getText().toString();
        }
        return "";
    }

    public interface CommonItemListener {
        void onItemClick(CommonItemLayout commonItemLayout);
    }

    public CommonItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CommonItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The code-only constructor passes null attrs, so init's local defaults apply: the arrow is
     * hidden, both text colours are 0xff414141 and the inflated layout height is kept.
     */
    public CommonItemLayout(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * The layout is inflated before the findViewById lookups and the setters run only after them,
     * since every setter skips its work while its view is null.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        labelBeans = new ArrayList<>();
        allLabelBeans = new ArrayList<>();
        // Defaults for a view built without attrs; with attrs the XML defaults differ: 0xff081431
        // label, 0xffc2c7cd description, arrow shown and height from info_item_height.
        String labelText = "";
        int labelTextColor = 0xff414141;
        Drawable iconDrawable = null;
        int height = -1;
        String desc = "";
        String descHint = "";
        int descTextColor = 0xff414141;
        Drawable descRightDrawable = null;
        Drawable descRightIconDrawable = null;
        boolean showRightArrow = false;
        int itemId = 0;
        int displayMode = 0;
        TypedArray a = null;
        if (attrs != null) {
            a = context.obtainStyledAttributes(attrs, R.styleable.CommonItem);
        }
        if (null != a) {
            // getString may return null; the setters treat null like empty.
            displayMode = a.getInteger(R.styleable.CommonItem_p_mode, 0);
            itemId = a.getInteger(R.styleable.CommonItem_p_id, 0);
            labelText = a.getString(R.styleable.CommonItem_p_label);
            desc = a.getString(R.styleable.CommonItem_p_desc);
            descHint = a.getString(R.styleable.CommonItem_p_desc_hint);
            height = a.getDimensionPixelSize(R.styleable.CommonItem_p_height, context.getResources().getDimensionPixelSize(R.dimen.info_item_height));
            labelTextColor = a.getColor(R.styleable.CommonItem_p_label_color, 0xff081431);
            descTextColor = a.getColor(R.styleable.CommonItem_p_desc_color, 0xffc2c7cd);
            showRightArrow = a.getBoolean(R.styleable.CommonItem_p_show_right_arrow, true);
            iconDrawable = a.getDrawable(R.styleable.CommonItem_p_icon);
            descRightIconDrawable = a.getDrawable(R.styleable.CommonItem_p_desc_icon);
            descRightDrawable = a.getDrawable(R.styleable.CommonItem_p_right_arrow);
            a.recycle();
        }
        // Stored on the field; inside init the local of the same name shadows it.
        this.displayMode = displayMode;
        View.inflate(context, R.layout.layout_common_item, this);
        labelView = findViewById(R.id.tv_label);
        descView = findViewById(R.id.tv_desc);
        descHintView = findViewById(R.id.tv_desc_hint);
        iconView = findViewById(R.id.iv_icon);
        descIconView = findViewById(R.id.iv_desc);
        rightArrowView = findViewById(R.id.iv_right_arrow);
        iconLayout = findViewById(R.id.layout_icon);
        rightLayout = findViewById(R.id.layout_right);
        setLabelText(labelText);
        setDescText(desc);
        // Must follow setLabelText, because the colour is applied only while the label is visible;
        // an empty label keeps its default colour.
        setLabelTextColor(labelTextColor);
        setDescTextColor(descTextColor);
        setDescHint(descHint);
        setIcon(iconDrawable);
        setDescIcon(descRightIconDrawable);
        switch (displayMode) {
            case 0:
                rightArrowView.setVisibility(View.VISIBLE);
                break;
            case 2:
                rightArrowView.setVisibility(View.GONE);
                showRightArrow = false;
                break;
        }
        // Runs after the switch, so case 0's VISIBLE is overridden by showRightArrow. Only mode 2
        // forces the arrow off, by clearing the flag; every other mode follows p_show_right_arrow.
        setIsShowRightArrow(showRightArrow);
        // A p_right_arrow drawable makes the arrow visible again, even in mode 2 or with
        // p_show_right_arrow false, because setRightArrow shows any non-null drawable.
        if (descRightDrawable != null) {
            setRightArrow(descRightDrawable);
        }
        id = itemId;
        itemLayout = findViewById(R.id.layout_item);
        // Only a positive height is applied. From XML the dimension default always supplies one,
        // while code-built rows keep -1 and leave the layout height as inflated.
        if (height > 0) {
            itemLayout.getLayoutParams().height = height;
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that ClickDebounce reports as too fast are dropped before they reach the
                // listener.
                if (ClickDebounce.isFastClick()) {
                    return;
                }
                if (listener != null) {
                    listener.onItemClick(CommonItemLayout.this);
                }
            }
        });
    }

    /**
     * Takes a color resource id and resolves it through ResourceUtils; 0 or below is stored but
     * leaves the background unchanged.
     */
    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        if (bgColor > 0) {
            itemLayout.setBackgroundColor(ResourceUtils.getColor(bgColor));
        }
    }

    /**
     * Takes a drawable resource id, with no check for 0.
     */
    public void setBgDrawable(int bgDrawable) {
        itemLayout.setBackground(ResourceUtils.getDrawable(bgDrawable));
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCommonItemListener(CommonItemListener listener) {
        this.listener = listener;
    }

    /**
     * 简介提示默认文字
     */
    public void setDescHint(String descHint) {
        // An empty hint is ignored and the previous hint stays.
        if (descHintView != null && !TextUtils.isEmpty(descHint)) {
            descHintView.setHint(descHint);
        }
    }

    public void setDescIcon(Drawable drawable) {
        if (descIconView != null) {
            if (drawable == null) {
                descIconView.setVisibility(View.GONE);
            } else {
                descIconView.setVisibility(View.VISIBLE);
                descIconView.setImageDrawable(drawable);
            }
        }
    }

    /**
     * 简介
     */
    public void setDescText(String desc) {
        // Description and hint are shown one at a time, so an empty or null text shows the hint
        // instead; the hidden description view keeps its old text.
        if (descView != null) {
            if (TextUtils.isEmpty(desc)) {
                descView.setVisibility(View.GONE);
                descHintView.setVisibility(View.VISIBLE);
            } else {
                descView.setVisibility(View.VISIBLE);
                descView.setText(desc);
                descHintView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 简介文字，按身高显示
     */
    public void setDescTextByHeight(int heightValue) {
        this.heightValue = heightValue;
        // The raw value is kept before formatting, so getHeightValue returns the number rather
        // than the text.
        String desc = AppPrefs.formatHeight(heightValue);
        if (descView != null) {
            if (TextUtils.isEmpty(desc)) {
                descView.setVisibility(View.GONE);
                descHintView.setVisibility(View.VISIBLE);
            } else {
                descView.setVisibility(View.VISIBLE);
                descView.setText(desc);
                descHintView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 简介文字，按身高范围显示
     */
    public void setDescTextByHeightRange(int minHeightValue, int maxHeightValue) {
        this.heightMinValue = minHeightValue;
        this.heightMaxValue = maxHeightValue;
        // The " ~ " separator means desc is never empty, so this setter always shows the
        // description, even when both heights format to empty text.
        String desc = AppPrefs.formatHeight(minHeightValue) + " ~ " + AppPrefs.formatHeight(maxHeightValue);
        if (descView != null) {
            if (TextUtils.isEmpty(desc)) {
                descView.setVisibility(View.GONE);
                descHintView.setVisibility(View.VISIBLE);
            } else {
                descView.setVisibility(View.VISIBLE);
                descView.setText(desc);
                descHintView.setVisibility(View.GONE);
            }
        }
    }

    public void setDescTextByHtml(String desc) {
        if (descView != null) {
            if (TextUtils.isEmpty(desc)) {
                descView.setVisibility(View.GONE);
                descHintView.setVisibility(View.VISIBLE);
            } else {
                descView.setVisibility(View.VISIBLE);
                // The text is parsed as HTML and set as styled spans.
                descView.setText(Html.fromHtml(desc));
                descHintView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Replaces the whole selection with this one bean, even when it is null; a null bean or an
     * empty label shows the hint.
     */
    public void setDescTextByLabel(LabelBean labelBean) {
        if (labelBeans == null) {
            labelBeans = new ArrayList<>();
        }
        labelBeans.clear();
        labelBeans.add(labelBean);
        String desc = null;
        if (labelBean != null) {
            desc = labelBean.getLabel();
        }
        if (descView != null) {
            if (TextUtils.isEmpty(desc)) {
                descView.setVisibility(View.GONE);
                descHintView.setVisibility(View.VISIBLE);
            } else {
                descView.setVisibility(View.VISIBLE);
                descView.setText(desc);
                descHintView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置所选标签，超过3个时仅显示第一个标签和其余数量
     */
    public void setDescTextByLabelList(List<LabelBean> labelBeans, List<LabelBean> allLabelBeans) {
        if (this.labelBeans == null) {
            this.labelBeans = new ArrayList<>();
        }
        // Copies the selection into the field; the allLabelBeans argument only steers the text
        // below and is not stored in the field.
        this.labelBeans.clear();
        if (labelBeans != null) {
            this.labelBeans.addAll(labelBeans);
        }
        String desc = "";
        // Joins every selected label with ", " when there is no full list, the full list has at
        // most 3 entries, or 1 to 3 labels are selected. The else branch handles a full list of
        // more than 3 entries with a selection that is empty or larger than 3.
        if (labelBeans == null || allLabelBeans == null || allLabelBeans.size() <= 3 || (labelBeans.size() <= 3 && labelBeans.size() != 0)) {
            StringBuffer stringBuffer = new StringBuffer();
            for (LabelBean bean : this.labelBeans) {
                if (bean != null) {
                    if (stringBuffer.length() > 0) {
                        stringBuffer.append(", ");
                    }
                    stringBuffer.append(bean.getLabel());
                }
            }
            desc = stringBuffer.toString();
        } else {
            try {
                LabelBean firstBean;
                if (labelBeans.size() == 0) {
                    firstBean = allLabelBeans.get(0);
                } else {
                    firstBean = labelBeans.get(0);
                }
                // Counts the selection, not the full list: e.g. 5 selected labels A to E give "A
                // and 4+". An empty selection leaves otherCount at 0, so desc stays empty and the
                // hint shows, even though firstBean came from the full list.
                int otherCount = labelBeans.size();
                if (firstBean != null && otherCount > 3) {
                    desc = firstBean.getLabel() + " and " + (otherCount - 1) + "+";
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                // Any exception while building the summary shows "All".
                desc = "All";
            }
        }
        if (descView != null) {
            if (TextUtils.isEmpty(desc)) {
                descView.setVisibility(View.GONE);
                descHintView.setVisibility(View.VISIBLE);
            } else {
                descView.setVisibility(View.VISIBLE);
                descView.setText(desc);
                descHintView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Unlike the two-list version, this joins labels with a bare comma and never summarises them.
     */
    public void setDescTextByLabelList(List<LabelBean> labelBeans) {
        if (this.labelBeans == null) {
            this.labelBeans = new ArrayList<>();
        }
        this.labelBeans.clear();
        if (labelBeans != null) {
            this.labelBeans.addAll(labelBeans);
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (LabelBean bean : this.labelBeans) {
            if (bean != null) {
                if (stringBuffer.length() > 0) {
                    stringBuffer.append(",");
                }
                stringBuffer.append(bean.getLabel());
            }
        }
        String desc = stringBuffer.toString();
        if (descView != null) {
            if (TextUtils.isEmpty(desc)) {
                descView.setVisibility(View.GONE);
                descHintView.setVisibility(View.VISIBLE);
            } else {
                descView.setVisibility(View.VISIBLE);
                descView.setText(desc);
                descHintView.setVisibility(View.GONE);
            }
        }
    }

    public void setDescTextByValueRange(int minValue, int maxValue, int maxLimitValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        String maxText = "" + this.maxValue;
        // Values at or above maxLimitValue show as the limit with a plus and are stored as the
        // limit: min 18, max 70 and limit 60 give "18 ~ 60+" and a getMaxValue of 60. desc always
        // contains " ~ ", so the hint never shows.
        if (maxValue >= maxLimitValue) {
            maxText = maxLimitValue + "+";
            this.maxValue = maxLimitValue;
        }
        String desc = this.minValue + " ~ " + maxText;
        if (descView != null) {
            if (TextUtils.isEmpty(desc)) {
                descView.setVisibility(View.GONE);
                descHintView.setVisibility(View.VISIBLE);
            } else {
                descView.setVisibility(View.VISIBLE);
                descView.setText(desc);
                descHintView.setVisibility(View.GONE);
            }
        }
    }

    public void setDescTextColor(int color) {
        if (descView != null) {
            descView.setTextColor(color);
        }
    }

    /**
     * Zero or a negative id hides both the icon and its container.
     */
    public void setIcon(int icon) {
        if (iconView != null) {
            if (icon <= 0) {
                iconView.setVisibility(View.GONE);
                iconLayout.setVisibility(View.GONE);
            } else {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(icon);
                iconLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same rule as the id version, with null in place of a non-positive id.
     */
    public void setIcon(Drawable drawable) {
        if (iconView != null) {
            if (drawable == null) {
                iconView.setVisibility(View.GONE);
                iconLayout.setVisibility(View.GONE);
            } else {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageDrawable(drawable);
                iconLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public void setIntData(int intData) {
        this.intData = intData;
    }

    public void setIsShowRightArrow(boolean isShowRightArrow) {
        if (rightArrowView != null) {
            if (isShowRightArrow) {
                rightArrowView.setVisibility(View.VISIBLE);
            } else {
                rightArrowView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * labelText is only updated when the label view exists; empty text hides the label.
     */
    public void setLabelText(String labelText) {
        if (labelView != null) {
            this.labelText = labelText;
            if (TextUtils.isEmpty(labelText)) {
                labelView.setVisibility(View.GONE);
            } else {
                labelView.setVisibility(View.VISIBLE);
                labelView.setText(labelText);
            }
        }
    }

    public void setLabelTextColor(int color) {
        // While the label is hidden the colour is dropped, and a later setLabelText does not
        // reapply it.
        if (labelView != null && labelView.getVisibility() == View.VISIBLE) {
            labelView.setTextColor(color);
        }
    }

    public void setMargin(int leftMargin) {
        // Negative margins are ignored. The same value goes left of the label and right of the
        // right-hand container, and both casts need those views to hold RelativeLayout parameters.
        if (leftMargin < 0) {
            return;
        }
        RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) labelView.getLayoutParams();
        leftParams.setMargins(leftMargin, 0, 0, 0);
        labelView.setLayoutParams(leftParams);
        RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) rightLayout.getLayoutParams();
        rightParams.setMargins(0, 0, leftMargin, 0);
        rightLayout.setLayoutParams(rightParams);
    }

    /**
     * Zero or a negative id hides the arrow; a positive id shows it whatever earlier settings
     * said.
     */
    public void setRightArrow(int resId) {
        if (rightArrowView != null) {
            if (resId <= 0) {
                rightArrowView.setVisibility(View.GONE);
            } else {
                rightArrowView.setVisibility(View.VISIBLE);
                rightArrowView.setImageResource(resId);
            }
        }
    }

    public void setTvDescTextColor(int color) {
        if (descView != null) {
            descView.setTextColor(color);
        }
    }

    /**
     * Only changes what getLabelBeanList returns; the displayed text is unaffected.
     */
    public void setZeroIsAll(boolean zeroIsAll) {
        this.zeroIsAll = zeroIsAll;
    }

    public void setRightArrow(Drawable drawable) {
        if (rightArrowView != null) {
            if (drawable == null) {
                rightArrowView.setVisibility(View.GONE);
            } else {
                rightArrowView.setVisibility(View.VISIBLE);
                rightArrowView.setImageDrawable(drawable);
            }
        }
    }
}
