/*
 * Holds one parsed home page response: the function entries, the notice items and the banners. Its
 * BaseModel part is what ParseJSON.baseModel checks before the fragment uses the lists.
 */
package com.norvetra.activity.home.data;

import com.norvetra.base.model.BaseModel;

import java.util.List;

public class HomeModel extends BaseModel {
    /**
     * onPause replaces this with the fragment's live list before the model is cached.
     */
    private List<FunItem> FunctionNews;
    private List<NoticeItem> PushText;
    private List<BannerItem> Banners;

    public List<BannerItem> getBanners() {
        return Banners;
    }

    public void setBanners(List<BannerItem> banners) {
        Banners = banners;
    }

    public List<FunItem> getFunctionNews() {
        return FunctionNews;
    }

    public void setFunctionNews(List<FunItem> functionNews) {
        FunctionNews = functionNews;
    }

    public List<NoticeItem> getPushText() {
        return PushText;
    }

    public void setPushText(List<NoticeItem> pushText) {
        PushText = pushText;
    }
}
