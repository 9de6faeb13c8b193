/*
 * Answers GoogleMap's delegate calls from a StandInMap record and draws nothing. Camera updates
 * are worked out in Web Mercator over the map view's size and padding, stored in the record and
 * logged as moves. The camera listeners are then called in posts to the record's main looper.
 * Markers, circles and polylines become records with their own delegates, and listeners and UI
 * settings are kept by name in the record's maps. Snapshots come back as blank bitmaps in the
 * background colour.
 */
package standin;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzae;
import com.google.android.gms.internal.maps.zzah;
import com.google.android.gms.internal.maps.zzam;
import com.google.android.gms.internal.maps.zzap;
import com.google.android.gms.internal.maps.zzau;
import com.google.android.gms.internal.maps.zzl;
import com.google.android.gms.internal.maps.zzs;
import com.google.android.gms.internal.maps.zzv;
import com.google.android.gms.internal.maps.zzy;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.ILocationSourceDelegate;
import com.google.android.gms.maps.internal.IProjectionDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.internal.zzat;
import com.google.android.gms.maps.internal.zzbw;
import com.google.android.gms.maps.internal.zzd;
import com.google.android.gms.maps.internal.zzi;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.FeatureLayerOptions;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.List;

import standin.StandInMap.CameraRequest;

/**
 * Stand-in for the Google Maps renderer's map (the IGoogleMapDelegate that Play services gives a
 * GoogleMap on a device), which Robolectric cannot run. It draws nothing: it keeps the camera, the
 * markers, circles and polylines, settings and listeners in its {@link StandInMap} record, and
 * answers GoogleMap's calls from there (camera, projection in Web Mercator over the map view's
 * size, UiSettings, snapshots). Listener wrappers are the library's own (GoogleMap wraps each app
 * listener); the obfuscated interface names are those of play-services-maps 19.0.0.
 */
final class StandInMapDelegate implements IGoogleMapDelegate {

    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;
    /** Map background (the colour a snapshot of this undrawn map has). */
    static final int MAP_BACKGROUND = 0xffe5e3df;

    /** GoogleMap.OnCameraMoveStartedListener reasons. */
    private static final int REASON_GESTURE = 1;
    private static final int REASON_API_ANIMATION = 2;
    private static final int REASON_DEVELOPER_ANIMATION = 3;

    private final StandInMap map;
    private final UiSettingsDelegate uiSettings = new UiSettingsDelegate();
    private final ProjectionDelegate projection = new ProjectionDelegate();
    /** Animations asked for whose end has not run yet. */
    private final List<Animation> pending = new ArrayList<>();

    StandInMapDelegate(StandInMap map) {
        this.map = map;
    }

    // ---- RemoteException plumbing for calls into the library's listener wrappers ----

    interface RemoteRunnable {
        void run() throws RemoteException;
    }

    interface RemoteCall<T> {
        T call() throws RemoteException;
    }

    static void run(RemoteRunnable r) {
        try {
            r.run();
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    static <T> T call(RemoteCall<T> c) {
        try {
            return c.call();
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    // ---- camera ----

    @Override
    public CameraPosition getCameraPosition() {
        return map.camera;
    }

    /**
     * Always a fixed 21 here, while the real map's maximum zoom can vary with the map type and the
     * place the camera looks at.
     */
    @Override
    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    @Override
    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    @Override
    public void moveCamera(IObjectWrapper update) {
        CameraRequest request = request(update);
        cancelPending();
        StandInMap.CameraMove move = new StandInMap.CameraMove("move", request, map.camera, -1);
        map.cameraMoves.add(move);
        map.camera = apply(request, map.camera);
        move.to = map.camera;
        move.finished = true;
        postCameraEvents(REASON_DEVELOPER_ANIMATION, null);
    }

    @Override
    public void animateCamera(IObjectWrapper update) {
        animate(request(update), -1, null, true);
    }

    @Override
    public void animateCameraWithCallback(IObjectWrapper update, zzd callback) {
        animate(request(update), -1, callback, true);
    }

    @Override
    public void animateCameraWithDurationAndCallback(IObjectWrapper update, int durationMs, zzd callback) {
        animate(request(update), durationMs, callback, true);
    }

    @Override
    public void stopAnimation() {
        cancelPending();
    }

    private static CameraRequest request(IObjectWrapper update) {
        Object request = ObjectWrapper.unwrap(update);
        if (!(request instanceof CameraRequest)) {
            throw new IllegalArgumentException("not a CameraUpdate of the stand-in CameraUpdateFactory: " + request);
        }
        return (CameraRequest) request;
    }

    private static final class Animation {
        final StandInMap.CameraMove move;
        final zzd callback;

        Animation(StandInMap.CameraMove move, zzd callback) {
            this.move = move;
            this.callback = callback;
        }
    }

    /**
     * An animation: where it ends is worked out now (as the real map does; newLatLngBounds throws
     * here before layout), the camera gets there when the posted end runs.
     */
    void animate(CameraRequest request, int durationMs, zzd callback, boolean byApp) {
        CameraPosition to = apply(request, map.camera);
        cancelPending();
        StandInMap.CameraMove move = new StandInMap.CameraMove(byApp ? "animate" : "default", request, map.camera, durationMs);
        map.cameraMoves.add(move);
        Animation animation = new Animation(move, callback);
        pending.add(animation);
        fireMoveStarted(byApp ? REASON_DEVELOPER_ANIMATION : REASON_API_ANIMATION);
        // The end runs on the next main-looper turn, whatever durationMs is. The real map instead
        // moves the camera over that many milliseconds and calls onCameraMove along the way, so
        // here that listener is called only once, at the end.
        map.main.post(() -> {
            if (!pending.remove(animation)) return; // cancelled meanwhile
            map.camera = to;
            move.to = to;
            move.finished = true;
            Object moveListener = map.listeners.get("cameraMove");
            if (moveListener != null) {
                run(((com.google.android.gms.maps.internal.zzt) moveListener)::zzb);
            }
            fireCameraChange();
            if (callback != null) run(callback::zzc); // CancelableCallback.onFinish
            fireIdle();
        });
    }

    private void cancelPending() {
        if (pending.isEmpty()) return;
        List<Animation> cancelled = new ArrayList<>(pending);
        pending.clear();
        for (Animation a : cancelled) {
            a.move.cancelled = true;
            map.main.post(() -> {
                if (a.callback != null) run(a.callback::zzb); // CancelableCallback.onCancel
                Object canceled = map.listeners.get("cameraMoveCanceled");
                if (canceled != null) {
                    run(((com.google.android.gms.maps.internal.zzr) canceled)::zzb);
                }
            });
        }
    }

    void gesture(LatLng target, float zoom) {
        cancelPending();
        CameraRequest request = new CameraRequest(CameraRequest.Kind.LAT_LNG_ZOOM).latLng(target);
        request.zoom = zoom;
        StandInMap.CameraMove move = new StandInMap.CameraMove("gesture", request, map.camera, -1);
        map.cameraMoves.add(move);
        map.camera = apply(request, map.camera);
        move.to = map.camera;
        move.finished = true;
        postCameraEvents(REASON_GESTURE, null);
    }

    /** Move started now; move, change and idle posted (the camera is already where it goes). */
    private void postCameraEvents(int reason, zzd callback) {
        fireMoveStarted(reason);
        map.main.post(() -> {
            Object moveListener = map.listeners.get("cameraMove");
            if (moveListener != null) {
                run(((com.google.android.gms.maps.internal.zzt) moveListener)::zzb);
            }
            fireCameraChange();
            if (callback != null) run(callback::zzc);
            fireIdle();
        });
    }

    private void fireMoveStarted(int reason) {
        map.main.post(() -> {
            Object started = map.listeners.get("cameraMoveStarted");
            if (started != null) {
                run(() -> ((com.google.android.gms.maps.internal.zzv) started).zzb(reason));
            }
        });
    }

    private void fireCameraChange() {
        Object change = map.listeners.get("cameraChange");
        if (change != null) {
            CameraPosition position = map.camera;
            run(() -> ((com.google.android.gms.maps.internal.zzn) change).zzb(position));
        }
    }

    private void fireIdle() {
        if (!pending.isEmpty()) return; // another animation is under way
        Object idle = map.listeners.get("cameraIdle");
        if (idle != null) {
            run(((com.google.android.gms.maps.internal.zzp) idle)::zzb);
        }
    }

    /** Where a camera update takes the camera from {@code from}. */
    CameraPosition apply(CameraRequest r, CameraPosition from) {
        switch (r.kind) {
            case CAMERA_POSITION:
                return clamp(r.position.target, r.position.zoom, r.position.tilt, r.position.bearing);
            case LAT_LNG:
                return clamp(r.latLng, from.zoom, from.tilt, from.bearing);
            case LAT_LNG_ZOOM:
                return clamp(r.latLng, r.zoom, from.tilt, from.bearing);
            case ZOOM_IN:
                return clamp(from.target, from.zoom + 1, from.tilt, from.bearing);
            case ZOOM_OUT:
                return clamp(from.target, from.zoom - 1, from.tilt, from.bearing);
            case ZOOM_TO:
                return clamp(from.target, r.zoom, from.tilt, from.bearing);
            case ZOOM_BY: {
                if (r.focus == null) return clamp(from.target, from.zoom + r.zoom, from.tilt, from.bearing);
                // keep the map point under the focus where it is on screen
                LatLng focused = fromScreen(r.focus, from);
                float zoom = clampZoom(from.zoom + r.zoom);
                double scale = worldSize(zoom);
                double[] f = mercator(focused);
                double[] c = centre();
                LatLng target = unmercator(f[0] - (r.focus.x - c[0]) / scale, f[1] - (r.focus.y - c[1]) / scale);
                return clamp(target, zoom, from.tilt, from.bearing);
            }
            case SCROLL_BY: {
                double scale = worldSize(from.zoom);
                double[] t = mercator(from.target);
                return clamp(unmercator(t[0] + r.xPixel / scale, t[1] + r.yPixel / scale), from.zoom, from.tilt,
                        from.bearing);
            }
            case LAT_LNG_BOUNDS:
            case LAT_LNG_BOUNDS_SIZED: {
                double width;
                double height;
                if (r.kind == CameraRequest.Kind.LAT_LNG_BOUNDS) {
                    int w = viewWidth();
                    int h = viewHeight();
                    if (w == 0 || h == 0) {
                        throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): Map size can't"
                                + " be 0. Most likely, layout has not yet occurred for the map view.  Either wait"
                                + " until layout has occurred or use newLatLngBounds(LatLngBounds, int, int, int)"
                                + " which allows you to specify the map's dimensions.");
                    }
                    width = w - map.padding[0] - map.padding[2] - 2.0 * r.padding;
                    height = h - map.padding[1] - map.padding[3] - 2.0 * r.padding;
                } else {
                    width = r.width - 2.0 * r.padding;
                    height = r.height - 2.0 * r.padding;
                }
                if (width <= 0 || height <= 0) {
                    throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): View size is too"
                            + " small after padding is applied.");
                }
                double[] sw = mercator(r.bounds.southwest);
                double[] ne = mercator(r.bounds.northeast);
                double dx = ne[0] - sw[0];
                if (dx < 0) dx += 1; // the bounds cross the 180th meridian
                double dy = sw[1] - ne[1];
                double tile = 256 * density();
                double zx = dx == 0 ? MAX_ZOOM : Math.log(width / (dx * tile)) / Math.log(2);
                double zy = dy == 0 ? MAX_ZOOM : Math.log(height / (dy * tile)) / Math.log(2);
                LatLng centre = unmercator(sw[0] + dx / 2, (sw[1] + ne[1]) / 2);
                return clamp(centre, (float) Math.min(zx, zy), 0, 0);
            }
            default:
                throw new IllegalArgumentException(r.toString());
        }
    }

    private CameraPosition clamp(LatLng target, float zoom, float tilt, float bearing) {
        LatLngBounds limit = map.cameraTargetBounds;
        if (limit != null && !limit.contains(target)) {
            double lat = Math.max(limit.southwest.latitude, Math.min(limit.northeast.latitude, target.latitude));
            double lng = Math.max(limit.southwest.longitude, Math.min(limit.northeast.longitude, target.longitude));
            target = new LatLng(lat, lng);
        }
        return new CameraPosition(target, clampZoom(zoom), tilt, bearing);
    }

    private float clampZoom(float zoom) {
        float min = Math.max(MIN_ZOOM, map.minZoomPreference);
        float max = Math.min(MAX_ZOOM, map.maxZoomPreference);
        return Math.max(min, Math.min(max, zoom));
    }

    // ---- Web Mercator over the map view ----

    private int viewWidth() {
        View v = map.view();
        return v == null ? 0 : v.getWidth();
    }

    private int viewHeight() {
        View v = map.view();
        return v == null ? 0 : v.getHeight();
    }

    private float density() {
        return map.context().getResources().getDisplayMetrics().density;
    }

    /** The world's width in pixels at this zoom. */
    private double worldSize(float zoom) {
        return 256 * density() * Math.pow(2, zoom);
    }

    /** The screen point the camera target is drawn at: the middle of the padded map. */
    private double[] centre() {
        int[] p = map.padding;
        return new double[] {p[0] + (viewWidth() - p[0] - p[2]) / 2.0, p[1] + (viewHeight() - p[1] - p[3]) / 2.0};
    }

    /** LatLng to world coordinates in [0, 1). */
    private static double[] mercator(LatLng latLng) {
        double x = (latLng.longitude + 180) / 360;
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latLng.latitude))));
        double y = 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
        return new double[] {x, y};
    }

    private static LatLng unmercator(double x, double y) {
        double lng = x * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(lat, lng);
    }

    /**
     * This projection and fromScreen ignore the camera's tilt and bearing, unlike the real map's
     * projection, which turns and tilts screen points with the camera.
     */
    Point toScreen(LatLng latLng) {
        CameraPosition camera = map.camera;
        double scale = worldSize(camera.zoom);
        double[] t = mercator(camera.target);
        double[] p = mercator(latLng);
        double dx = p[0] - t[0];
        if (dx > 0.5) dx -= 1;
        if (dx < -0.5) dx += 1;
        double[] c = centre();
        return new Point((int) Math.round(c[0] + dx * scale), (int) Math.round(c[1] + (p[1] - t[1]) * scale));
    }

    LatLng fromScreen(Point point, CameraPosition camera) {
        double scale = worldSize(camera.zoom);
        double[] t = mercator(camera.target);
        double[] c = centre();
        double y = Math.max(0, Math.min(1, t[1] + (point.y - c[1]) / scale));
        return unmercator(t[0] + (point.x - c[0]) / scale, y);
    }

    private VisibleRegion visibleRegion() {
        int w = viewWidth();
        int h = viewHeight();
        LatLng nearLeft = fromScreen(new Point(0, h), map.camera);
        LatLng nearRight = fromScreen(new Point(w, h), map.camera);
        LatLng farLeft = fromScreen(new Point(0, 0), map.camera);
        LatLng farRight = fromScreen(new Point(w, 0), map.camera);
        LatLngBounds bounds = LatLngBounds.builder().include(nearLeft).include(nearRight).include(farLeft)
                .include(farRight).build();
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
    }

    private final class ProjectionDelegate implements IProjectionDelegate {
        @Override
        public IObjectWrapper toScreenLocation(LatLng latLng) {
            return ObjectWrapper.wrap(toScreen(latLng));
        }

        @Override
        public IObjectWrapper toScreenLocationWithAltitude(LatLng latLng, float altitude) {
            return ObjectWrapper.wrap(toScreen(latLng));
        }

        @Override
        public LatLng fromScreenLocation(IObjectWrapper point) {
            return fromScreen((Point) ObjectWrapper.unwrap(point), map.camera);
        }

        @Override
        public VisibleRegion getVisibleRegion() {
            return visibleRegion();
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    @Override
    public IProjectionDelegate getProjection() {
        return projection;
    }

    // ---- shapes ----

    @Override
    public zzah addMarker(MarkerOptions options) {
        StandInMap.MarkerRecord m = new StandInMap.MarkerRecord("m" + map.nextId++);
        m.position = options.getPosition();
        m.icon = StandInMapObjects.icon(options.getIcon() == null ? null : options.getIcon().zza());
        m.title = options.getTitle();
        m.snippet = options.getSnippet();
        m.anchorU = options.getAnchorU();
        m.anchorV = options.getAnchorV();
        m.infoWindowAnchorU = options.getInfoWindowAnchorU();
        m.infoWindowAnchorV = options.getInfoWindowAnchorV();
        m.alpha = options.getAlpha();
        m.rotation = options.getRotation();
        m.flat = options.isFlat();
        m.draggable = options.isDraggable();
        m.visible = options.isVisible();
        m.zIndex = options.getZIndex();
        m.delegate = new StandInMapObjects.MarkerDelegate(this, m);
        map.markers.add(m);
        return m.delegate;
    }

    @Override
    public zzl addCircle(CircleOptions options) {
        StandInMap.CircleRecord c = new StandInMap.CircleRecord("c" + map.nextId++);
        c.center = options.getCenter();
        c.radius = options.getRadius();
        c.strokeColor = options.getStrokeColor();
        c.fillColor = options.getFillColor();
        c.strokeWidth = options.getStrokeWidth();
        c.strokePattern = options.getStrokePattern();
        c.zIndex = options.getZIndex();
        c.visible = options.isVisible();
        c.clickable = options.isClickable();
        c.delegate = new StandInMapObjects.CircleDelegate(c);
        map.circles.add(c);
        return c.delegate;
    }

    @Override
    public zzap addPolyline(PolylineOptions options) {
        StandInMap.PolylineRecord p = new StandInMap.PolylineRecord("pl" + map.nextId++);
        p.points = new ArrayList<>(options.getPoints());
        p.color = options.getColor();
        p.width = options.getWidth();
        p.geodesic = options.isGeodesic();
        p.jointType = options.getJointType();
        p.startCap = options.getStartCap();
        p.endCap = options.getEndCap();
        p.pattern = options.getPattern();
        p.zIndex = options.getZIndex();
        p.visible = options.isVisible();
        p.clickable = options.isClickable();
        p.delegate = new StandInMapObjects.PolylineDelegate(p);
        map.polylines.add(p);
        return p.delegate;
    }

    @Override
    public void clear() {
        map.clearCount++;
        for (StandInMap.MarkerRecord m : map.markers) {
            m.removed = true;
            m.infoWindowShown = false;
            m.infoWindowView = null;
        }
        for (StandInMap.CircleRecord c : map.circles) c.removed = true;
        for (StandInMap.PolylineRecord p : map.polylines) p.removed = true;
    }

    /**
     * Polygons, ground overlays, tile overlays, feature layers and map capabilities all throw
     * UnsupportedOperationException here, where GoogleMap adds or returns them.
     */
    @Override
    public zzam addPolygon(PolygonOptions options) {
        throw new UnsupportedOperationException("the stand-in map (no Play services) has no polygons");
    }

    @Override
    public zzv addGroundOverlay(GroundOverlayOptions options) {
        throw new UnsupportedOperationException("the stand-in map (no Play services) has no ground overlays");
    }

    @Override
    public zzau addTileOverlay(TileOverlayOptions options) {
        throw new UnsupportedOperationException("the stand-in map (no Play services) has no tile overlays");
    }

    @Override
    public zzs getFeatureLayer(FeatureLayerOptions options) {
        throw new UnsupportedOperationException("the stand-in map (no Play services) has no feature layers");
    }

    @Override
    public zzy getFocusedBuilding() {
        return null;
    }

    @Override
    public zzae getMapCapabilities() {
        throw new UnsupportedOperationException("the stand-in map (no Play services) has no map capabilities");
    }

    // ---- info windows ----

    void showInfoWindow(StandInMap.MarkerRecord marker) {
        if (marker.removed || !marker.visible) return;
        View view = null;
        Object adapter = map.listeners.get("infoWindowAdapter");
        if (adapter != null) {
            zzi a = (zzi) adapter;
            view = (View) ObjectWrapper.unwrap(call(() -> a.zzc(marker.delegate))); // getInfoWindow
            if (view == null) {
                view = (View) ObjectWrapper.unwrap(call(() -> a.zzb(marker.delegate))); // getInfoContents
            }
        }
        if (view == null && marker.title == null) return; // nothing to show, as on a device
        for (StandInMap.MarkerRecord other : map.markers) {
            if (other != marker && other.infoWindowShown) hideInfoWindow(other, true);
        }
        marker.infoWindowShown = true;
        marker.infoWindowView = view;
    }

    void hideInfoWindow(StandInMap.MarkerRecord marker, boolean notify) {
        if (!marker.infoWindowShown) return;
        marker.infoWindowShown = false;
        marker.infoWindowView = null;
        Object close = map.listeners.get("infoWindowClose");
        if (notify && close != null) {
            run(() -> ((com.google.android.gms.maps.internal.zzaf) close).zzb(marker.delegate));
        }
    }

    // ---- settings ----

    @Override
    public IUiSettingsDelegate getUiSettings() {
        return uiSettings;
    }

    @Override
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled) {
            android.content.Context context = map.context();
            if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or"
                        + " ACCESS_COARSE_LOCATION");
            }
        }
        map.myLocationEnabled = enabled;
    }

    @Override
    public boolean isMyLocationEnabled() {
        return map.myLocationEnabled;
    }

    /**
     * Always null here, even with my location enabled, where the real map returns the last fix of
     * its my-location layer once it has one.
     */
    @Override
    public Location getMyLocation() {
        return null;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        map.padding[0] = left;
        map.padding[1] = top;
        map.padding[2] = right;
        map.padding[3] = bottom;
    }

    @Override
    public int getMapType() {
        return map.mapType;
    }

    @Override
    public void setMapType(int type) {
        map.mapType = type;
    }

    /**
     * The scheme given to setMapColorScheme is dropped, and 0 is always returned here, where
     * GoogleMap reports the scheme it was set to.
     */
    @Override
    public int getMapColorScheme() {
        return 0;
    }

    @Override
    public void setMapColorScheme(int scheme) {
    }

    @Override
    public void setMinZoomPreference(float zoom) {
        map.minZoomPreference = zoom;
    }

    @Override
    public void setMaxZoomPreference(float zoom) {
        map.maxZoomPreference = zoom;
    }

    @Override
    public void resetMinMaxZoomPreference() {
        map.minZoomPreference = MIN_ZOOM;
        map.maxZoomPreference = MAX_ZOOM;
    }

    @Override
    public void setLatLngBoundsForCameraTarget(LatLngBounds bounds) {
        map.cameraTargetBounds = bounds;
    }

    @Override
    public void setContentDescription(String description) {
        map.contentDescription = description;
    }

    private boolean buildingsEnabled = true;
    private boolean indoorEnabled = true;
    private boolean trafficEnabled;

    @Override
    public void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    @Override
    public boolean isBuildingsEnabled() {
        return buildingsEnabled;
    }

    @Override
    public boolean setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
        return true;
    }

    @Override
    public boolean isIndoorEnabled() {
        return indoorEnabled;
    }

    @Override
    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    @Override
    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    /**
     * Always true here and the style is never read, where GoogleMap returns false when the style
     * cannot be parsed.
     */
    @Override
    public boolean setMapStyle(MapStyleOptions style) {
        return true;
    }

    @Override
    public void setWatermarkEnabled(boolean enabled) {
    }

    /**
     * The source is dropped, so it never feeds the my-location layer as it does on the real map.
     */
    @Override
    public void setLocationSource(ILocationSourceDelegate source) {
    }

    // ---- listeners: the library's wrappers of the app's listeners, kept by name ----

    @Override
    public void setOnCameraChangeListener(com.google.android.gms.maps.internal.zzn listener) {
        map.listeners.put("cameraChange", listener);
    }

    @Override
    public void setOnCameraIdleListener(com.google.android.gms.maps.internal.zzp listener) {
        map.listeners.put("cameraIdle", listener);
    }

    @Override
    public void setOnCameraMoveCanceledListener(com.google.android.gms.maps.internal.zzr listener) {
        map.listeners.put("cameraMoveCanceled", listener);
    }

    @Override
    public void setOnCameraMoveListener(com.google.android.gms.maps.internal.zzt listener) {
        map.listeners.put("cameraMove", listener);
    }

    @Override
    public void setOnCameraMoveStartedListener(com.google.android.gms.maps.internal.zzv listener) {
        map.listeners.put("cameraMoveStarted", listener);
    }

    @Override
    public void setOnMarkerClickListener(com.google.android.gms.maps.internal.zzav listener) {
        map.listeners.put("markerClick", listener);
    }

    @Override
    public void setOnMarkerDragListener(com.google.android.gms.maps.internal.zzax listener) {
        map.listeners.put("markerDrag", listener);
    }

    @Override
    public void setOnMapClickListener(com.google.android.gms.maps.internal.zzan listener) {
        map.listeners.put("mapClick", listener);
    }

    @Override
    public void setOnMapLongClickListener(com.google.android.gms.maps.internal.zzar listener) {
        map.listeners.put("mapLongClick", listener);
    }

    /** The map is drawn at once here: a callback set is called once, on the main looper. */
    @Override
    public void setOnMapLoadedCallback(com.google.android.gms.maps.internal.zzap callback) {
        map.listeners.put("mapLoaded", callback);
        if (callback == null) return;
        map.main.post(() -> {
            if (map.listeners.get("mapLoaded") != callback) return; // replaced or cleared meanwhile
            map.mapLoadedCount++;
            run(callback::zzb);
        });
    }

    @Override
    public void setInfoWindowAdapter(zzi adapter) {
        map.listeners.put("infoWindowAdapter", adapter);
    }

    @Override
    public void setOnInfoWindowClickListener(com.google.android.gms.maps.internal.zzad listener) {
        map.listeners.put("infoWindowClick", listener);
    }

    @Override
    public void setOnInfoWindowCloseListener(com.google.android.gms.maps.internal.zzaf listener) {
        map.listeners.put("infoWindowClose", listener);
    }

    @Override
    public void setOnInfoWindowLongClickListener(com.google.android.gms.maps.internal.zzah listener) {
        map.listeners.put("infoWindowLongClick", listener);
    }

    @Override
    public void setOnCircleClickListener(com.google.android.gms.maps.internal.zzx listener) {
        map.listeners.put("circleClick", listener);
    }

    @Override
    public void setOnPolylineClickListener(com.google.android.gms.maps.internal.zzbj listener) {
        map.listeners.put("polylineClick", listener);
    }

    @Override
    public void setOnPolygonClickListener(com.google.android.gms.maps.internal.zzbh listener) {
        map.listeners.put("polygonClick", listener);
    }

    @Override
    public void setOnGroundOverlayClickListener(com.google.android.gms.maps.internal.zzz listener) {
        map.listeners.put("groundOverlayClick", listener);
    }

    @Override
    public void setOnIndoorStateChangeListener(com.google.android.gms.maps.internal.zzab listener) {
        map.listeners.put("indoorStateChange", listener);
    }

    @Override
    public void setOnMyLocationButtonClickListener(com.google.android.gms.maps.internal.zzaz listener) {
        map.listeners.put("myLocationButtonClick", listener);
    }

    @Override
    public void setOnMyLocationChangeListener(com.google.android.gms.maps.internal.zzbb listener) {
        map.listeners.put("myLocationChange", listener);
    }

    @Override
    public void setOnMyLocationClickListener(com.google.android.gms.maps.internal.zzbd listener) {
        map.listeners.put("myLocationClick", listener);
    }

    @Override
    public void setOnPoiClickListener(com.google.android.gms.maps.internal.zzbf listener) {
        map.listeners.put("poiClick", listener);
    }

    @Override
    public void addOnMapCapabilitiesChangedListener(com.google.android.gms.maps.internal.zzal listener) {
    }

    @Override
    public void removeOnMapCapabilitiesChangedListener(com.google.android.gms.maps.internal.zzal listener) {
    }

    // ---- snapshots: a blank map-coloured bitmap of the map view's size, on the main looper ----

    @Override
    public void snapshot(zzbw callback, IObjectWrapper bitmap) {
        map.snapshotCount++;
        Bitmap given = bitmap == null ? null : (Bitmap) ObjectWrapper.unwrap(bitmap);
        map.main.post(() -> {
            Bitmap out = given;
            if (out == null || !out.isMutable()) {
                out = Bitmap.createBitmap(Math.max(1, viewWidth()), Math.max(1, viewHeight()), Bitmap.Config.ARGB_8888);
            }
            out.eraseColor(MAP_BACKGROUND);
            Bitmap result = out;
            run(() -> callback.zzb(result));
        });
    }

    @Override
    public void snapshotForTest(zzbw callback) {
        snapshot(callback, null);
    }

    // ---- lifecycle (the stand-in map has none) and getMapAsync ----

    @Override
    public void getMapAsync(zzat callback) {
        map.main.post(() -> run(() -> callback.zzb(this)));
    }

    @Override
    public boolean useViewLifecycleWhenInFragment() {
        return false;
    }

    /**
     * These lifecycle calls do nothing here, where a MapView forwards them to the renderer to
     * create, start, pause and stop it.
     */
    @Override
    public void onCreate(Bundle state) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onEnterAmbient(Bundle state) {
    }

    @Override
    public void onExitAmbient() {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    // ---- UiSettings ----

    private final class UiSettingsDelegate implements IUiSettingsDelegate {
        private void set(String name, boolean value) {
            map.uiSettings.put(name, value);
        }

        private boolean get(String name) {
            return map.uiSettings.get(name);
        }

        @Override
        public void setAllGesturesEnabled(boolean enabled) {
            set("rotateGestures", enabled);
            set("scrollGestures", enabled);
            set("tiltGestures", enabled);
            set("zoomGestures", enabled);
        }

        @Override
        public void setCompassEnabled(boolean enabled) {
            set("compass", enabled);
        }

        @Override
        public void setIndoorLevelPickerEnabled(boolean enabled) {
            set("indoorLevelPicker", enabled);
        }

        @Override
        public void setMapToolbarEnabled(boolean enabled) {
            set("mapToolbar", enabled);
        }

        @Override
        public void setMyLocationButtonEnabled(boolean enabled) {
            set("myLocationButton", enabled);
        }

        @Override
        public void setRotateGesturesEnabled(boolean enabled) {
            set("rotateGestures", enabled);
        }

        @Override
        public void setScrollGesturesEnabled(boolean enabled) {
            set("scrollGestures", enabled);
        }

        @Override
        public void setScrollGesturesEnabledDuringRotateOrZoom(boolean enabled) {
            set("scrollGesturesDuringRotateOrZoom", enabled);
        }

        @Override
        public void setTiltGesturesEnabled(boolean enabled) {
            set("tiltGestures", enabled);
        }

        @Override
        public void setZoomControlsEnabled(boolean enabled) {
            set("zoomControls", enabled);
        }

        @Override
        public void setZoomGesturesEnabled(boolean enabled) {
            set("zoomGestures", enabled);
        }

        @Override
        public boolean isCompassEnabled() {
            return get("compass");
        }

        @Override
        public boolean isIndoorLevelPickerEnabled() {
            return get("indoorLevelPicker");
        }

        @Override
        public boolean isMapToolbarEnabled() {
            return get("mapToolbar");
        }

        @Override
        public boolean isMyLocationButtonEnabled() {
            return get("myLocationButton");
        }

        @Override
        public boolean isRotateGesturesEnabled() {
            return get("rotateGestures");
        }

        @Override
        public boolean isScrollGesturesEnabled() {
            return get("scrollGestures");
        }

        @Override
        public boolean isScrollGesturesEnabledDuringRotateOrZoom() {
            return get("scrollGesturesDuringRotateOrZoom");
        }

        @Override
        public boolean isTiltGesturesEnabled() {
            return get("tiltGestures");
        }

        @Override
        public boolean isZoomControlsEnabled() {
            return get("zoomControls");
        }

        @Override
        public boolean isZoomGesturesEnabled() {
            return get("zoomGestures");
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
