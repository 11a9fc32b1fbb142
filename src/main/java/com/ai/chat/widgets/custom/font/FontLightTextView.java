/*
 * Text view that renders in the bundled R.font.light typeface. The font is applied at the end of
 * each constructor, after the XML attributes, so it takes precedence over any typeface given in
 * layout XML.
 */
package com.ai.chat.widgets.custom.font;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.hiai.chat.chatgpt.ai.chatbot.R;

public class FontLightTextView extends AppCompatTextView
{
    public FontLightTextView(@NonNull Context context) {
        super(context);
        applyFont(context);
    }

    /**
     * ResourcesCompat.getFont loads R.font.light synchronously and throws
     * Resources.NotFoundException if the id is missing.
     */
    private void applyFont(Context context) {
        Typeface customFont = ResourcesCompat.getFont(context, R.font.light);
        setTypeface(customFont);
    }

    public FontLightTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public FontLightTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
    }
}
