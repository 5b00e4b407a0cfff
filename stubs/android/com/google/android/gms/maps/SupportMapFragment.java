// Stand-in for Google Maps' map fragment (not the real library: maps render in Google Play
// services, which nothing here has). Inflatable from a layout's <fragment>; shows an empty view and
// hands its one GoogleMap, which only records what is drawn, to getMapAsync's callback.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shows nothing, unlike the real fragment, which draws the map here.
        return new FrameLayout(inflater.getContext());
    }

    /** Calls back on the main thread, after the current work there. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        // Takes any calling thread; the real one needs the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
