/*
 * Shows a typing indicator: three dots that bob up and down in a staggered wave. Construction
 * inflates the layout, finds the dots and spacers, and builds one AnimatorSet. The set swings each
 * dot's translationY between +3 dp and -3 dp in an endless reversing loop, with the second and
 * third dots delayed by 100 and 200 ms. show and hide pair visibility changes with start and stop,
 * and the animating flag keeps the set from being started or ended twice.
 */
package com.ai.chat.widgets.custom;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;

import com.hiai.chat.chatgpt.ai.chatbot.R;

import java.util.ArrayList;

import app.util.ActionBarUtil;

public class MsgInputtingLayout extends FrameLayout {
    private View dot1, dot2, dot3;
    private Space space1, space2;
    private LinearLayout rootLayout;
    private ArrayList<Animator> animators;
    private AnimatorSet animatorSet;
    /**
     * Only start sets this to true and only stop sets it to false; animator callbacks never change
     * it. It therefore reflects the calls made here rather than the set's own running state.
     */
    private boolean animating = false;

    public MsgInputtingLayout(Context context) {
        super(context);
        initViews(context, null);
    }

    public MsgInputtingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public MsgInputtingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        // In the layout editor nothing is inflated, so the view fields and animatorSet stay null.
        if (isInEditMode()) {
            return;
        }

        LayoutInflater.from(context).inflate(R.layout.layout_msg_inputting, this);
        dot1 = findViewById(R.id.view_1);
        dot2 = findViewById(R.id.view_2);
        dot3 = findViewById(R.id.view_3);

        space1 = findViewById(R.id.space_1);
        space2 = findViewById(R.id.space_2);
        rootLayout = findViewById(R.id.layout_root);

        // Each dot travels from offset below its resting spot to offset above it. For example, 3
        // dp at density 2 is 6 px, so each dot swings 12 px in total.
        int offset = ActionBarUtil.dpToPx(context, 3F);
        animatorSet = new AnimatorSet();
        ObjectAnimator dot1Animator = ObjectAnimator.ofFloat(dot1, "translationY", offset, -offset);
        dot1Animator.setDuration(500);
        // INFINITE repeats forever; REVERSE makes each 500 ms leg alternate up and down.
        dot1Animator.setRepeatCount(ValueAnimator.INFINITE);
        dot1Animator.setRepeatMode(ValueAnimator.REVERSE);

        ObjectAnimator dot2Animator = ObjectAnimator.ofFloat(dot2, "translationY", offset, -offset);
        dot2Animator.setDuration(500);
        // The delays of 0, 100 and 200 ms start dot1, dot2 and dot3 in turn, so the bounce ripples
        // across them.
        dot2Animator.setStartDelay(100);
        dot2Animator.setRepeatCount(ValueAnimator.INFINITE);
        dot2Animator.setRepeatMode(ValueAnimator.REVERSE);

        ObjectAnimator dot3Animator = ObjectAnimator.ofFloat(dot3, "translationY", offset, -offset);
        dot3Animator.setDuration(500);
        dot3Animator.setStartDelay(200);
        dot3Animator.setRepeatCount(ValueAnimator.INFINITE);
        dot3Animator.setRepeatMode(ValueAnimator.REVERSE);

        animators = new ArrayList<>();
        animators.add(dot1Animator);
        animators.add(dot2Animator);
        animators.add(dot3Animator);
        animatorSet.playTogether(animators);
    }

    public void hide() {
        stop();
        setVisibility(View.GONE);
    }

    public void clearBackground() {
        if (rootLayout != null) {
            rootLayout.setBackground(null);
        }
    }

    public boolean isAnimating() {
        return animating;
    }

    public void show() {
        setVisibility(View.VISIBLE);
        start();
    }

    public void start() {
        if (!isAnimating()) {
            animatorSet.start();
            animating = true;
        }
    }

    /**
     * end() runs only after start has run, so calling stop on an indicator that is already stopped
     * does nothing.
     */
    public void stop() {
        if (isAnimating()) {
            animatorSet.end();
            animating = false;
        }
    }

    /**
     * The width is in pixels, and both spacers get the same value. The LayoutParams are edited in
     * place, so the change appears on the next layout pass.
     */
    public void setSpace(int width) {
        if (space1 != null) {
            space1.getLayoutParams().width = width;
        }
        if (space2 != null) {
            space2.getLayoutParams().width = width;
        }
    }
}
