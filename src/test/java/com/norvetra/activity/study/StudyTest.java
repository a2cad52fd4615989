/*
 * Drives the study tab against the stub server for two accounts: the list and its top-bar buttons,
 * opening a folder, assigning homework, downloading a video and playing it from disk, streaming a
 * video, paging a picture book, an error answer for a folder, and the per-person download cache.
 * Screens are reached by clicking and then building the next started intent with Robolectric, so
 * each step first checks which screen the app asked for and only then runs it.
 */
package com.norvetra.activity.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.norvetra.MyApplication;
import com.norvetra.TestSupport;
import com.norvetra.WebActivity;
import com.norvetra.activity.speech.AudioSpeechActivity;
import com.norvetra.activity.study.database.StudyCache;
import com.norvetra.activity.study.model.StudyItem;
import com.norvetra.base.BasePath;
import com.norvetra.base.model.MyPerson;
import com.norvetra.homework.WAssignMediaWorkActivity;
import com.norvetra.notice.NoticeManageCenter;
import com.pridaza.chs.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import uk.co.senab.photoview.PhotoView;

@RunWith(RobolectricTestRunner.class)
public class StudyTest {
	/**
	 * The test application, used to grant permissions, read started intents and swap the signed-in
	 * person.
	 */
	private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

	/** The study tab of a signed-in main screen, once its list holds n items. */
	static ListView study(String user, String password, int n) {
		Activity main = TestSupport.signIn(user, password);
		main.findViewById(R.id.tab_study).performClick();
		// The list fills after its request answers, so list() polls until it holds n items.
		return list(main, n);
	}

	static ListView list(Activity activity, int n) {
		ListView list = (ListView) activity.findViewById(R.id.study_listview);
		TestSupport.waitFor(() -> list.getAdapter().getCount() == n);
		return list;
	}

	static View download(ListView list, int i) {
		// Builds a fresh row from the adapter, so the download button reflects the item's current
		// data rather than whatever is on screen.
		return list.getAdapter().getView(i, null, list).findViewById(R.id.study_item_download);
	}

	static int button(Activity activity, int bar, int id) {
		return activity.findViewById(bar).findViewById(id).getVisibility();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static <T extends Activity> ActivityController<T> start(Class<T> cls) {
		// Unlike TestSupport.next, this takes the very next started intent as it is and returns
		// the controller, so a test can recreate the screen.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup();
	}

	static StudyListActivity folder() {
		// The first item in the first account's four-item list is a folder; its own screen is
		// expected to load one item.
		study("alice", "alice123", 4).performItemClick(null, 0, 0);
		StudyListActivity sub = TestSupport.next(StudyListActivity.class);
		list(sub, 1);
		return sub;
	}

	/** Storage is granted, so no permission screen comes between the app's own screens. */
	@Before
	public void grant() {
		// Granted before every test, since each one signs in through TestSupport.
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	@Test
	public void studyListFollowsTheFlags() {
		ListView list = study("alice", "alice123", 4);
		Activity main = (Activity) list.getContext();
		// The item at index 3 is the read-aloud one, and clicking it opens the speech screen
		// rather than starting a download.
		assertEquals("Read aloud", ((StudyItem) list.getAdapter().getItem(3)).getTitle());
		assertEquals(View.VISIBLE, button(main, R.id.study_topbar, R.id.top_bar_right));
		assertEquals(View.VISIBLE, button(main, R.id.study_topbar, R.id.top_bar_left));
		list.performItemClick(null, 3, 3);
		Intent speech = shadowOf(app).getNextStartedActivity();
		assertEquals(AudioSpeechActivity.class.getName(), speech.getComponent().getClassName());
		// A read-aloud item has no download button.
		assertEquals(View.GONE, download(list, 3).getVisibility());

		// The second account's list holds one item without a download button, and both top-bar
		// buttons are hidden, unlike the first account's.
		list = study("bob", "bob123", 1);
		main = (Activity) list.getContext();
		assertEquals(View.GONE, download(list, 0).getVisibility());
		assertEquals(View.INVISIBLE, button(main, R.id.study_topbar, R.id.top_bar_right));
		assertEquals(View.INVISIBLE, button(main, R.id.study_topbar, R.id.top_bar_left));
	}

	@Test
	public void folderOpensItsOwnList() {
		StudyListActivity sub = folder();
		assertEquals("Grade 1 English", text(sub, R.id.top_bar_title));
		// The folder's top bar shows its name, and its list holds only the folder's own item.
		assertEquals("Lesson 2 video", ((StudyItem) list(sub, 1).getAdapter().getItem(0)).getTitle());
		assertEquals(View.VISIBLE, button(sub, R.id.study_list_topbar, R.id.top_bar_right));
	}

	@Test
	public void assignHomework() {
		StudyListActivity sub = folder();
		sub.findViewById(R.id.top_bar_right).performClick();
		// The right button offers two choices: the first opens the in-app media assignment for the
		// folder's item, the second a web assignment page.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		assertEquals("Item 10 (type 0)", text(TestSupport.next(WAssignMediaWorkActivity.class), R.id.assign_item_text));
		sub.findViewById(R.id.top_bar_right).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		Intent web = shadowOf(app).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		// The web URL carries the signed-in key, item id 10 and type 0 as query parameters.
		assertTrue(web.getStringExtra("UrlPath").endsWith("AssignWebWork?key=" + app.getKey() + "&itemid=10&type=0"));
	}

	@Test
	public void downloadsAreListedAndOpenLocally() {
		ListView list = study("alice", "alice123", 4);
		List<Intent> notices = new ArrayList<>();
		NoticeManageCenter.NoticeReceiver receiver = notices::add;
		// The download-success notice tells the test that the file has been written before the
		// cache screen is opened.
		NoticeManageCenter.getInstance().registerReceiver(receiver, new IntentFilter("norvetra.action.download_study_success"));
		assertEquals(View.VISIBLE, download(list, 1).getVisibility());
		download(list, 1).performClick();
		TestSupport.waitFor(() -> notices.size() == 1);
		// Removing the receiver keeps it out of later tests that share the singleton.
		NoticeManageCenter.getInstance().unregisterReceiver(receiver);

		((Activity) list.getContext()).findViewById(R.id.study_topbar).findViewById(R.id.top_bar_left).performClick();
		// The study tab's left button opens the downloaded-items screen, whose first row is the
		// title of the video just downloaded.
		ListView cache = (ListView) TestSupport.next(StudyCacheActivity.class).findViewById(R.id.study_cache_list);
		assertEquals("Lesson 1 video", cache.getAdapter().getItem(0));
		cache.performItemClick(null, 0, 0);
		// Playing a cached item passes a path under the study folder, and the file there has the
		// same length as the file the stub server serves.
		String path = shadowOf(app).getNextStartedActivity().getStringExtra("VideoPath");
		assertTrue(path.startsWith(BasePath.STUDY_PATH));
		assertEquals(new File("stubs/server/files/lesson1.mp4").length(), new File(path).length());
	}

	@Test
	public void videoPlaysTurnsAndKeepsItsPosition() {
		study("alice", "alice123", 4).performItemClick(null, 1, 1);
		ActivityController<VideoPlayActivity> video = start(VideoPlayActivity.class);
		VideoView view = (VideoView) video.get().findViewById(R.id.video_play_view);
		// An item that hasn't been downloaded streams from the stub server's files path.
		assertEquals(System.getProperty("pridaza.server") + "/files/lesson1.mp4", shadowOf(view).getVideoPath());
		assertEquals("Lesson 1 video", text(video.get(), R.id.video_title));
		video.get().findViewById(R.id.orientation_video).performClick();
		// The orientation button switches the screen to landscape.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.get().getRequestedOrientation());
		view.seekTo(42000);
		// recreate tears the activity down and builds it again as a configuration change does; the
		// seek position has to survive it.
		video.recreate();
		assertEquals(42000, ((VideoView) video.get().findViewById(R.id.video_play_view)).getCurrentPosition());

		// Started without extras, the screen toasts that the address is missing and finishes
		// during create.
		Activity empty = Robolectric.buildActivity(VideoPlayActivity.class).create().get();
		assertTrue(empty.isFinishing());
		assertEquals(app.getString(R.string.video_address_null), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pictureBookPages() {
		study("alice", "alice123", 4).performItemClick(null, 2, 2);
		ActivityController<StudyPictureActivity> book = start(StudyPictureActivity.class);
		// The title shows the current page over the page count, counting from 1.
		assertEquals("1/3", text(book.get(), R.id.top_bar_title));
		((android.support.v4.view.ViewPager) book.get().findViewById(R.id.viewPager)).setCurrentItem(1);
		assertEquals("2/3", text(book.get(), R.id.top_bar_title));
		// After recreate the book opens on the same page again.
		book.recreate();
		assertEquals("2/3", text(book.get(), R.id.top_bar_title));
		// A tap on a page runs the tap listener the adapter was given, which closes the screen.
		PhotoView page = (PhotoView) ((android.view.ViewGroup) book.get().findViewById(R.id.viewPager)).getChildAt(0);
		page.getOnViewTapListener().onViewTap(page, 0, 0);
		assertTrue(book.get().isFinishing());
	}

	@Test
	public void errorAnswerShowsItsMessage() {
		study("alice", "alice123", 4).performItemClick(null, 0, 0);
		// The key is replaced after the folder is clicked but before its screen is built, so the
		// folder's request goes out with the stale key and gets an error answer.
		app.setPerson(new MyPerson("1001", "alice", "stale"));
		StudyListActivity sub = TestSupport.next(StudyListActivity.class);
		TestSupport.waitFor(() -> "Please sign in again".equals(ShadowToast.getTextOfLatestToast()));
		// After the error the list stays empty and the right button stays hidden.
		assertEquals(0, list(sub, 0).getAdapter().getCount());
		assertEquals(View.INVISIBLE, button(sub, R.id.study_list_topbar, R.id.top_bar_right));
	}

	@Test
	public void studyCacheIsPerPerson() {
		StudyItem item = new StudyItem();
		item.setId("11");
		item.setLocalPath("/a");
		StudyCache alice = new StudyCache(app, "1001");
		alice.insert(item);
		item.setLocalPath("/b");
		// Inserting the same id again replaces the entry, leaving one row with the newer path.
		alice.insert(item);
		assertEquals(1, alice.getStudyList().size());
		assertEquals("/b", alice.getStudyList().get(0).getLocalPath());
		// Another person id sees none of the first person's cached items.
		assertEquals(0, new StudyCache(app, "1002").getStudyList().size());
	}
}
