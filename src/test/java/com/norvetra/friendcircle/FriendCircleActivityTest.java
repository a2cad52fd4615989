/*
 * Signs in, taps the home grid's cell at position 2 to open FriendCircleActivity, and checks that
 * it lists two posts, the first containing the expected text. It also checks that the last id for
 * user 1001 is stored as 7, and that the cell's tag turns from visible to gone.
 */
package com.norvetra.friendcircle;

import static com.norvetra.activity.home.YiguoHomeFragmentTest.grid;
import static com.norvetra.activity.home.YiguoHomeFragmentTest.tag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.norvetra.TestSupport;
import com.norvetra.activity.home.YiguoHomeFragmentTest;
import com.norvetra.friendcircle.database.LastIDCache;
import com.pridaza.chs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FriendCircleActivityTest {

	@Test
	public void momentsListsTheCircleAndClearsItsTag() {
		GridView grid = grid(YiguoHomeFragmentTest.signIn(), 4);
		assertEquals(View.VISIBLE, tag(grid, 2));

		grid.performItemClick(null, 2, 0);
		FriendCircleActivity circle = TestSupport.next(FriendCircleActivity.class);
		ListView list = (ListView) circle.findViewById(R.id.dynamic_listview);
		// The adapter count is awaited rather than asserted at once, because the posts arrive
		// after the screen opens.
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 2);
		assertTrue(list.getAdapter().getItem(0).toString().contains("Bring a pencil tomorrow"));
		// LastIDCache is read back through the activity context, keyed by the user id string, and
		// must hold 7 once the list has loaded.
		assertEquals(7, LastIDCache.getLastId(circle, "1001"));
		// The home tab that is showing behind redraws the cell.
		TestSupport.waitFor(() -> tag(grid, 2) == View.GONE);
	}
}
