/*
 * Plain holder for one home notice line: its text and the URL it links to.
 */
package com.norvetra.activity.home.data;

/**
 * 首页推送文字条目
 */
public class NoticeItem {
    private String Text;
    private String Url;

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
