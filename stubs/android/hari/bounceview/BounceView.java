// Stand-in for the BounceView library (not the real one, which is not served): a press scales the
// view down and a release scales it back. The touch listener returns false, so clicks still work.
package hari.bounceview;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

public class BounceView {

    private static final float PRESSED_SCALE = 0.9f;

    private BounceView() {
    }

    public static void addAnimTo(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    // Jumps to scale at once; the real library animates it.
                    v.setScaleX(PRESSED_SCALE);
                    v.setScaleY(PRESSED_SCALE);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    v.setScaleX(1f);
                    v.setScaleY(1f);
                }
                return false;
            }
        });
    }

    /** Animates the dialog's window; call it after show(), once the window has its views. */
    public static void addAnimTo(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            addAnimTo(window.getDecorView());
        }
    }
}
