/*
 * Carries a message, a status code, a url and a version code, all set by the single constructor,
 * plus a title and a logo string that only setters or direct field writes change.
 */
package com.allafen.gallery.Models;

public class UpdateModel {

    /**
     * The fields are public as well as wrapped by getters and setters, so callers may use either;
     * new_app_title and new_app_logo start as empty strings rather than null because the
     * constructor leaves them unset.
     */
    public String message , url , new_app_title = "" , new_app_logo = "";
    public int status , version_code;

    public UpdateModel(String message, int status, String url, int version_code) {
        this.message = message;
        this.status = status;
        this.url = url;
        this.version_code = version_code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getVersion_code() {
        return version_code;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }



    public String getNew_app_title() {
        return new_app_title;
    }

    public void setNew_app_title(String new_app_title) {
        this.new_app_title = new_app_title;
    }

    public String getNew_app_logo() {
        return new_app_logo;
    }

    public void setNew_app_logo(String new_app_logo) {
        this.new_app_logo = new_app_logo;
    }
}
