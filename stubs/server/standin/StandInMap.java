/*
 * Unlike a real GoogleMap, whose markers, shapes and camera are kept by the Google Play services
 * renderer, every change here lands in plain fields of one StandInMap. Each StandInMap is found
 * through static tables keyed by owner identity, and those tables are emptied the first time they
 * are read under a new Robolectric Application, so one test's maps are not seen by the next. A tap
 * on the empty view reaches no listener; taps and gestures come only from the test calling
 * clickMarker, clickMap, longClickMap or userMovesCamera.
 */
package standin;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.PinConfig;
import com.google.android.gms.maps.model.Polyline;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Google Maps renderer, which Robolectric cannot run: on a device,
 * SupportMapFragment and MapView load the map from the Google Play services APK and hand the app's
 * OnMapReadyCallback a GoogleMap drawn by it; under Robolectric there is no such APK and
 * getMapAsync never calls back. The shadows in this package (ShadowSupportMapFragment,
 * ShadowMapView, ShadowCameraUpdateFactory, ShadowBitmapDescriptorFactory, named in
 * src/test/resources/robolectric.properties) give the app a real {@link GoogleMap} built on a
 * stand-in delegate ({@link StandInMapDelegate}) that draws nothing and records what the app does
 * to the map: one StandInMap per map fragment or map view.
 *
 * <p>Tests read it: {@code StandInMap.last()} (the most recently created map) or
 * {@code StandInMap.of(fragment)}, then {@link #markers()}, {@link #circles()}, {@link #polylines()}
 * (what is on the map now; {@code all...()} keeps removed ones too), {@link #camera()},
 * {@link #target()}, {@link #zoom()}, {@link #cameraMoves()}, {@link #uiSettings()},
 * {@link #isMyLocationEnabled()}, {@link #listeners()}, {@link #clearCount()}. They act as the user
 * would on the map with {@link #clickMarker}, {@link #clickMap}, {@link #longClickMap},
 * {@link #userMovesCamera}.
 *
 * <p>Like the real map, it answers on the main thread: the ready callback (once the map's view is
 * laid out; an activity that is only created, never made visible, gets none), camera listeners,
 * map-loaded callback, animation ends and snapshots are posted to the main looper, so a test runs
 * them with {@code shadowOf(Looper.getMainLooper()).idle()}. moveCamera changes the camera at once
 * (as documented); an animateCamera lands when its posted end runs (animations take no time here).
 * What it does not do: draw tiles or markers (snapshots are a blank map-coloured bitmap), tilt or
 * bearing in the projection, polygons, ground and tile overlays, indoor maps, street view.
 */
public final class StandInMap {

    // ---- registry: one StandInMap per map fragment / map view, for the current test only ----

    private static final List<StandInMap> MAPS = new ArrayList<>();
    private static final Map<Object, StandInMap> BY_OWNER = new IdentityHashMap<>();
    /** The application the registry belongs to: Robolectric makes a new one for each test. */
    private static Application registryApp;

    /** The most recently created map (the latest fragment or map view whose getMapAsync ran). */
    public static StandInMap last() {
        List<StandInMap> maps = maps();
        if (maps.isEmpty()) {
            throw new IllegalStateException("no map yet: no SupportMapFragment/MapView called getMapAsync");
        }
        return maps.get(maps.size() - 1);
    }

    /** Every map created in this test, oldest first. */
    public static List<StandInMap> all() {
        return Collections.unmodifiableList(new ArrayList<>(maps()));
    }

    /** The map of this SupportMapFragment or MapView, or null if it never called getMapAsync. */
    public static StandInMap of(Object fragmentOrMapView) {
        maps();
        return BY_OWNER.get(fragmentOrMapView);
    }

    static StandInMap forOwner(Object owner) {
        maps();
        StandInMap map = BY_OWNER.get(owner);
        if (map == null) {
            map = new StandInMap(owner);
            BY_OWNER.put(owner, map);
            MAPS.add(map);
        }
        return map;
    }

    /** The maps of this test: those of an earlier test (an earlier application) are forgotten. */
    private static List<StandInMap> maps() {
        Application app = RuntimeEnvironment.getApplication();
        if (registryApp != app) {
            MAPS.clear();
            BY_OWNER.clear();
            registryApp = app;
        }
        return MAPS;
    }

    // ---- state ----

    final Object owner;
    final Handler main = new Handler(Looper.getMainLooper());
    final StandInMapDelegate delegate;
    final GoogleMap googleMap;

    final List<MarkerRecord> markers = new ArrayList<>();
    final List<CircleRecord> circles = new ArrayList<>();
    final List<PolylineRecord> polylines = new ArrayList<>();
    final List<CameraMove> cameraMoves = new ArrayList<>();
    final Map<String, Boolean> uiSettings = new LinkedHashMap<>();
    /** Listener name -> the library's wrapper around the app's listener (null when cleared). */
    final Map<String, Object> listeners = new LinkedHashMap<>();

    CameraPosition camera = new CameraPosition(new LatLng(0, 0), StandInMapDelegate.MIN_ZOOM, 0, 0);
    final int[] padding = new int[4];
    boolean myLocationEnabled;
    int mapType = GoogleMap.MAP_TYPE_NORMAL;
    int clearCount;
    int readyCount;
    int mapLoadedCount;
    int snapshotCount;
    float minZoomPreference = StandInMapDelegate.MIN_ZOOM;
    float maxZoomPreference = StandInMapDelegate.MAX_ZOOM;
    LatLngBounds cameraTargetBounds;
    String contentDescription;
    int nextId;

    private StandInMap(Object owner) {
        this.owner = owner;
        for (String name : new String[] {"compass", "indoorLevelPicker", "mapToolbar", "myLocationButton",
                "rotateGestures", "scrollGestures", "scrollGesturesDuringRotateOrZoom", "tiltGestures",
                "zoomGestures"}) {
            uiSettings.put(name, true);
        }
        uiSettings.put("zoomControls", false);
        this.delegate = new StandInMapDelegate(this);
        this.googleMap = new GoogleMap(delegate);
    }

    /**
     * getMapAsync: the callback gets this map's GoogleMap on the main looper once the map's view
     * exists, is attached to its window and has been laid out (so the projection and
     * newLatLngBounds have the map's size, as on a device showing the map).
     */
    void deliver(OnMapReadyCallback callback) {
        whenViewLaidOut(() -> {
            readyCount++;
            callback.onMapReady(googleMap);
        });
    }

    private void whenViewLaidOut(Runnable then) {
        View v = view();
        if (v == null && owner instanceof Fragment) { // the fragment's view is not created yet
            LiveData<LifecycleOwner> views = ((Fragment) owner).getViewLifecycleOwnerLiveData();
            views.observeForever(new Observer<LifecycleOwner>() {
                @Override
                public void onChanged(LifecycleOwner viewOwner) {
                    if (viewOwner == null) return;
                    views.removeObserver(this);
                    whenViewLaidOut(then);
                }
            });
            return;
        }
        if (v == null || v.isLaidOut()) {
            main.post(then);
            return;
        }
        if (!v.isAttachedToWindow()) {
            v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    view.removeOnAttachStateChangeListener(this);
                    whenViewLaidOut(then);
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                }
            });
            return;
        }
        v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                v.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                main.post(then);
            }
        });
    }

    // ---- read API for tests ----

    /** The SupportMapFragment or MapView this map belongs to. */
    public Object owner() {
        return owner;
    }

    /** The GoogleMap handed to the app's OnMapReadyCallback. */
    public GoogleMap googleMap() {
        return googleMap;
    }

    /** How many times an OnMapReadyCallback was called with this map. */
    public int readyCount() {
        return readyCount;
    }

    /** Markers on the map now (not removed, not cleared), in the order they were added. */
    public List<MarkerRecord> markers() {
        return live(markers);
    }

    /** Every marker ever added, removed ones included. */
    public List<MarkerRecord> allMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    public List<CircleRecord> circles() {
        return live(circles);
    }

    public List<CircleRecord> allCircles() {
        return Collections.unmodifiableList(new ArrayList<>(circles));
    }

    public List<PolylineRecord> polylines() {
        return live(polylines);
    }

    public List<PolylineRecord> allPolylines() {
        return Collections.unmodifiableList(new ArrayList<>(polylines));
    }

    /** The marker whose info window is open, or null. */
    public MarkerRecord infoWindowMarker() {
        for (MarkerRecord m : markers) {
            if (!m.removed && m.infoWindowShown) return m;
        }
        return null;
    }

    public CameraPosition camera() {
        return camera;
    }

    public LatLng target() {
        return camera.target;
    }

    public float zoom() {
        return camera.zoom;
    }

    /** Every moveCamera / animateCamera the app asked for, and user gestures, oldest first. */
    public List<CameraMove> cameraMoves() {
        return Collections.unmodifiableList(new ArrayList<>(cameraMoves));
    }

    /** UiSettings as the app left them: compass, zoomControls, mapToolbar, zoomGestures, ... */
    public Map<String, Boolean> uiSettings() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(uiSettings));
    }

    public boolean uiSetting(String name) {
        Boolean value = uiSettings.get(name);
        if (value == null) throw new IllegalArgumentException("no UiSettings flag " + name + ": " + uiSettings.keySet());
        return value;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** Map padding as set by the app: left, top, right, bottom. */
    public int[] padding() {
        return padding.clone();
    }

    public int mapType() {
        return mapType;
    }

    /** How many times the app called GoogleMap.clear(). */
    public int clearCount() {
        return clearCount;
    }

    /** How many times an OnMapLoadedCallback was called. */
    public int mapLoadedCount() {
        return mapLoadedCount;
    }

    /** How many snapshots the app asked for. */
    public int snapshotCount() {
        return snapshotCount;
    }

    /**
     * The listeners the app has set now, by name: cameraIdle, cameraMove, cameraMoveStarted,
     * cameraMoveCanceled, cameraChange, markerClick, markerDrag, mapClick, mapLongClick, mapLoaded,
     * infoWindowAdapter, infoWindowClick, infoWindowLongClick, infoWindowClose, circleClick,
     * polylineClick, myLocationButtonClick, myLocationClick, myLocationChange, poiClick.
     */
    public Set<String> listeners() {
        Set<String> names = new LinkedHashSet<>();
        for (Map.Entry<String, Object> e : listeners.entrySet()) {
            if (e.getValue() != null) names.add(e.getKey());
        }
        return names;
    }

    public boolean hasListener(String name) {
        return listeners.get(name) != null;
    }

    /** Width and height of the map's view in pixels (0 before layout). */
    public int viewWidth() {
        View v = view();
        return v == null ? 0 : v.getWidth();
    }

    public int viewHeight() {
        View v = view();
        return v == null ? 0 : v.getHeight();
    }

    /** Where a point of the map is on the map view now, in pixels (as Projection.toScreenLocation). */
    public Point toScreen(LatLng latLng) {
        return delegate.toScreen(latLng);
    }

    // ---- what the user does on the map ----

    /**
     * The user taps a marker: the app's OnMarkerClickListener runs; if there is none or it returns
     * false, the map does its default (camera to the marker, its info window opens). Returns
     * whether the app's listener consumed the click.
     */
    public boolean clickMarker(MarkerRecord marker) {
        // A hidden or removed marker cannot be tapped on a device, so this helper throws instead
        // of sending the tap to the map.
        if (marker.removed || !marker.visible) {
            throw new IllegalStateException("marker " + marker.id + " is not on the map");
        }
        boolean consumed = false;
        Object listener = listeners.get("markerClick");
        if (listener != null) {
            // The app's OnMarkerClickListener is called straight away on whatever thread the test
            // uses, where a device calls it on the main thread from a touch event.
            consumed = StandInMapDelegate.call(() ->
                    ((com.google.android.gms.maps.internal.zzav) listener).zzb(marker.delegate));
        }
        if (!consumed) {
            delegate.animate(new CameraRequest(CameraRequest.Kind.LAT_LNG).latLng(marker.position),
                    -1, null, false);
            delegate.showInfoWindow(marker);
        }
        return consumed;
    }

    /** The user taps the map (not a marker): the app's OnMapClickListener runs; info windows close. */
    public void clickMap(LatLng point) {
        for (MarkerRecord m : markers) {
            if (m.infoWindowShown) delegate.hideInfoWindow(m, true);
        }
        Object listener = listeners.get("mapClick");
        if (listener != null) {
            // As in clickMarker, the app's OnMapClickListener runs synchronously on the caller's
            // thread rather than on the main thread from a touch.
            StandInMapDelegate.run(() -> ((com.google.android.gms.maps.internal.zzan) listener).zzb(point));
        }
    }

    /** The user long-presses the map: the app's OnMapLongClickListener runs. */
    public void longClickMap(LatLng point) {
        Object listener = listeners.get("mapLongClick");
        if (listener != null) {
            // The long-click listener is likewise called at once on the caller's thread, with no
            // press duration involved.
            StandInMapDelegate.run(() -> ((com.google.android.gms.maps.internal.zzar) listener).zzb(point));
        }
    }

    /**
     * The user pans/zooms the map with a gesture to this target and zoom: camera move started
     * (REASON_GESTURE), move, change and idle reach the app's listeners on the main looper.
     */
    public void userMovesCamera(LatLng target, float zoom) {
        delegate.gesture(target, zoom);
    }

    // ---- helpers ----

    View view() {
        if (owner instanceof Fragment) return ((Fragment) owner).getView();
        if (owner instanceof View) return (View) owner;
        return null;
    }

    Context context() {
        if (owner instanceof Fragment && ((Fragment) owner).getContext() != null) {
            return ((Fragment) owner).getContext();
        }
        if (owner instanceof View) return ((View) owner).getContext();
        return RuntimeEnvironment.getApplication();
    }

    private static <T extends Shape> List<T> live(List<T> all) {
        List<T> out = new ArrayList<>();
        for (T shape : all) {
            if (!shape.removed) out.add(shape);
        }
        return Collections.unmodifiableList(out);
    }

    @Override
    public String toString() {
        return "StandInMap{owner=" + owner.getClass().getSimpleName() + ", camera=" + camera
                + ", markers=" + markers() + ", circles=" + circles() + ", polylines=" + polylines() + "}";
    }

    // ---- records ----

    /** What a map object has in common: an id ("m0", "c1", "pl2"), tag, visibility, removal. */
    public abstract static class Shape {
        final String id;
        Object tag;
        boolean visible = true;
        boolean removed;
        float zIndex;
        boolean clickable;

        Shape(String id) {
            this.id = id;
        }

        public String id() {
            return id;
        }

        public Object tag() {
            return tag;
        }

        public boolean visible() {
            return visible;
        }

        /** Removed by remove() or GoogleMap.clear(). */
        public boolean removed() {
            return removed;
        }

        public float zIndex() {
            return zIndex;
        }

        public boolean clickable() {
            return clickable;
        }
    }

    /** A marker as the app set it up. */
    public static final class MarkerRecord extends Shape {
        LatLng position;
        Icon icon;
        String title;
        String snippet;
        float anchorU = 0.5f;
        float anchorV = 1f;
        float infoWindowAnchorU = 0.5f;
        float infoWindowAnchorV;
        float alpha = 1f;
        float rotation;
        boolean flat;
        boolean draggable;
        boolean infoWindowShown;
        View infoWindowView;
        View iconView;
        StandInMapObjects.MarkerDelegate delegate;

        MarkerRecord(String id) {
            super(id);
        }

        public LatLng position() {
            return position;
        }

        public Icon icon() {
            return icon;
        }

        public String title() {
            return title;
        }

        public String snippet() {
            return snippet;
        }

        public float anchorU() {
            return anchorU;
        }

        public float anchorV() {
            return anchorV;
        }

        public float alpha() {
            return alpha;
        }

        public float rotation() {
            return rotation;
        }

        public boolean flat() {
            return flat;
        }

        public boolean draggable() {
            return draggable;
        }

        public boolean infoWindowShown() {
            return infoWindowShown;
        }

        /** The view the app's InfoWindowAdapter gave for the open info window (null: default window). */
        public View infoWindowView() {
            return infoWindowView;
        }

        /** A Marker on this record, equal to the app's own Marker object for it. */
        public Marker marker() {
            return new Marker(delegate);
        }

        @Override
        public String toString() {
            return "Marker{" + id + " at " + position + ", icon=" + icon + ", z=" + zIndex + ", tag=" + tag
                    + (visible ? "" : ", hidden") + (removed ? ", removed" : "") + (title == null ? "" : ", title=" + title)
                    + (infoWindowShown ? ", info window open" : "") + "}";
        }
    }

    /** A circle as the app set it up. */
    public static final class CircleRecord extends Shape {
        LatLng center;
        double radius;
        int strokeColor = 0xff000000;
        int fillColor;
        float strokeWidth = 10f;
        List<com.google.android.gms.maps.model.PatternItem> strokePattern;
        StandInMapObjects.CircleDelegate delegate;

        CircleRecord(String id) {
            super(id);
        }

        public LatLng center() {
            return center;
        }

        /** Radius in metres. */
        public double radius() {
            return radius;
        }

        public int strokeColor() {
            return strokeColor;
        }

        public int fillColor() {
            return fillColor;
        }

        public float strokeWidth() {
            return strokeWidth;
        }

        /** A Circle on this record, equal to the app's own Circle object for it. */
        public Circle circle() {
            return new Circle(delegate);
        }

        @Override
        public String toString() {
            return "Circle{" + id + " at " + center + ", radius=" + radius + "m, z=" + zIndex
                    + (visible ? "" : ", hidden") + (removed ? ", removed" : "") + "}";
        }
    }

    /** A polyline as the app set it up. */
    public static final class PolylineRecord extends Shape {
        List<LatLng> points = new ArrayList<>();
        int color = 0xff000000;
        float width = 10f;
        boolean geodesic;
        int jointType;
        com.google.android.gms.maps.model.Cap startCap = new com.google.android.gms.maps.model.ButtCap();
        com.google.android.gms.maps.model.Cap endCap = new com.google.android.gms.maps.model.ButtCap();
        List<com.google.android.gms.maps.model.PatternItem> pattern;
        List<com.google.android.gms.maps.model.StyleSpan> spans = new ArrayList<>();
        StandInMapObjects.PolylineDelegate delegate;

        PolylineRecord(String id) {
            super(id);
        }

        public List<LatLng> points() {
            return Collections.unmodifiableList(new ArrayList<>(points));
        }

        public int color() {
            return color;
        }

        public float width() {
            return width;
        }

        public boolean geodesic() {
            return geodesic;
        }

        /** A Polyline on this record, equal to the app's own Polyline object for it. */
        public Polyline polyline() {
            return new Polyline(delegate);
        }

        @Override
        public String toString() {
            return "Polyline{" + id + ", " + points.size() + " points, z=" + zIndex
                    + (visible ? "" : ", hidden") + (removed ? ", removed" : "") + "}";
        }
    }

    /** What a BitmapDescriptor stands for, as BitmapDescriptorFactory was asked for it. */
    public static final class Icon {
        /** "default" (defaultMarker, or no icon), "bitmap", "resource", "asset", "file", "path", "pin". */
        final String kind;
        Float hue;
        Bitmap bitmap;
        int resourceId;
        String name;
        PinConfig pinConfig;

        Icon(String kind) {
            this.kind = kind;
        }

        public String kind() {
            return kind;
        }

        /** defaultMarker(hue): the hue; defaultMarker(): null. */
        public Float hue() {
            return hue;
        }

        /** fromBitmap: the bitmap the app drew. */
        public Bitmap bitmap() {
            return bitmap;
        }

        /** fromResource: the drawable id. */
        public int resourceId() {
            return resourceId;
        }

        /** fromAsset / fromFile / fromPath: the name or path. */
        public String name() {
            return name;
        }

        public PinConfig pinConfig() {
            return pinConfig;
        }

        @Override
        public String toString() {
            switch (kind) {
                case "bitmap":
                    return "bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight();
                case "resource":
                    return "resource 0x" + Integer.toHexString(resourceId);
                case "default":
                    return hue == null ? "default" : "default hue " + hue;
                default:
                    return kind + " " + name;
            }
        }
    }

    /** A camera change: what the app (or the user's gesture) asked for and where the camera went. */
    public static final class CameraMove {
        /**
         * "move" (moveCamera), "animate" (animateCamera), "gesture" (userMovesCamera), "default"
         * (the map's own move to a tapped marker whose click the app did not consume).
         */
        final String how;
        final CameraRequest request;
        final CameraPosition from;
        CameraPosition to;
        final int durationMs;
        boolean finished;
        boolean cancelled;

        CameraMove(String how, CameraRequest request, CameraPosition from, int durationMs) {
            this.how = how;
            this.request = request;
            this.from = from;
            this.durationMs = durationMs;
        }

        public String how() {
            return how;
        }

        public boolean animated() {
            return "animate".equals(how);
        }

        public CameraRequest request() {
            return request;
        }

        public CameraPosition from() {
            return from;
        }

        /** Where the camera ended (null while an animation has not landed, or if it was cancelled). */
        public CameraPosition to() {
            return to;
        }

        /** animateCamera's duration in ms, -1 when none was given. */
        public int durationMs() {
            return durationMs;
        }

        public boolean finished() {
            return finished;
        }

        public boolean cancelled() {
            return cancelled;
        }

        @Override
        public String toString() {
            return how + " " + request + " -> " + (cancelled ? "cancelled" : String.valueOf(to));
        }
    }

    /** What a CameraUpdate from CameraUpdateFactory asks for. */
    public static final class CameraRequest {
        public enum Kind {
            CAMERA_POSITION, LAT_LNG, LAT_LNG_ZOOM, LAT_LNG_BOUNDS, LAT_LNG_BOUNDS_SIZED, SCROLL_BY, ZOOM_BY,
            ZOOM_IN, ZOOM_OUT, ZOOM_TO
        }

        final Kind kind;
        CameraPosition position;
        LatLng latLng;
        float zoom;
        LatLngBounds bounds;
        int padding;
        int width;
        int height;
        float xPixel;
        float yPixel;
        Point focus;

        CameraRequest(Kind kind) {
            this.kind = kind;
        }

        CameraRequest latLng(LatLng value) {
            this.latLng = value;
            return this;
        }

        public Kind kind() {
            return kind;
        }

        /** newCameraPosition's position. */
        public CameraPosition position() {
            return position;
        }

        /** newLatLng / newLatLngZoom's target. */
        public LatLng latLng() {
            return latLng;
        }

        /** newLatLngZoom / zoomTo's zoom, zoomBy's amount. */
        public float zoom() {
            return zoom;
        }

        /** newLatLngBounds's bounds. */
        public LatLngBounds bounds() {
            return bounds;
        }

        public int padding() {
            return padding;
        }

        @Override
        public String toString() {
            switch (kind) {
                case CAMERA_POSITION:
                    return "newCameraPosition(" + position + ")";
                case LAT_LNG:
                    return "newLatLng(" + latLng + ")";
                case LAT_LNG_ZOOM:
                    return "newLatLngZoom(" + latLng + ", " + zoom + ")";
                case LAT_LNG_BOUNDS:
                    return "newLatLngBounds(" + bounds + ", " + padding + ")";
                case LAT_LNG_BOUNDS_SIZED:
                    return "newLatLngBounds(" + bounds + ", " + width + ", " + height + ", " + padding + ")";
                case SCROLL_BY:
                    return "scrollBy(" + xPixel + ", " + yPixel + ")";
                case ZOOM_BY:
                    return "zoomBy(" + zoom + (focus == null ? "" : ", " + focus) + ")";
                case ZOOM_TO:
                    return "zoomTo(" + zoom + ")";
                default:
                    return kind.name().toLowerCase();
            }
        }
    }
}
