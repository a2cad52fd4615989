/*
 * Drives the home tab end to end against the stub server: sign-in, the four-function grid with its
 * new tags, opening functions, the grid saved on pause and shown again when the server can't be
 * reached, a push notice for one function, and an error answer that leaves the grid as it was. It
 * also checks YHomeParse on an error and a malformed answer, and CustomTimer's wrap-around. The
 * static helpers are visible outside the class so other tests can sign in and read the grid the
 * same way.
 */
package com.norvetra.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.norvetra.MainActivity;
import com.norvetra.MyApplication;
import com.norvetra.TestSupport;
import com.norvetra.activity.home.data.FunItem;
import com.norvetra.activity.home.data.HomeModel;
import com.norvetra.base.model.MyPerson;
import com.norvetra.friendcircle.database.LastIDCache;
import com.norvetra.notice.NoticeManageCenter;
import com.pridaza.chs.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class YiguoHomeFragmentTest {

	/** Signs alice in with storage granted, so no permission screen opens first. */
	public static MainActivity signIn() {
		// With both storage permissions granted up front, the first screen the login opens is the
		// main one, which TestSupport.signIn asserts.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		return TestSupport.signIn("alice", "alice123");
	}

	/** The home grid of a signed-in main screen, once it holds n functions. */
	public static GridView grid(MainActivity main, int n) {
		GridView grid = (GridView) main.getSupportFragmentManager().findFragmentByTag("home").getView()
				.findViewById(R.id.function_gridview);
		// The grid fills only after the home request answers, so its count is polled rather than
		// read at once.
		TestSupport.waitFor(() -> grid.getAdapter().getCount() == n);
		return grid;
	}

	static FunItem item(GridView grid, int i) {
		return (FunItem) grid.getAdapter().getItem(i);
	}

	/** The "new" tag of the cell on screen, once the grid has been laid out again. */
	public static int tag(GridView grid, int i) {
		// getChildAt reads the cell views, not the adapter's data, so any pending layout has to
		// run before the tag is read.
		shadowOf(Looper.getMainLooper()).idle();
		return grid.getChildAt(i).findViewById(R.id.new_tag).getVisibility();
	}

	static String titles(GridView grid) {
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// A trailing star marks a visible new tag, e.g. "Notices*"; titles are joined by
			// commas in grid order.
			titles.add(item(grid, i).getTitle() + (tag(grid, i) == View.VISIBLE ? "*" : ""));
		}
		return String.join(",", titles);
	}

	@Test
	public void homeJob() {
		MainActivity main = signIn();
		GridView grid = grid(main, 4);
		assertEquals("Chinese Class*,Notices*,Moments*,English Class*", titles(grid));
		// The home top bar hides its left button.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.y_home_topbar).findViewById(R.id.top_bar_left).getVisibility());

		grid.performItemClick(null, 0, 0);
		// Opening the first function starts a web screen on its URL and stores last id 3 under key
		// 301, which is why its new tag is gone after the restart below.
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals("http://www.school.example/cc_ch", web.getStringExtra("UrlPath"));
		assertEquals(3, LastIDCache.getLastId(main, "301"));
		grid.performItemClick(null, 1, 0);
		// The second function opens no screen and shows a toast instead.
		assertEquals("功能开发中、敬请期待...", ShadowToast.getTextOfLatestToast());

		// Saved on pause; the next start shows it even though the server can't be reached.
		TestSupport.mainController.pause().stop().destroy();
		// The server address is saved so the finally block can restore it for later tests;
		// requests are then pointed at a loopback port the test expects to fail.
		String server = System.getProperty("pridaza.server");
		System.setProperty("pridaza.server", "http://127.0.0.1:1");
		try {
			MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
			// The network-failure toast shows the request really failed, so the titles below come
			// from the grid saved on pause, with Chinese Class still untagged.
			TestSupport.waitFor(() -> again.getString(R.string.network_data_no).equals(ShadowToast.getTextOfLatestToast()));
			assertEquals("Chinese Class,Notices*,Moments*,English Class*", titles(grid(again, 4)));
		} finally {
			System.setProperty("pridaza.server", server);
		}
	}

	@Test
	public void pushBumpsOnlyItsFunctionAndServerErrorKeepsGrid() {
		MainActivity main = signIn();
		GridView grid = grid(main, 4);
		// The push is delivered through the notice bus; idling the looper runs that delivery
		// before the ids are read, and the expected ids show which function it changed.
		NoticeManageCenter.getInstance().sendNotice(new Intent("norvetra.action.PUSH_MESSAGE").putExtra("function_type", 5));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(3, 3, 7, 1), lastIds(grid));

		// Coming back to the app refreshes; an unknown key answers an error.
		((MyApplication) main.getApplication()).setPerson(new MyPerson("1001", "alice", "stale"));
		// With the key replaced, the refresh this notice starts gets an error answer; its message
		// is toasted and the ids stay as they were after the push.
		NoticeManageCenter.getInstance().sendNotice(new Intent("norvetra.action.REQUEST_HOME_MESSAGE"));
		TestSupport.waitFor(() -> "Please sign in again".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(Arrays.asList(3, 3, 7, 1), lastIds(grid));
	}

	private static List<Integer> lastIds(GridView grid) {
		List<Integer> ids = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			ids.add(item(grid, i).getLastID());
		}
		return ids;
	}

	@Test
	public void parseErrorAndMalformedAnswers() throws Exception {
		// ResultCode 0 gives a model that carries the code and the server's error text instead of
		// null.
		HomeModel error = YHomeParse.parseHomeItem(new JSONObject("{\"ResultCode\":0,\"ErrorInfo\":\"Busy\"}"));
		assertEquals(0, error.getCode());
		assertEquals("Busy", error.getErrorInfo());
		// A Banners array holding a number where entries are expected makes the parser return
		// null.
		assertNull(YHomeParse.parseHomeItem(new JSONObject("{\"ResultCode\":1,\"Result\":{\"Banners\":[1]}}")));
	}

	@Test
	public void timerWrapsAtCount() {
		List<Integer> ticks = new ArrayList<>();
		CustomTimer timer = new CustomTimer(ticks::add);
		// Within the first 200 ms the positions go 1, 2 and then wrap to 0 at the count of 3, as
		// the expected list shows.
		timer.startTimer(3, 100, 50);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		// Resetting to 0 makes the next tick 1 again; after cancelTimer no further tick arrives,
		// even over 500 ms.
		timer.setCurrentPosition(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		timer.cancelTimer();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(Arrays.asList(1, 2, 0, 1), ticks);
	}
}
