/*
 * Makes a title-less dialog whose content is one view, docked to the bottom edge at full width and
 * content height; the private constructor leaves the Builder as the only way to create one.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A dialog showing one view at the bottom of the screen.
 */
public class BottomDialog extends Dialog {
    private BottomDialog(Context context, View view) {
        super(context);
        // The platform requires window features to be requested before content is added, so this
        // must precede setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        getWindow().setGravity(Gravity.BOTTOM);
        // Full width with wrapped height, so the dialog spans the screen while its height follows
        // the view.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static class Builder {
        private final Context context;
        private View view;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public BottomDialog build() {
            return new BottomDialog(context, view);
        }
    }
}
