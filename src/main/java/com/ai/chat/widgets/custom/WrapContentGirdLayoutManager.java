/*
 * Grid layout manager with spanCount columns in GridLayoutManager's default vertical orientation,
 * adding no behavior.
 */
package com.ai.chat.widgets.custom;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Vertical grid of the discover list.
 */
public class WrapContentGirdLayoutManager extends GridLayoutManager {

    public WrapContentGirdLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
