// Stand-in for the TitleBar library's TitleBar (com.hjq.bar, not served here): a left part, a title
// and a right item in a row, their words from the layout's title and rightTitle attributes; a tap on
// each part reports that part's view to the OnTitleBarListener.
package com.hjq.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleBar extends LinearLayout {

    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightView;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        leftView = addPart(null, 0);
        titleView = addPart(array.getString(R.styleable.TitleBar_title), 1);
        rightView = addPart(array.getString(R.styleable.TitleBar_rightTitle), 0);
        array.recycle();
        titleView.setGravity(Gravity.CENTER);
    }

    private TextView addPart(CharSequence text, float weight) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, 0, padding, 0);
        addView(view, new LayoutParams(weight > 0 ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, weight));
        view.setGravity(Gravity.CENTER_VERTICAL);
        return view;
    }

    public void setOnTitleBarListener(final OnTitleBarListener listener) {
        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLeftClick(v);
            }
        });
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTitleClick(v);
            }
        });
        rightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRightClick(v);
            }
        });
    }
}
