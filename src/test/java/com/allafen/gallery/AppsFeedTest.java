package com.allafen.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static testing.MainThread.waitFor;

import android.content.Intent;
import android.widget.TextView;

import com.allafen.gallery.Activity.UpdateActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import api.RetrofitClient;
import server.StubServer;
import testing.Phone;

/** MainActivity shows the apps of the server's feed as drawer cards, and opens the update screen only for a newer version. */
@RunWith(RobolectricTestRunner.class)
// Its own sandbox (one more instrumented package makes one): Retrofit fixes its platform when it
// first loads in a sandbox, so it must load there after startServer names the VM as a phone's.
@Config(instrumentedPackages = "retrofit2")
public class AppsFeedTest {
    static File feed;
    static HttpServer server;
    static String vmName;

    @BeforeClass
    public static void startServer() throws Exception {
        File data = Files.createTempDirectory("feed").toFile();
        feed = new File(data, "app_data/gallery_main/ServerData");
        feed.mkdirs();
        Files.copy(new File("stubs/server/data/app_data/gallery_main/ServerData/apps.json").toPath(),
                new File(feed, "apps.json").toPath(), StandardCopyOption.REPLACE_EXISTING);
        System.setProperty("gallery.server.data", data.getPath());
        server = StubServer.start(0);
        System.clearProperty("gallery.server.data");
        System.setProperty("gallery.server", "http://127.0.0.1:" + server.getAddress().getPort());
        // On a phone Retrofit hands its answers to the main thread; it knows a phone by this name.
        vmName = System.setProperty("java.vm.name", "Dalvik");
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
        System.clearProperty("gallery.server");
        System.setProperty("java.vm.name", vmName);
    }

    @Test
    public void feedAppsShowAsCardsAndTheCurrentVersionOpensNoUpdate() throws Exception {
        MainActivity main = startMain("{\"Message\":\"Up to date\",\"New_App_Url\":\"\",\"New_App_Logo\":\"\","
                + "\"New_App_Title\":\"\",\"Status\":2,\"Version_Code\":32,\"Ads_Count\":5}");
        waitFor(() -> main.scrollLayout.getChildCount() > 0 && MyApplication.updateModel != null);
        TextView title = main.scrollLayout.getChildAt(0).findViewById(R.id.tv_nv_ic_home);
        assertEquals("Sample App", title.getText().toString());
        assertEquals(1, main.scrollLayout.getChildCount());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    @Test
    public void newerVersionOpensTheUpdateScreen() throws Exception {
        MainActivity main = startMain("{\"Message\":\"Version 33 is out\",\"New_App_Url\":\"\",\"New_App_Logo\":\"\","
                + "\"New_App_Title\":\"\",\"Status\":2,\"Version_Code\":33,\"Ads_Count\":5}");
        waitFor(main::isFinishing);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), next.getComponent().getClassName());
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, next).setup().get();
        assertEquals("New Update Available", ((TextView) update.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Version 33 is out", ((TextView) update.findViewById(R.id.tv_subtext)).getText().toString());
    }

    /** Serves this update notice and starts MainActivity as on a fresh start (nothing fetched yet). */
    static MainActivity startMain(String updateJson) throws Exception {
        Files.write(new File(feed, "update.json").toPath(), updateJson.getBytes(StandardCharsets.UTF_8));
        MyApplication.settingsHolder = null;
        MyApplication.updateModel = null;
        RetrofitClient.retrofit = null;
        Phone.prepare();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }
}
