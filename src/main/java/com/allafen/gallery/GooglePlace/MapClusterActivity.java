package com.allafen.gallery.GooglePlace;

import android.content.Intent;
import android.database.Cursor;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.allafen.gallery.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.map.MapMarker;
import app.map.MarkerStore;
import app.map.TimedLocation;
import base.BaseActivity;

/**
 * The places map: every photo whose EXIF holds a location is a marker; nearby photos are grouped
 * into one marker while clusterMode is on, and while enabled is on a line joins the places in the
 * order the photos were taken. Tapping a marker opens its photos in PlaceViewrActivity.
 */
public class MapClusterActivity extends BaseActivity implements OnMapReadyCallback {

    public MapView mapView;
    public GoogleMap map;
    public TextView countText;
    public MarkerStore markerStore = new MarkerStore();
    /** The file of each marker's photo. */
    public HashMap<MapMarker, String> photoPaths = new HashMap<>();
    /** Groups nearby photos into one marker while true. */
    public boolean clusterMode = true;
    /** Draws the route between the photos' places, in time order, while true. */
    public boolean enabled = false;
    public Polyline route;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_cluster);
        mapView = findViewById(R.id.map_view);
        countText = findViewById(R.id.tv_counts);
        mapView.onCreate(savedInstanceState);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_cluster).setOnClickListener(v -> {
            clusterMode = !clusterMode;
            refreshClusters();
        });
        findViewById(R.id.tv_route).setOnClickListener(v -> {
            enabled = !enabled;
            applyChanges();
        });
        // The photos are read off the main thread; the map is filled once both are ready.
        new Thread(() -> {
            MarkerStore store = loadPlaces();
            new Handler(Looper.getMainLooper()).post(() -> {
                markerStore = store;
                countText.setText(store.items.isEmpty() ? "No photos with a location"
                        : store.items.size() + " photos with a location");
                mapView.getMapAsync(this);
            });
        }).start();
    }

    /**
     * Reads the place each photo was taken at from its EXIF data.
     */
    public final MarkerStore loadPlaces() {
        MarkerStore store = new MarkerStore();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " ASC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                long taken = cursor.getLong(1);
                float[] latLong = new float[2];
                try (InputStream in = new FileInputStream(path)) {
                    if (!new ExifInterface(in).getLatLong(latLong)) {
                        continue;
                    }
                } catch (Exception e) {
                    continue;
                }
                LatLng position = new LatLng(latLong[0], latLong[1]);
                MapMarker marker = new MapMarker(position, new File(path).getName(), taken, 0L, R.drawable.ic_map);
                store.items.add(marker);
                store.markersByTime.put(taken, new TimedLocation(taken, position));
                photoPaths.put(marker, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return store;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setOnMarkerClickListener(this::openPlace);
        refreshClusters();
        if (!markerStore.items.isEmpty()) {
            LatLngBounds.Builder bounds = LatLngBounds.builder();
            for (Object item : markerStore.items) {
                bounds.include(((MapMarker) item).getPosition());
            }
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 48));
        }
    }

    /**
     * Puts the markers on the map again: one per photo, or with clusterMode one per group of
     * photos in the same cell of an 8 x 8 grid over the photos' area.
     */
    public final void refreshClusters() {
        if (map == null) {
            return;
        }
        map.clear();
        route = null;
        double south = 90, north = -90, west = 180, east = -180;
        for (Object item : markerStore.items) {
            LatLng p = ((MapMarker) item).getPosition();
            south = Math.min(south, p.latitude);
            north = Math.max(north, p.latitude);
            west = Math.min(west, p.longitude);
            east = Math.max(east, p.longitude);
        }
        double cell = Math.max(0.01, Math.max(north - south, east - west) / 8);
        Map<String, List<MapMarker>> groups = new LinkedHashMap<>();
        for (Object item : markerStore.items) {
            MapMarker marker = (MapMarker) item;
            String key = clusterMode
                    ? Math.floor(marker.getPosition().latitude / cell) + ":" + Math.floor(marker.getPosition().longitude / cell)
                    : String.valueOf(groups.size());
            groups.computeIfAbsent(key, k -> new ArrayList<>()).add(marker);
        }
        for (List<MapMarker> group : groups.values()) {
            double lat = 0, lng = 0;
            ArrayList<String> paths = new ArrayList<>();
            for (MapMarker marker : group) {
                lat += marker.getPosition().latitude;
                lng += marker.getPosition().longitude;
                paths.add(photoPaths.get(marker));
            }
            Marker added = map.addMarker(new MarkerOptions()
                    .position(new LatLng(lat / group.size(), lng / group.size()))
                    .title(group.size() == 1 ? group.get(0).getTitle() : group.size() + " photos"));
            added.setTag(paths);
        }
        applyChanges();
    }

    /**
     * Shows or takes away the route through the photos' places in the order they were taken.
     */
    public final void applyChanges() {
        if (map == null) {
            return;
        }
        if (route != null) {
            route.remove();
            route = null;
        }
        if (enabled && markerStore.markersByTime.size() > 1) {
            ArrayList<LatLng> points = new ArrayList<>();
            for (TimedLocation location : markerStore.markersByTime.values()) {
                points.add(location.position);
            }
            route = map.addPolyline(new PolylineOptions().addAll(points).color(0xFF1E88E5).width(6f));
        }
    }

    /**
     * Opens the photos of a marker in the place viewer.
     */
    @SuppressWarnings("unchecked")
    public final boolean openPlace(Marker marker) {
        Object paths = marker.getTag();
        if (!(paths instanceof ArrayList)) {
            return false;
        }
        Intent intent = new Intent(getApplicationContext(), PlaceViewrActivity.class);
        intent.putStringArrayListExtra("param1", (ArrayList<String>) paths);
        startActivityForResult(intent, 55);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }
}
