/*
 * Holds a fixed account name, password and client name together with a caller-chosen interface
 * language; only the language differs between instances, and every field is read-only.
 */
package com.allafen.gallery.opensubtitlelibrary.Models.Network;

public class  LoginProfile {
    private final String name;
    private final String password;
    private final String uiLanguage;
    private final String clientName;

    public LoginProfile(String uiLanguage) {
        name = "sampleuser";
        password = "YOUR_PASSWORD";
        this.uiLanguage = uiLanguage;
        clientName = "videoPlayer";
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getUiLanguage() {
        return uiLanguage;
    }

    public String getClientName() {
        return clientName;
    }
}
