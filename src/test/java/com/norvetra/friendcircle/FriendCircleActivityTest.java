package com.norvetra.friendcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.norvetra.MainActivity;
import com.norvetra.TestSupport;
import com.norvetra.friendcircle.database.LastIDCache;
import com.pridaza.chs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FriendCircleActivityTest {

	@Test
	public void momentsListsTheCircleAndClearsItsTag() {
		MainActivity main = TestSupport.signIn("alice", "alice123");
		GridView grid = (GridView) main.getSupportFragmentManager().findFragmentByTag("home").getView()
				.findViewById(R.id.function_gridview);
		TestSupport.waitFor(() -> grid.getAdapter().getCount() == 4);
		assertEquals(View.VISIBLE, tag(grid));

		grid.performItemClick(null, 2, 0);
		FriendCircleActivity circle = TestSupport.next(FriendCircleActivity.class);
		ListView list = (ListView) circle.findViewById(R.id.dynamic_listview);
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
		assertTrue(list.getAdapter().getItem(0).toString().contains("Bring a pencil tomorrow"));
		assertEquals(7, LastIDCache.getLastId(circle, "1001"));
		assertEquals(View.GONE, tag(grid));
	}

	private static int tag(GridView grid) {
		return grid.getAdapter().getView(2, null, grid).findViewById(R.id.new_tag).getVisibility();
	}
}
