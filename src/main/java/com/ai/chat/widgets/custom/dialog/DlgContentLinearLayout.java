/*
 * Lets a touch reach its children until the finger moves past the touch slop, then intercepts the
 * rest of the gesture. Once it has intercepted, onTouchEvent checks on release whether the drag
 * was mainly downward and logs it. That check uses the down point recorded during interception.
 */
package com.ai.chat.widgets.custom.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.util.LogUtils;

import listener.CloseListener;

public class DlgContentLinearLayout extends LinearLayout {

    private float downX;
    private float downY;
    private boolean moved;


    public DlgContentLinearLayout(Context context) {
        super(context);
    }

    public DlgContentLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DlgContentLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // getAction is not masked, so down and up actions from extra fingers fall to default and
        // leave moved unchanged.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:

                int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                // Movement along either axis that reaches the slop counts as a move. Returning
                // true then takes the gesture from the child, which receives ACTION_CANCEL.
                if (Math.abs(downX - ev.getX()) >= touchSlop || Math.abs(downY - ev.getY()) >= touchSlop) {
                    moved = true;
                } else {
                    moved = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                moved = false;
                break;
            default:
                break;
        }
        return moved;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // Claiming DOWN keeps the rest of the gesture coming here when no child took it.
                return true;
            case MotionEvent.ACTION_UP:

                int disX = (int) (event.getX() - downX);
                int disY = (int) (event.getY() - downY);
                int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

                // A downward swipe must move down, travel more than twice as far vertically as
                // sideways, and go past the slop. With a slop of 24, dx 10 and dy 40 qualifies,
                // but dx 25 and dy 40 does not.
                if (disY > 0 && Math.abs(disY) > Math.abs(disX) * 2
                        && disY > touchSlop) {
                    LogUtils.logDebug("下滑动");
                }

                break;
        }
        return super.onTouchEvent(event);
    }

    public void setCloseListener(CloseListener closeListener) {

    }
}
