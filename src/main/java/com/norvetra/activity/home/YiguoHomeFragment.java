/*
 * Home screen fragment that shows a banner carousel and a grid of function entries, first from a
 * per-user cached HomeModel and then from a network request. initView inflates the views and wires
 * listeners; main then builds the grid adapter over functionList, fills it from the cache,
 * registers for notices and starts the request. functionList is the shared state: the adapter
 * shows it, taps index into it, push notices raise the matching items' LastID, and onPause writes
 * it back into homeModel and the cache. Pull-to-refresh, account changes and returning from the
 * background all re-run the same request.
 */
package com.norvetra.activity.home;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.norvetra.WebActivity;
import com.norvetra.activity.home.data.BannerItem;
import com.norvetra.activity.home.data.FunItem;
import com.norvetra.activity.home.data.HomeModel;
import com.norvetra.base.BaseFragment;
import com.norvetra.friendcircle.FriendCircleActivity;
import com.norvetra.friendcircle.database.LastIDCache;
import com.norvetra.http.PridazaClient;
import com.norvetra.http.PridazaHttpParams;
import com.norvetra.http.ParseJSON;
import com.norvetra.http.RequestInterface;
import com.norvetra.login.database.AppConfigUtil;
import com.norvetra.notice.NoticeConstant;
import com.norvetra.notice.NoticeManageCenter;
import com.norvetra.util.Helper;
import com.norvetra.util.IntentUtil;
import com.norvetra.util.view.NonScrollableGridView;
import com.norvetra.util.view.TopBar;
import com.norvetra.util.view.TopBarClickListener;
import com.norvetra.util.view.VpSwipeRefreshLayout;
import com.pridaza.chs.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Registers itself with coverPager through addViewPagerListener(this), so banner taps arrive at
 * onClickBannerView.
 */
public class YiguoHomeFragment extends BaseFragment implements CoverViewPager.CoverItemOnClick{
    private TopBar mTopBar ;
    private CoverViewPager coverPager;
    private NonScrollableGridView functionGridView;
    private FunctionGridAdapter mFunctionAdapter;

    /**
     * Created once in main and then only changed in place (clear, addAll, LastID updates), each
     * time followed by notifyDataSetChanged.
     */
    private ArrayList<FunItem> functionList;
    private VpSwipeRefreshLayout refreshLayout; // 下拉刷新
    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.y_fragment_home, container , false);
        mTopBar = (TopBar) mView.findViewById(R.id.y_home_topbar);
        mTopBar.setLeftVisible(false); // 首页没有返回
        refreshLayout = (VpSwipeRefreshLayout) mView.findViewById(R.id.refresh_layout);
        functionGridView = (NonScrollableGridView) mView.findViewById(R.id.function_gridview);
        functionGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // spac is 10dp in pixels; it sets both grid spacings and the padding, with the top padding
        // doubled to 20dp.
        int spac = Helper.dip2px(getActivity(),10);
        functionGridView.setHorizontalSpacing(spac);
        functionGridView.setVerticalSpacing(spac);
        functionGridView.setPadding(spac,spac*2,spac,spac);
        coverPager = (CoverViewPager) mView.findViewById(R.id.cover_vPager);
        initListener();
    }
    /**
     * Holds the latest model, from the cache or the network; it stays null until one of them
     * supplies one, and onPause saves only when it is non-null.
     */
    private HomeModel homeModel;
    @Override
    protected void main() {
        functionList = new ArrayList<>();
        mFunctionAdapter = new FunctionGridAdapter(functionList,getPerson().getId());
        functionGridView.setAdapter(mFunctionAdapter);
        mTopBar.setTitle(AppConfigUtil.getAppName(getActivity()));
        // The cache is keyed by the person's id, so a cached model is only read back for the same
        // account.
        homeModel = FuncationCache.getHomeModel(getActivity(),getPerson().getId());
        if(homeModel != null){
            coverPager.setItemList(homeModel.getBanners());
            coverPager.startCoverPageTimer();
            // The indicator and title are hidden only on this cached path; the network path leaves
            // them as they are.
            coverPager.setFlowIndicatorVisiable(false);
            coverPager.setTitleVisible(false);
            functionList.addAll(homeModel.getFunctionNews());
            mFunctionAdapter.notifyDataSetChanged();
        }
        registerReceiver();
        // The dialog shown here is removed in the request's onFinish callback.
        showCustomDialog();
        requestHomePageList();

    }

    private void initListener(){
        mTopBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
            }

            @Override
            public void rightBtnClick() {
            }
        });
        functionGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startFunctionActivity(position);
            }
        });
        // Returning true consumes the long press, so the item click does not also fire.
        functionGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                return true;
            }
        });
        refreshLayout.setOnRefreshListener(new android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestHomePageList();
            }
        });
        coverPager.addViewPagerListener(this);
        // 保证图片区域的最小高度
        final View imageLayout = mView.findViewById(R.id.image_layout);
        // post runs after layout, so getHeight is the measured height; for example, a measured
        // 120dp is raised to 150dp, and anything at or above 150dp is left alone.
        imageLayout.post(new Runnable() {
            @Override
            public void run() {
            int defHeight = Helper.dip2px(getActivity(),150);
                int layoutH = imageLayout.getHeight();
                if(layoutH<defHeight){
                    ViewGroup.LayoutParams params = imageLayout.getLayoutParams();
                    params.height = defHeight;
                    imageLayout.setLayoutParams(params);
                }
            }
        });
    }

    @Override
    public void onClickBannerView(BannerItem item) {
        WebActivity.openWebPage(getActivity(),item.getUrl(),item.getTitle());
    }

    /**
     * position indexes functionList directly, so the list must stay in the same order the adapter
     * shows.
     */
    private void startFunctionActivity(int position) {
        FunItem item = functionList.get(position);
        if (item.getFunctionID() ==4) { // 我的好友圈
            Bundle bundle = new Bundle();
            bundle.putString("Title", item.getTitle());
            IntentUtil.start_activity(getActivity(), FriendCircleActivity.class,bundle);

        } else {
            // TextUtils.isEmpty covers both null and "", so entries without a link only show a
            // "coming soon" toast.
            if(!TextUtils.isEmpty(item.getLinkUrl())){
                WebActivity.openWebPage(getActivity(),item.getLinkUrl(),item.getTitle());
                // Stores the item's current LastID under its function id, then asks the adapter to
                // redraw.
                LastIDCache.updateLastId(getActivity(),String.valueOf(item.getFunctionID()),item.getLastID());
                mFunctionAdapter.notifyDataSetChanged();
            }else{
                Helper.toast(getActivity(),"功能开发中、敬请期待...");
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (homeModel != null) {
            // Puts the live list, including LastID values raised by push notices, back into the
            // model so the next main() restores it from the cache.
            homeModel.setFunctionNews(functionList);
            FuncationCache.saveHomeModel(getActivity(),getPerson().getId(),homeModel);
        }
    }

    /**
     * 请求公告和功能表接口
     */
    private void requestHomePageList() {
        PridazaHttpParams params = new PridazaHttpParams();
        params.put("Oid", getString(R.string.app_old));
        // Appending "" turns the key into a string parameter.
        params.put("Key", getKey() + ""); // k值
        params.put("Version", Helper.getVersionName(getActivity()));
        String url = "https://mapi.example/api/homePage_8_0.ashx";
        PridazaClient.get(getActivity(), url, params, new RequestInterface() {
            @Override
            public void onSuccess(int statusCode, JSONObject jsonObject) {
                super.onSuccess(statusCode, jsonObject);
                homePageListSuccess(jsonObject);
            }


            @Override
            public void onFailure(String errorResponse) {
                super.onFailure(errorResponse);
                // On failure the grid and banners keep whatever they showed before.
                Helper.toast(getActivity(),
                        getString(R.string.network_data_no));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                removeCustomDialog();
                // Also stops the refresh spinner that the broadcast receiver starts.
                refreshLayout.setRefreshing(false);
            }
        });
    }
    private void homePageListSuccess(JSONObject jsonObject){
        // homeModel is reassigned before the check below, so onPause saves whatever this parse
        // returned, even when the check fails.
        homeModel = YHomeParse.parseHomeItem(jsonObject);
        if(ParseJSON.baseModel(getActivity(),homeModel)){
            coverPager.setItemList(homeModel.getBanners());
            coverPager.startCoverPageTimer();
            // Overlays local data on the server list: for each server item, every local entry with
            // the same id overwrites its title and icon. For example, server id 7 and local entry
            // 7 titled "X" give the title "X". Items with no local match keep the server title and
            // their icon value, and if the local table holds duplicate ids, the last one wins.
            ArrayList<FunctionItem> tempList = FuncationCache.getAllFunList(getActivity());
            List<FunItem> funList = homeModel.getFunctionNews();
            // The list is cleared before addAll, so a refresh replaces the entries instead of
            // appending to them.
            functionList.clear();
            for (FunItem item : funList){
               for(int i =0;i<tempList.size();i++){
                   FunctionItem mItem = tempList.get(i);
                   if(item.getFunctionID() == mItem.getId()){
                       item.setTitle(mItem.getTitle());
                       item.setIconResID(mItem.getIconID());
                   }
               }
            }
            functionList.addAll(funList);
            // Resets the user id because an account-change notice leads back here.
            mFunctionAdapter.setUserID(getPerson().getId());
            mFunctionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 注册广播接收器
     */
    private void registerReceiver() {
        IntentFilter intentfilter = new IntentFilter(
                "norvetra.action.CHANGE_ACCOUNT");// 添加切换帐号
        intentfilter.addAction("norvetra.action.PUSH_MESSAGE"); //  Push 消息
        intentfilter.addAction("norvetra.action.REQUEST_HOME_MESSAGE"); // 从后台返回
        NoticeManageCenter.getInstance().registerReceiver(mNoticeReceiver, intentfilter);
    }
    private NoticeManageCenter.NoticeReceiver mNoticeReceiver = new NoticeManageCenter.NoticeReceiver(){

        @Override
        public void onReceive(Intent intent) {
            // Account changes and returns from the background both show the spinner and fetch
            // again.
            if (intent.getAction().equals("norvetra.action.CHANGE_ACCOUNT")
                    || intent.getAction().equals("norvetra.action.REQUEST_HOME_MESSAGE")) {
                refreshLayout.setRefreshing(true);
                requestHomePageList();
            } else if(intent.getAction().equals("norvetra.action.PUSH_MESSAGE")){
                // The notice's function type defaults to 0 when the extra is absent; every item
                // with that id gets its LastID raised by one, for example from 5 to 6.
                int msgType = intent.getIntExtra(NoticeConstant.FUNCTION_TYPE,0);
                for (FunItem item : functionList){
                    if(item.getFunctionID() == msgType)
                        item.setLastID(item.getLastID()+1);
                }
                // When the fragment is not visible, the new counts appear only on a later
                // notifyDataSetChanged.
                if(isVisible())
                    mFunctionAdapter.notifyDataSetChanged();

            }
        }
    };

    @Override
    public void onDestroy() {
        // Unregisters the receiver and stops the banner timer before the fragment is torn down.
        NoticeManageCenter.getInstance().unregisterReceiver(mNoticeReceiver);
        coverPager.cancelCoverPageTimer();
        super.onDestroy();
    }
}
