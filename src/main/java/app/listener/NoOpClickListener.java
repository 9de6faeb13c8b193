/*
 * A click listener whose onClick does nothing; its constructor ignores the mode it is given.
 */
package app.listener;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {

    public NoOpClickListener(int mode) {
    }

    @Override
    public final void onClick(View it) {
        // Intentionally does nothing.
    }
}
