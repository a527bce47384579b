/*
 * Stands in for Google Maps' MapView (play-services-maps; its map draws only through Google Play services, which this host lacks): a plain view with no
 * tiles that draws the stand-in map's markers as dots (with their titles) and its lines, fitted to
 * the area the camera was moved to, and passes a tap on a dot to the marker click listener.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.List;

public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xE5, 0xE3, 0xDF));
    }

    /**
     * Empty here, as are onResume, onPause and onDestroy, while the Google Maps view needs these
     * calls forwarded to work.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        post(() -> callback.onMapReady(map));
    }

    /**
     * Places degrees linearly with a fixed 10% margin on each side, unlike Google Maps, which
     * projects in Web Mercator.
     */
    private float[] toScreen(LatLng point, LatLngBounds bounds) {
        float width = Math.max(1, getWidth()), height = Math.max(1, getHeight());
        double spanLat = Math.max(1e-6, bounds.northeast.latitude - bounds.southwest.latitude);
        double spanLng = Math.max(1e-6, bounds.northeast.longitude - bounds.southwest.longitude);
        float margin = 0.1f;
        float x = (float) ((point.longitude - bounds.southwest.longitude) / spanLng);
        float y = (float) ((bounds.northeast.latitude - point.latitude) / spanLat);
        return new float[]{width * (margin + x * (1 - 2 * margin)), height * (margin + y * (1 - 2 * margin))};
    }

    private LatLngBounds bounds() {
        if (map.getVisibleBounds() != null) return map.getVisibleBounds();
        List<Marker> markers = map.getMarkers();
        if (markers.isEmpty()) return null;
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (Marker marker : markers) builder.include(marker.getPosition());
        return builder.build();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LatLngBounds bounds = bounds();
        if (bounds == null) return;
        for (Polyline line : map.getPolylines()) {
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            float[] last = null;
            for (LatLng point : line.getPoints()) {
                float[] xy = toScreen(point, bounds);
                if (last != null) canvas.drawLine(last[0], last[1], xy[0], xy[1], paint);
                last = xy;
            }
        }
        paint.setTextSize(28f);
        for (Marker marker : map.getMarkers()) {
            float[] xy = toScreen(marker.getPosition(), bounds);
            paint.setColor(Color.RED);
            canvas.drawCircle(xy[0], xy[1], 14f, paint);
            if (marker.getTitle() != null) {
                paint.setColor(Color.BLACK);
                canvas.drawText(marker.getTitle(), xy[0] + 18f, xy[1] + 10f, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) return true;
        LatLngBounds bounds = bounds();
        if (bounds == null) return true;
        for (Marker marker : map.getMarkers()) {
            float[] xy = toScreen(marker.getPosition(), bounds);
            if (Math.hypot(xy[0] - event.getX(), xy[1] - event.getY()) < 40) {
                map.performMarkerClick(marker);
                return true;
            }
        }
        return true;
    }
}
