/*
 * Builds a title bar by inflating title_layout into itself, then filling the title and the
 * right-side text from the titleText and rightText XML attributes. Callers attach the back and
 * right-view click handlers afterwards through the two setters.
 */
package com.telmelor.base.lib.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmelor.base.R;

/**
 * 标题栏：返回、标题、右侧操作（app:titleText、app:rightText）
 */
public class TitleLayout extends LinearLayout {
    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.color.primary);
        LayoutInflater.from(context).inflate(R.layout.title_layout, this);
        // A missing attribute gives a null string, which leaves that text view empty. The array is
        // recycled only after both reads, since it cannot be used afterwards.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleLayout);
        ((TextView) findViewById(R.id.title_text)).setText(array.getString(R.styleable.TitleLayout_titleText));
        ((TextView) findViewById(R.id.title_right)).setText(array.getString(R.styleable.TitleLayout_rightText));
        array.recycle();
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        findViewById(R.id.title_back).setOnClickListener(listener);
    }

    public void setOnRightClickListener(View.OnClickListener listener) {
        findViewById(R.id.title_right).setOnClickListener(listener);
    }
}
