/*
 * Carries one installed package's label, package name, version name, version code and icon, all
 * set once by the constructor; the label, package name and icon are readable through getters.
 */
package vn.os.launcher.model;

import android.graphics.drawable.Drawable;

/**
 * One installed package as the app grid shows it.
 */
public class PInfo {

    private String appname;
    private String pname;
    private String versionName;
    private int versionCode;
    private Drawable icon;

    public PInfo(String appname, String pname, String versionName, int versionCode, Drawable icon) {
        this.appname = appname;
        this.pname = pname;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.icon = icon;
    }

    public String getAppname() {
        return appname;
    }

    public String getPname() {
        return pname;
    }

    public Drawable getIcon() {
        return icon;
    }
}
