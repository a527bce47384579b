/*
 * Pairs a start colour and an end colour, both held as strings; it can be built empty and filled
 * through setters, or given both values at once.
 */
package com.allafen.gallery.Models;

public class GradiantModel {

    private String startColor;

    private String endColor;

    public GradiantModel() {
    }

    public String getEndColor() {
        return endColor;
    }

    public String getStartColor() {
        return startColor;
    }

    public void setEndColor(String endColor) {
        this.endColor = endColor;
    }

    public void setStartColor(String startColor) {
        this.startColor = startColor;
    }

    public GradiantModel(String startColor, String endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }
}
