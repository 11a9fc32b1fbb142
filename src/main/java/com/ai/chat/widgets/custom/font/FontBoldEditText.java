/*
 * Edit text in the bold font that keeps the cursor collapsed. Each constructor applies the font
 * and places the cursor after any text from XML. onSelectionChanged forces the cursor to the end
 * while the view is disabled or unfocused. Otherwise it collapses any range to its end, so text
 * cannot be range-selected.
 */
package com.ai.chat.widgets.custom.font;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.res.ResourcesCompat;

import com.hiai.chat.chatgpt.ai.chatbot.R;

@SuppressLint("AppCompatCustomView")
public class FontBoldEditText extends AppCompatEditText{

    public FontBoldEditText(Context context) {
        super(context);

        applyFont(context);
        setSelection(getText().length());
    }

    private void applyFont(Context context) {
        // Loads R.font.bold through ResourcesCompat, which throws Resources.NotFoundException for
        // an unknown id.
        Typeface customFont = ResourcesCompat.getFont(context, R.font.bold);
        setTypeface(customFont);
    }

    /**
     * Dragging a range from 2 to 7 while focused leaves a single cursor at 7. The clamp keeps
     * selEnd within the text length.
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        try{
            if (! isEnabled() || ! hasFocus() || ! hasFocusable()) {
                setSelection(getText().length());
                return;
            }

            if (selEnd > getText().length()) {
                selEnd = getText().length();
            }
            setSelection(selEnd);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public FontBoldEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
        setSelection(getText().length());

    }

    public FontBoldEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont(context);
        setSelection(getText().length());
    }
}
