package h4;

import java.util.ArrayList;
import java.util.List;

import app.promo.AppItem;

/**
 * The apps feed's answer (read by Gson): the other apps to show in the app list.
 */
public final class AppsResponse {
    private List<AppItem> apps = new ArrayList<>();

    public List<AppItem> getApps() {
        return apps;
    }
}
