/*
 * A text view that adds no behaviour of its own: each of its three constructors passes its
 * arguments unchanged to the matching AppCompatTextView constructor.
 */
package com.event.esy_share.activity;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class MyCustomTextview extends AppCompatTextView {

    public MyCustomTextview(Context context) {
        super(context);
    }

    public MyCustomTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCustomTextview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
