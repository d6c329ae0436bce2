// Stand-in for a browser engine's settings, handed on to android's.
package com.tencent.smtt.sdk;

public class WebSettings {
    public static final int LOAD_DEFAULT = android.webkit.WebSettings.LOAD_DEFAULT;

    /**
     * Only NARROW_COLUMNS exists here, though the library's enum has more values;
     * setLayoutAlgorithm maps it onto android's enum by name.
     */
    public enum LayoutAlgorithm { NARROW_COLUMNS }

    public enum PluginState { ON_DEMAND }

    private final android.webkit.WebSettings mSettings;

    WebSettings(android.webkit.WebSettings settings) {
        mSettings = settings;
    }

    public void setJavaScriptEnabled(boolean on) {
        mSettings.setJavaScriptEnabled(on);
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean on) {
        mSettings.setJavaScriptCanOpenWindowsAutomatically(on);
    }

    public void setAllowFileAccess(boolean on) {
        mSettings.setAllowFileAccess(on);
    }

    public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
        mSettings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(algorithm.name()));
    }

    public void setSupportZoom(boolean on) {
        mSettings.setSupportZoom(on);
    }

    public void setBuiltInZoomControls(boolean on) {
        mSettings.setBuiltInZoomControls(on);
    }

    public void setUseWideViewPort(boolean on) {
        mSettings.setUseWideViewPort(on);
    }

    public void setSupportMultipleWindows(boolean on) {
        mSettings.setSupportMultipleWindows(on);
    }

    public void setDomStorageEnabled(boolean on) {
        mSettings.setDomStorageEnabled(on);
    }

    public void setGeolocationEnabled(boolean on) {
        mSettings.setGeolocationEnabled(on);
    }

    public void setCacheMode(int mode) {
        mSettings.setCacheMode(mode);
    }

    // Gone from android: these keep nothing.
    public void setAppCacheEnabled(boolean on) {
    }

    public void setAppCacheMaxSize(long size) {
    }

    public void setPluginState(PluginState state) {
    }
}
