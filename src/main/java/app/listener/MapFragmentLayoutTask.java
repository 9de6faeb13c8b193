/*
 * Sets the map's bottom padding to a layout's current height, so the map's controls and centre are
 * kept above that area. Both action values run the same code.
 */
package app.listener;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solnonia.mytracker.view.MapFragment;

import com.google.android.gms.maps.GoogleMap;

public final class MapFragmentLayoutTask implements Runnable {
    public final int action;
    public final MapFragment fragment;
    public final ConstraintLayout layout;

    /**
     * fragment.map must already be set when run is called.
     */
    public MapFragmentLayoutTask(MapFragment mapFragment, ConstraintLayout constraintLayout, int i) {
        this.action = i;
        this.fragment = mapFragment;
        this.layout = constraintLayout;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                MapFragment fragment = this.fragment;
                ConstraintLayout constraintLayout = this.layout;
                // The height is read when run executes; a view that has not been laid out yet
                // reports 0, which leaves no bottom padding.
                int height = constraintLayout.getHeight();
                GoogleMap map = fragment.map;
                map.setPadding(0, 0, 0, height);
                return;
            }
            default: {
                MapFragment fragment = this.fragment;
                ConstraintLayout constraintLayout = this.layout;
                int height = constraintLayout.getHeight();
                GoogleMap map = fragment.map;
                map.setPadding(0, 0, 0, height);
                return;
            }
        }
    }
}
