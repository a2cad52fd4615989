/*
 * Fragment that lists friend-circle posts and records voice. initMainData fetches the list with
 * the user's key. On success, showDynamicList refills dynamicList, which the ArrayAdapter built in
 * initViewWidget displays, stores the highest post Id per user through LastIDCache, and sends a
 * notice so the home screen refreshes. The record button toggles the shared SoundRecorder;
 * starting a recording goes through the microphone permission dispatcher and records into
 * BasePath.STUDY_PATH.
 */
package com.norvetra.friendcircle;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norvetra.base.BasePath;
import com.norvetra.base.app.BaseFragment;
import com.norvetra.friendcircle.database.LastIDCache;
import com.norvetra.http.PridazaClient;
import com.norvetra.http.PridazaHttpParams;
import com.norvetra.http.RequestInterface;
import com.norvetra.notice.NoticeManageCenter;
import com.norvetra.util.DialogUtil;
import com.norvetra.util.Helper;
import com.norvetra.util.PermissionTips;
import com.norvetra.util.SoundRecorder;
import com.pridaza.chs.BuildConfig;
import com.pridaza.chs.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import permissions.dispatcher.PermissionRequest;

/**
 * 好友圈动态列表。看过的最新动态ID按用户保存，首页的好友圈"新"标记据此清除
 */
public class WndGroupDynamic extends BaseFragment {

    /**
     * The adapter holds this same list object, so it is cleared and refilled in place; assigning a
     * new list would leave the view showing stale rows.
     */
    private ArrayList<String> dynamicList = new ArrayList<String>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected int getContentLayoutID() {
        return R.layout.wnd_group_dynamic;
    }

    @Override
    protected void initViewWidget() {
        mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, dynamicList);
        ListView listView = findViewId(R.id.dynamic_listview);
        listView.setAdapter(mAdapter);
        findViewId(R.id.record_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundRecorder recorder = SoundRecorder.getInstance();
                if (recorder.isRecording()) {
                    recorder.stop();
                } else {
                    // The fragment itself is passed, so its microphonePermission methods receive
                    // the outcome.
                    WndGroupDynamicPermissionsDispatcher.microphonePermissionWithCheck(WndGroupDynamic.this);
                }
            }
        });
    }

    @Override
    protected void initMainData() {
        PridazaHttpParams params = new PridazaHttpParams();
        params.put("Key", getKey());
        PridazaClient.get(getActivity(), BuildConfig.HOST_NAME + BuildConfig.JX_LIST_URL, params, new RequestInterface() {
            @Override
            public void onSuccess(int statusCode, JSONObject jsonObject) {
                // The callback arrives later on the main thread, when the fragment may already be
                // detached; getActivity() would then be null for the toast, the adapter context
                // and LastIDCache.
                if (getActivity() != null) {
                    showDynamicList(jsonObject);
                }
            }

            @Override
            public void onFailure(String errorResponse) {
                if (getActivity() != null) {
                    Helper.toast(getActivity(), getString(R.string.network_data_no));
                }
            }
        });
    }

    /** 显示列表并保存最新的动态ID */
    private void showDynamicList(JSONObject jsonObject) {
        JSONArray array = jsonObject.optJSONArray("Result");
        // A ResultCode other than 1, or a missing Result array, counts as an error: the server's
        // ErrorInfo is shown, or the network message when the answer has no ErrorInfo.
        if (jsonObject.optInt("ResultCode") != 1 || array == null) {
            Helper.toast(getActivity(), jsonObject.optString("ErrorInfo", getString(R.string.network_data_no)));
            return;
        }
        dynamicList.clear();
        // Posts may come in any order, so the newest is the largest Id: for Ids 12, 30 and 25,
        // newestId ends at 30. It stays 0 for an empty array.
        int newestId = 0;
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            newestId = Math.max(newestId, item.optInt("Id"));
            // Each row is the user name, two spaces, the time, a line break, then the content.
            dynamicList.add(item.optString("UserName") + "  " + item.optString("Time") + "\n" + item.optString("Content"));
        }
        mAdapter.notifyDataSetChanged();
        // Nothing is stored or broadcast without a positive Id, so an empty list keeps the
        // previously saved last Id.
        if (newestId > 0) {
            LastIDCache.updateLastId(getActivity(), getPerson().getId(), newestId);
            // 通知首页刷新，首页显示的好友圈"新"标记随之更新
            NoticeManageCenter.getInstance().sendNotice(new Intent("norvetra.action.REQUEST_HOME_MESSAGE"));
        }
    }

    void microphonePermission() {
        SoundRecorder.getInstance().start(BasePath.STUDY_PATH);
    }

    void microphonePermissionTips(PermissionRequest request) {
        DialogUtil.showTipsDialog(getActivity(), getString(R.string.permission_microphone_tips), request);
    }

    void microphonePermissionDenied() {
        PermissionTips.denied(getActivity());
    }

    void microphonePermissionNeverDenied() {
        PermissionTips.never(getActivity());
    }

    @Override
    public void onDestroy() {
        // Stops the shared recorder so it does not keep running after the fragment is gone.
        SoundRecorder.getInstance().stop();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        WndGroupDynamicPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
