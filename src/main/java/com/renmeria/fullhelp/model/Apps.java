/*
 * Mutable, serializable record of one app entry: its id, name, icon, action, a boolean state, a
 * payout amount, an anchor, a conversion value and a type. Because it implements Serializable and
 * every field is a primitive or a String, an instance can be passed whole wherever Java
 * serialization is used, such as an Intent extra.
 */
package com.renmeria.fullhelp.model;

import java.io.Serializable;

public class Apps implements Serializable {

    private int appId;
    private String appName;
    private String appIcon;
    private String appAction;
    private boolean appState;
    private double appPayout;

    private String appAnchor;
    private String appConversion;

    private String appType;

    /**
     * Full constructor; each argument is stored as given with no checks, so any of the String
     * fields may be null.
     */
    public Apps(int appId, String appName, String appIcon, String appAction, boolean appState, double appPayout, String appAnchor, String appConversion, String appType) {
        this.appId = appId;
        this.appName = appName;
        this.appIcon = appIcon;
        this.appAction = appAction;
        this.appState = appState;
        this.appPayout = appPayout;
        this.appAnchor = appAnchor;
        this.appConversion = appConversion;
        this.appType = appType;
    }

    /**
     * Shorter form for entries without anchor or conversion data; those two fields stay null, so
     * code reading getAppAnchor or getAppConversion must allow for null.
     */
    public Apps(int appId, String appName, String appIcon, String appAction, boolean appState, double appPayout, String appType) {
        this.appId = appId;
        this.appName = appName;
        this.appIcon = appIcon;
        this.appAction = appAction;
        this.appState = appState;
        this.appPayout = appPayout;
        this.appType = appType;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppAction() {
        return appAction;
    }

    public void setAppAction(String appAction) {
        this.appAction = appAction;
    }

    public boolean isAppState() {
        return appState;
    }

    public void setAppState(boolean appState) {
        this.appState = appState;
    }

    public String getAppAnchor() {
        return appAnchor;
    }

    public void setAppAnchor(String appAnchor) {
        this.appAnchor = appAnchor;
    }

    public String getAppConversion() {
        return appConversion;
    }

    public void setAppConversion(String appConversion) {
        this.appConversion = appConversion;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    /**
     * Returns the payout exactly as stored; nothing here rounds or converts it.
     */
    public double getAppPayout() {
        return appPayout;
    }

    public void setAppPayout(double appPayout) {
        this.appPayout = appPayout;
    }
}
