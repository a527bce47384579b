/*
 * Makes two small JPEGs, writes GPS tags into one, opens the places map and checks its markers,
 * count text and marker click. The provider is registered before files are written. After setup
 * the test waits until the activity's map field is set, then reads the markers from it and clicks
 * the only one.
 */
package com.allafen.gallery.GooglePlace;

import static testing.Commands.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainThread.waitFor;

import android.content.Intent;
import android.media.ExifInterface;
import android.os.Environment;

import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import host.MediaStoreProvider;

/** A photo with an EXIF location becomes the one marker on the places map; one without does not. */
@RunWith(RobolectricTestRunner.class)
public class PlacesMapTest {

    private static void writeJpeg(File file) throws Exception {
        // Calls ffmpeg with one frame of its lavfi testsrc pattern at 64x64; -y overwrites an
        // existing file, and the .jpg name sets the output format.
        run("/usr/bin/ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i",
                "testsrc=size=64x64", "-frames:v", "1", file.getAbsolutePath());
    }

    @Test
    public void photoWithGpsIsOneMarkerAtItsPlace() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStoreProvider.AUTHORITY);
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        File paris = new File(camera, "paris.jpg");
        File plain = new File(camera, "plain.jpg");
        writeJpeg(paris);
        writeJpeg(plain);
        // 48 deg 51' 23.76" N, 2 deg 21' 7.92" E
        ExifInterface exif = new ExifInterface(paris.getAbsolutePath());
        // EXIF stores degrees, minutes and seconds as rationals: 48 + 51/60 + 23.76/3600 =
        // 48.8566.
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, "48/1,51/1,2376/100");
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
        // 2 + 21/60 + 7.92/3600 = 2.3522, the longitude checked below.
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, "2/1,21/1,792/100");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "E");
        // Writes the tags into the file before the activity is built, so its scan sees them.
        exif.saveAttributes();

        MapClusterActivity screen = Robolectric.buildActivity(MapClusterActivity.class).setup().get();
        waitFor(() -> screen.map != null);
        assertNotNull("map ready", screen.map);

        List<Marker> markers = screen.map.getMarkers();
        assertEquals(1, markers.size());
        // The tolerance is 1e-3 degrees, which allows for rounding of the stored rationals.
        assertEquals(48.8566, markers.get(0).getPosition().latitude, 1e-3);
        assertEquals(2.3522, markers.get(0).getPosition().longitude, 1e-3);
        // plain.jpg has no GPS tags, so only one photo is counted.
        assertEquals("1 photos with a location", screen.countText.getText().toString());

        // a tap on the marker opens its photo in the place viewer
        screen.map.performMarkerClick(markers.get(0));
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlaceViewrActivity.class.getName(), opened.getComponent().getClassName());
        // The viewer receives the clicked photo's path as the first entry of the param1 list.
        assertEquals(paris.getAbsolutePath(), opened.getStringArrayListExtra("param1").get(0));
    }
}
