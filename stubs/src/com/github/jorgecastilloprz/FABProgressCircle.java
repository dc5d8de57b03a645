package com.github.jorgecastilloprz;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Stand-in for the FABProgressCircle library (not served as a usable jar): a FrameLayout around the
 * button, with a progress ring that show() and hide() show and hide.
 */
public class FABProgressCircle extends FrameLayout {
    private final ProgressBar ring;

    public FABProgressCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A plain indeterminate ProgressBar stands in for the library's arc animated around the
        // button.
        ring = new ProgressBar(context);
        ring.setIndeterminate(true);
        ring.setVisibility(GONE);
        addView(ring, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void show() {
        ring.setVisibility(VISIBLE);
    }

    public void hide() {
        ring.setVisibility(GONE);
    }
}
