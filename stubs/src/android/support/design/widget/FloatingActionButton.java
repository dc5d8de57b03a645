package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Stand-in for the design library's floating action button (not served as a usable jar): an ImageButton.
 */
public class FloatingActionButton extends ImageButton {
    /**
     * A bare ImageButton, without the design library's show() and hide().
     */
    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
