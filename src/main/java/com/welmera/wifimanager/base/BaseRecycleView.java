/*
 * RecyclerView subclass that has only the (Context, AttributeSet) constructor, the one layout
 * inflation calls. Code that creates it directly must pass an AttributeSet, which may be null.
 */
package com.welmera.wifimanager.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class BaseRecycleView extends RecyclerView {

    public BaseRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
