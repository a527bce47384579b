package app.promo;

/**
 * One app of the apps feed (read by Gson): its name, icon address and store package.
 */
public final class AppItem {
    private String name;
    private String iconUrl;
    private String packageName;

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getPackageName() {
        return packageName;
    }
}
