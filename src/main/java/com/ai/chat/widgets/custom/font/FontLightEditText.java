/*
 * Edit text in the light font, built on the platform EditText rather than AppCompatEditText, which
 * the lint suppression permits. Unlike the bold, medium and regular edit texts, it leaves the
 * cursor and selection alone and offers only one- and two-argument constructors.
 */
package com.ai.chat.widgets.custom.font;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.hiai.chat.chatgpt.ai.chatbot.R;

@SuppressLint("AppCompatCustomView")
public class FontLightEditText extends EditText
{
    public FontLightEditText(@NonNull Context context) {
        super(context);
        applyFont(context);
    }

    /**
     * Runs after the superclass constructor, so this typeface replaces one set in XML.
     */
    private void applyFont(Context context) {
        Typeface customFont = ResourcesCompat.getFont(context, R.font.light);
        setTypeface(customFont);
    }

    public FontLightEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }
}
