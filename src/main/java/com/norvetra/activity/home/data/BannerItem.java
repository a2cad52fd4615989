/*
 * Plain holder for one home carousel entry: a title, a link URL and an image, each null until its
 * setter runs.
 */
package com.norvetra.activity.home.data;

/**
 * 首页轮播图条目
 */
public class BannerItem {
    private String Title;
    private String Url;
    private String Image;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }
}
