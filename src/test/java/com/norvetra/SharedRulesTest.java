/*
 * Checks two contracts outside any screen: a request to a missing path calls onFailure and then
 * onFinish and nothing else, and a notice reaches only receivers whose filter matches its action.
 * Both wait by running the main looper through TestSupport.waitFor, because request callbacks and
 * notices are delivered there.
 */
package com.norvetra;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.IntentFilter;

import com.norvetra.http.PridazaClient;
import com.norvetra.http.RequestInterface;
import com.norvetra.notice.NoticeManageCenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules that the jobs rest on and that no job test takes. */
@RunWith(RobolectricTestRunner.class)
public class SharedRulesTest {

	@Test
	public void failedRequestReachesOnFailureThenOnFinish() {
		// The stub server is started and set up before the request is made.
		TestSupport.server();
		final List<String> calls = new ArrayList<String>();
		PridazaClient.get(RuntimeEnvironment.getApplication(), "http://mapi.appserver.example/Missing.ashx", null,
				new RequestInterface() {
					@Override
					public void onSuccess(int statusCode, JSONObject jsonObject) {
						calls.add("success");
					}

					@Override
					public void onFailure(String errorResponse) {
						calls.add("failure");
					}

					@Override
					public void onFinish() {
						calls.add("finish");
					}
				});
		// Waiting for finish makes the list complete before the order is compared; the expected
		// string also rules out any onSuccess call.
		TestSupport.waitFor(() -> calls.contains("finish"));
		assertEquals("[failure, finish]", calls.toString());
	}

	@Test
	public void noticeGoesOnlyToReceiversWhoseFilterMatches() {
		final List<String> received = new ArrayList<String>();
		NoticeManageCenter.NoticeReceiver receiver = intent -> received.add(intent.getAction());
		NoticeManageCenter.getInstance().registerReceiver(receiver, new IntentFilter("norvetra.action.A"));
		// B is sent first to an action with no matching receiver, so if it got through it would
		// appear before A in the list.
		NoticeManageCenter.getInstance().sendNotice(new Intent("norvetra.action.B"));
		NoticeManageCenter.getInstance().sendNotice(new Intent("norvetra.action.A"));
		// Both notices are posted in order to the main looper, so once A's has arrived, B's has
		// already been handled.
		TestSupport.waitFor(() -> !received.isEmpty());
		// Removing the receiver keeps it out of later tests that share the singleton.
		NoticeManageCenter.getInstance().unregisterReceiver(receiver);
		assertEquals("[norvetra.action.A]", received.toString());
	}
}
