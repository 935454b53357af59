package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' map renderer, which needs the Play services app that the host
 * lacks. It keeps the markers and the camera the app sets and tells the camera listeners of each
 * move as the real map does: started, move, then idle once the move has settled. Its view
 * (MapSurface) draws the markers plainly; a tap on a marker goes to the marker listener and a drag
 * pans the camera.
 */
public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    final MapSurface view;
    final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2);
    private boolean moving;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean indoorEnabled = true;
    private boolean myLocationEnabled;
    private OnCameraMoveStartedListener moveStartedListener;
    private OnCameraMoveListener moveListener;
    private OnCameraIdleListener idleListener;
    private OnMarkerClickListener markerClickListener;

    private final Runnable idle = new Runnable() {
        @Override
        public void run() {
            moving = false;
            if (idleListener != null) {
                idleListener.onCameraIdle();
            }
        }
    };

    GoogleMap(Context context) {
        view = new MapSurface(context, this);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public void clear() {
        markers.clear();
        view.invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        moveTo(update.position, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
        settle();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * The type is only stored here; the ground is drawn the same for every type, unlike the real
     * map, which changes its tiles.
     */
    public void setMapType(int type) {
        mapType = type;
    }

    public void setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
    }

    /**
     * Only the flag is stored here: no location is drawn and no location permission is checked,
     * whereas the real map throws a SecurityException when the permission is missing.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        moveStartedListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        moveListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    void moveTo(CameraPosition position, int reason) {
        if (!moving) {
            moving = true;
            if (moveStartedListener != null) {
                moveStartedListener.onCameraMoveStarted(reason);
            }
        }
        camera = position;
        if (moveListener != null) {
            moveListener.onCameraMove();
        }
        view.invalidate();
    }

    /** The idle callback comes after the move, on the main looper, as the real map's does. */
    void settle() {
        handler.removeCallbacks(idle);
        handler.post(idle);
    }

    /** Without a listener, or when it returns false, the camera centres on the marker. */
    void clickMarker(Marker marker) {
        // The default here moves the camera at once and opens no info window, whereas the real
        // map's default also shows the marker's info window.
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
            moveTo(new CameraPosition(marker.getPosition(), camera.zoom),
                    OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
            settle();
        }
    }

    /** Pans by a drag of dx, dy pixels on the view. */
    void panBy(float dx, float dy) {
        double[] centre = toWorld(camera.target);
        moveTo(new CameraPosition(fromWorld(centre[0] + dx, centre[1] + dy), camera.zoom),
                OnCameraMoveStartedListener.REASON_GESTURE);
    }

    /** Web Mercator, with tiles of 256 dp as on the real map. */
    private double worldSize() {
        return 256 * view.getResources().getDisplayMetrics().density * Math.pow(2, camera.zoom);
    }

    private double[] toWorld(LatLng p) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, p.latitude))));
        double size = worldSize();
        return new double[]{(p.longitude + 180) / 360 * size,
                (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size};
    }

    private LatLng fromWorld(double x, double y) {
        double size = worldSize();
        double n = Math.PI * (1 - 2 * y / size);
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(n))), x / size * 360 - 180);
    }

    PointF toScreen(LatLng p) {
        double[] point = toWorld(p);
        double[] centre = toWorld(camera.target);
        return new PointF((float) (view.getWidth() / 2.0 + point[0] - centre[0]),
                (float) (view.getHeight() / 2.0 + point[1] - centre[1]));
    }
}
