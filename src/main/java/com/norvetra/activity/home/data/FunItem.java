/*
 * Holds one home grid entry: its function id, a LastID counter, an icon resource id, a title and a
 * link. The home fragment matches entries to local data and push notices by FunctionID, and raises
 * LastID as notices arrive.
 */
package com.norvetra.activity.home.data;

/**
 * 项目功能条目
 */
public class FunItem {
    private int FunctionID ;
    /**
     * Raised by one for each push notice of this function and stored through LastIDCache when the
     * entry is opened.
     */
    private int LastID ;
    /**
     * Filled by the home fragment from the local function table when the ids match.
     */
    private int iconResID;
    private String Title ;
    private String LinkUrl ;

    public int getFunctionID() {
        return FunctionID;
    }

    public void setFunctionID(int functionID) {
        FunctionID = functionID;
    }

    public int getLastID() {
        return LastID;
    }

    public void setLastID(int lastID) {
        LastID = lastID;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        LinkUrl = linkUrl;
    }

    public int getIconResID() {
        return iconResID;
    }

    public void setIconResID(int iconResID) {
        this.iconResID = iconResID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
