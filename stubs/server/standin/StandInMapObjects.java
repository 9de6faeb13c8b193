/*
 * Plays the map renderer's part in memory: every marker, circle and polyline getter or setter
 * reads or writes one field of the record its delegate was built with, and the two factories hand
 * back wrapped plain objects, so nothing is drawn and no camera moves.
 */
package standin;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.IBinder;
import android.view.View;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzah;
import com.google.android.gms.internal.maps.zzap;
import com.google.android.gms.internal.maps.zzi;
import com.google.android.gms.internal.maps.zzl;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Cap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PinConfig;

import java.util.ArrayList;
import java.util.List;

import standin.StandInMap.CameraRequest;

/**
 * Stand-ins for the Google Maps renderer's objects, which Robolectric cannot run: the delegates
 * Play services puts behind Marker, Circle and Polyline (they keep what the app sets in the
 * StandInMap records), and the factories behind CameraUpdateFactory and BitmapDescriptorFactory
 * (their CameraUpdate and BitmapDescriptor carry a {@link CameraRequest} or {@link StandInMap.Icon}
 * that the stand-in map reads back). The library's interfaces here have obfuscated names (those of
 * play-services-maps 19.0.0); each method says which public call reaches it.
 */
final class StandInMapObjects {

    private StandInMapObjects() {
    }

    /** The BitmapDescriptor's content, as the stand-in factory made it (null: the default marker). */
    static StandInMap.Icon icon(IObjectWrapper wrapper) {
        if (wrapper == null) return new StandInMap.Icon("default");
        Object icon = ObjectWrapper.unwrap(wrapper);
        if (!(icon instanceof StandInMap.Icon)) {
            throw new IllegalArgumentException("not a BitmapDescriptor of the stand-in BitmapDescriptorFactory: " + icon);
        }
        return (StandInMap.Icon) icon;
    }

    // ---- Marker ----

    static final class MarkerDelegate implements zzah {
        private final StandInMapDelegate map;
        private final StandInMap.MarkerRecord m;

        MarkerDelegate(StandInMapDelegate map, StandInMap.MarkerRecord m) {
            this.map = map;
            this.m = m;
        }

        @Override public float zzd() { return m.alpha; }                                  // getAlpha
        @Override public float zze() { return m.rotation; }                               // getRotation
        @Override public float zzf() { return m.zIndex; }                                 // getZIndex
        @Override public int zzg() { return m.id.hashCode(); }                            // hashCode
        @Override public IObjectWrapper zzh() { return ObjectWrapper.wrap(m.iconView); }  // getIconView
        @Override public IObjectWrapper zzi() { return ObjectWrapper.wrap(m.tag); }       // getTag
        @Override public LatLng zzj() { return m.position; }                              // getPosition
        @Override public String zzk() { return m.id; }                                    // getId
        @Override public String zzl() { return m.snippet; }                               // getSnippet
        @Override public String zzm() { return m.title; }                                 // getTitle
        @Override public void zzn() { map.hideInfoWindow(m, false); }                     // hideInfoWindow

        @Override
        public void zzo() { // remove
            map.hideInfoWindow(m, false);
            m.removed = true;
        }

        @Override public void zzp(float alpha) { m.alpha = alpha; }                       // setAlpha

        @Override
        public void zzq(float u, float v) { // setAnchor
            m.anchorU = u;
            m.anchorV = v;
        }

        @Override public void zzr(boolean draggable) { m.draggable = draggable; }         // setDraggable
        @Override public void zzs(boolean flat) { m.flat = flat; }                        // setFlat
        @Override public void zzt(IObjectWrapper icon) { m.icon = icon(icon); }           // setIcon
        @Override public void zzu(IObjectWrapper view) { m.iconView = (View) ObjectWrapper.unwrap(view); } // setIconView

        @Override
        public void zzv(float u, float v) { // setInfoWindowAnchor
            m.infoWindowAnchorU = u;
            m.infoWindowAnchorV = v;
        }

        @Override public void zzw(LatLng position) { m.position = position; }             // setPosition
        @Override public void zzx(float rotation) { m.rotation = rotation; }              // setRotation
        @Override public void zzy(String snippet) { m.snippet = snippet; }                // setSnippet
        @Override public void zzz(IObjectWrapper tag) { m.tag = ObjectWrapper.unwrap(tag); } // setTag
        @Override public void zzA(String title) { m.title = title; }                      // setTitle

        @Override
        public void zzB(boolean visible) { // setVisible
            m.visible = visible;
            if (!visible) map.hideInfoWindow(m, false);
        }

        @Override public void zzC(float zIndex) { m.zIndex = zIndex; }                    // setZIndex
        @Override public void zzD() { map.showInfoWindow(m); }                            // showInfoWindow
        @Override public boolean zzE(zzah other) { return other == this; }                // equals
        @Override public boolean zzF() { return m.draggable; }                            // isDraggable
        @Override public boolean zzG() { return m.flat; }                                 // isFlat
        @Override public boolean zzH() { return m.infoWindowShown; }                      // isInfoWindowShown
        @Override public boolean zzI() { return m.visible; }                              // isVisible
        /**
         * asBinder gives null in all these delegates and factories, unlike the library's own,
         * which are Binder-backed.
         */
        @Override public IBinder asBinder() { return null; }
    }

    // ---- Circle ----

    static final class CircleDelegate implements zzl {
        private final StandInMap.CircleRecord c;

        CircleDelegate(StandInMap.CircleRecord c) {
            this.c = c;
        }

        @Override public double zzd() { return c.radius; }                                // getRadius
        @Override public float zze() { return c.strokeWidth; }                            // getStrokeWidth
        @Override public float zzf() { return c.zIndex; }                                 // getZIndex
        @Override public int zzg() { return c.fillColor; }                                // getFillColor
        @Override public int zzh() { return c.strokeColor; }                              // getStrokeColor
        @Override public int zzi() { return c.id.hashCode(); }                            // hashCode
        @Override public IObjectWrapper zzj() { return ObjectWrapper.wrap(c.tag); }       // getTag
        @Override public LatLng zzk() { return c.center; }                                // getCenter
        @Override public String zzl() { return c.id; }                                    // getId
        @Override public List zzm() { return c.strokePattern; }                           // getStrokePattern
        @Override public void zzn() { c.removed = true; }                                 // remove
        @Override public void zzo(LatLng center) { c.center = center; }                   // setCenter
        @Override public void zzp(boolean clickable) { c.clickable = clickable; }         // setClickable
        @Override public void zzq(int color) { c.fillColor = color; }                     // setFillColor
        @Override public void zzr(double radius) { c.radius = radius; }                   // setRadius
        @Override public void zzs(int color) { c.strokeColor = color; }                   // setStrokeColor

        @SuppressWarnings("unchecked")
        @Override public void zzt(List pattern) { c.strokePattern = pattern; }            // setStrokePattern

        @Override public void zzu(float width) { c.strokeWidth = width; }                 // setStrokeWidth
        @Override public void zzv(IObjectWrapper tag) { c.tag = ObjectWrapper.unwrap(tag); } // setTag
        @Override public void zzw(boolean visible) { c.visible = visible; }               // setVisible
        @Override public void zzx(float zIndex) { c.zIndex = zIndex; }                    // setZIndex
        @Override public boolean zzy(zzl other) { return other == this; }                 // equals
        @Override public boolean zzz() { return c.clickable; }                            // isClickable
        @Override public boolean zzA() { return c.visible; }                              // isVisible
        @Override public IBinder asBinder() { return null; }
    }

    // ---- Polyline ----

    static final class PolylineDelegate implements zzap {
        private final StandInMap.PolylineRecord p;

        PolylineDelegate(StandInMap.PolylineRecord p) {
            this.p = p;
        }

        @Override public float zzd() { return p.width; }                                  // getWidth
        @Override public float zze() { return p.zIndex; }                                 // getZIndex
        @Override public int zzf() { return p.color; }                                    // getColor
        @Override public int zzg() { return p.jointType; }                                // getJointType
        @Override public int zzh() { return p.id.hashCode(); }                            // hashCode
        @Override public IObjectWrapper zzi() { return ObjectWrapper.wrap(p.tag); }       // getTag
        @Override public Cap zzj() { return p.endCap; }                                   // getEndCap
        @Override public Cap zzk() { return p.startCap; }                                 // getStartCap
        @Override public String zzl() { return p.id; }                                    // getId
        @Override public List zzm() { return p.pattern; }                                 // getPattern
        @Override public List zzn() { return new ArrayList<>(p.points); }                 // getPoints
        @Override public List zzo() { return new ArrayList<>(p.spans); }                  // getSpans
        @Override public void zzp() { p.removed = true; }                                 // remove
        @Override public void zzq(boolean clickable) { p.clickable = clickable; }         // setClickable
        @Override public void zzr(int color) { p.color = color; }                         // setColor
        @Override public void zzs(Cap cap) { p.endCap = cap; }                            // setEndCap
        @Override public void zzt(boolean geodesic) { p.geodesic = geodesic; }            // setGeodesic
        @Override public void zzu(int jointType) { p.jointType = jointType; }             // setJointType

        @SuppressWarnings("unchecked")
        @Override public void zzv(List pattern) { p.pattern = pattern; }                  // setPattern

        @SuppressWarnings("unchecked")
        @Override public void zzw(List points) { p.points = new ArrayList<>(points); }    // setPoints

        @SuppressWarnings("unchecked")
        @Override public void zzx(List spans) { p.spans = new ArrayList<>(spans); }       // setSpans

        @Override public void zzy(Cap cap) { p.startCap = cap; }                          // setStartCap
        @Override public void zzz(IObjectWrapper tag) { p.tag = ObjectWrapper.unwrap(tag); } // setTag
        @Override public void zzA(boolean visible) { p.visible = visible; }               // setVisible
        @Override public void zzB(float width) { p.width = width; }                       // setWidth
        @Override public void zzC(float zIndex) { p.zIndex = zIndex; }                    // setZIndex
        @Override public boolean zzD(zzap other) { return other == this; }                // equals
        @Override public boolean zzE() { return p.clickable; }                            // isClickable
        @Override public boolean zzF() { return p.geodesic; }                             // isGeodesic
        @Override public boolean zzG() { return p.visible; }                              // isVisible
        @Override public IBinder asBinder() { return null; }
    }

    // ---- CameraUpdateFactory's delegate: each CameraUpdate carries a CameraRequest ----

    static final ICameraUpdateFactoryDelegate CAMERA_UPDATES = new ICameraUpdateFactoryDelegate() {
        private IObjectWrapper wrap(CameraRequest request) {
            return ObjectWrapper.wrap(request);
        }

        @Override
        public IObjectWrapper newCameraPosition(CameraPosition position) {
            CameraRequest r = new CameraRequest(CameraRequest.Kind.CAMERA_POSITION);
            r.position = position;
            return wrap(r);
        }

        @Override
        public IObjectWrapper newLatLng(LatLng latLng) {
            return wrap(new CameraRequest(CameraRequest.Kind.LAT_LNG).latLng(latLng));
        }

        @Override
        public IObjectWrapper newLatLngZoom(LatLng latLng, float zoom) {
            CameraRequest r = new CameraRequest(CameraRequest.Kind.LAT_LNG_ZOOM).latLng(latLng);
            r.zoom = zoom;
            return wrap(r);
        }

        @Override
        public IObjectWrapper newLatLngBounds(LatLngBounds bounds, int padding) {
            CameraRequest r = new CameraRequest(CameraRequest.Kind.LAT_LNG_BOUNDS);
            r.bounds = bounds;
            r.padding = padding;
            return wrap(r);
        }

        @Override
        public IObjectWrapper newLatLngBoundsWithSize(LatLngBounds bounds, int width, int height, int padding) {
            CameraRequest r = new CameraRequest(CameraRequest.Kind.LAT_LNG_BOUNDS_SIZED);
            r.bounds = bounds;
            r.width = width;
            r.height = height;
            r.padding = padding;
            return wrap(r);
        }

        @Override
        public IObjectWrapper scrollBy(float x, float y) {
            CameraRequest r = new CameraRequest(CameraRequest.Kind.SCROLL_BY);
            r.xPixel = x;
            r.yPixel = y;
            return wrap(r);
        }

        @Override
        public IObjectWrapper zoomBy(float amount) {
            CameraRequest r = new CameraRequest(CameraRequest.Kind.ZOOM_BY);
            r.zoom = amount;
            return wrap(r);
        }

        @Override
        public IObjectWrapper zoomByWithFocus(float amount, int x, int y) {
            CameraRequest r = new CameraRequest(CameraRequest.Kind.ZOOM_BY);
            r.zoom = amount;
            r.focus = new Point(x, y);
            return wrap(r);
        }

        @Override
        public IObjectWrapper zoomIn() {
            return wrap(new CameraRequest(CameraRequest.Kind.ZOOM_IN));
        }

        @Override
        public IObjectWrapper zoomOut() {
            return wrap(new CameraRequest(CameraRequest.Kind.ZOOM_OUT));
        }

        @Override
        public IObjectWrapper zoomTo(float zoom) {
            CameraRequest r = new CameraRequest(CameraRequest.Kind.ZOOM_TO);
            r.zoom = zoom;
            return wrap(r);
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    };

    // ---- BitmapDescriptorFactory's delegate: each BitmapDescriptor carries an Icon ----

    static final zzi BITMAP_DESCRIPTORS = new zzi() {
        private IObjectWrapper wrap(StandInMap.Icon icon) {
            return ObjectWrapper.wrap(icon);
        }

        // Only the name is kept and nothing is read, so a missing asset, file or path raises no
        // error in this stub, while the library has to load that image to draw it.
        private IObjectWrapper named(String kind, String name) {
            StandInMap.Icon icon = new StandInMap.Icon(kind);
            icon.name = name;
            return wrap(icon);
        }

        @Override
        public IObjectWrapper zzd() { // defaultMarker()
            return wrap(new StandInMap.Icon("default"));
        }

        @Override
        public IObjectWrapper zze(float hue) { // defaultMarker(hue)
            StandInMap.Icon icon = new StandInMap.Icon("default");
            icon.hue = hue;
            return wrap(icon);
        }

        @Override
        public IObjectWrapper zzf(String asset) { // fromAsset
            return named("asset", asset);
        }

        @Override
        public IObjectWrapper zzg(Bitmap bitmap) { // fromBitmap
            StandInMap.Icon icon = new StandInMap.Icon("bitmap");
            icon.bitmap = bitmap;
            return wrap(icon);
        }

        @Override
        public IObjectWrapper zzh(String file) { // fromFile
            return named("file", file);
        }

        @Override
        public IObjectWrapper zzi(String path) { // fromPath
            return named("path", path);
        }

        @Override
        public IObjectWrapper zzj(PinConfig pin) { // fromPinConfig
            StandInMap.Icon icon = new StandInMap.Icon("pin");
            icon.pinConfig = pin;
            return wrap(icon);
        }

        @Override
        public IObjectWrapper zzk(int resourceId) { // fromResource
            StandInMap.Icon icon = new StandInMap.Icon("resource");
            icon.resourceId = resourceId;
            return wrap(icon);
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    };
}
