/*
 * Checks the runtime-permission flows of several screens under Robolectric. Granted permissions
 * run the guarded action at once: storage folders, chat recording, camera capture from a home
 * fragment, and video capture in the live recorder. A rationale dialog either asks again or
 * reports denial. A denied result reports denial or never-ask-again, depending on whether a
 * rationale should still be shown. Permission state is set on the application and package manager
 * shadows before each step. Results are delivered by calling onRequestPermissionsResult by hand.
 */
package com.norvetra.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.norvetra.MainActivity;
import com.norvetra.activity.home.HomeFragment2;
import com.norvetra.activity.home.YiguoHomeFragmentTest;
import com.norvetra.activity.speech.AudioSpeechActivity;
import com.norvetra.base.BasePath;
import com.norvetra.chat.ChatActivity;
import com.norvetra.live.RecorderActivity;
import com.norvetra.util.SoundRecorder;
import com.pridaza.chs.R;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PermissionFlowTest {

	private static final String MIC = Manifest.permission.RECORD_AUDIO;
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Returns one entry per requested permission, all equal to result, so the arrays passed on
	 * have matching lengths. For example, a request for MIC alone with PERMISSION_GRANTED gives
	 * {0}.
	 */
	private static int[] results(PermissionsRequest request, int result) {
		int[] results = new int[request.requestedPermissions.length];
		Arrays.fill(results, result);
		return results;
	}

	/**
	 * Counts the entries in dir, giving 0 when the folder is missing or unreadable, since
	 * File.list then returns null.
	 */
	private static int count(String dir) {
		String[] names = new File(dir).list();
		return names == null ? 0 : names.length;
	}

	/**
	 * Sets what shouldShowRequestPermissionRationale answers for permission through the
	 * application's package manager shadow.
	 */
	private void rationale(String permission, boolean show) {
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, show);
	}

	/**
	 * Idling after the click runs the work the button posts, such as the permission request or the
	 * denial toast.
	 */
	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void grantedRunsTheAction() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The cache folder is deleted first so that the isDirectory check proves sign-in creates
		// it. delete does nothing if the folder is absent or not empty.
		new File(BasePath.CACHE_PATH).delete();
		// Granted storage: the sign-in screen and the main screen make BasePath's folders.
		MainActivity main = YiguoHomeFragmentTest.signIn();
		assertTrue(new File(BasePath.CACHE_PATH).isDirectory());

		ActivityController<ChatActivity> chatScreen = Robolectric.buildActivity(ChatActivity.class).setup();
		ChatActivity chat = chatScreen.get();
		// Counted before recording, so the later check can expect exactly one new file in
		// CHAT_PATH.
		int before = count(BasePath.CHAT_PATH);
		chat.findViewById(R.id.record_btn).performClick();
		// The tap only requests the microphone; recording starts once the result is delivered
		// below.
		PermissionsRequest mic = shadowOf(chat).getLastRequestedPermission();
		assertArrayEquals(new String[] {MIC}, mic.requestedPermissions);
		// The grant is applied on the shadow and then the result is delivered, taking the place of
		// the system dialog.
		shadowOf(app).grantPermissions(MIC);
		chat.onRequestPermissionsResult(mic.requestCode, mic.requestedPermissions, results(mic, PackageManager.PERMISSION_GRANTED));
		assertTrue(SoundRecorder.getInstance().isRecording());
		assertEquals(before + 1, count(BasePath.CHAT_PATH));
		// A second tap on the same button stops the recording.
		chat.findViewById(R.id.record_btn).performClick();
		assertFalse(SoundRecorder.getInstance().isRecording());
		// Closing the screen mid-recording stops it.
		chat.findViewById(R.id.record_btn).performClick();
		// A third tap starts recording again, so that the close below has something to stop.
		assertTrue(SoundRecorder.getInstance().isRecording());
		chatScreen.pause().stop().destroy();
		assertFalse(SoundRecorder.getInstance().isRecording());

		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		HomeFragment2 home = new HomeFragment2();
		// commitNow adds the fragment synchronously, so getView is ready for the scan button tap.
		main.getSupportFragmentManager().beginTransaction().add(R.id.main_content, home).commitNow();
		home.getView().findViewById(R.id.scan_btn).performClick();
		// getNextStartedActivity returns and removes the oldest started intent from the
		// application shadow's queue.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(app).getNextStartedActivity().getAction());

		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
		// The recorder works through its permissions during setup; with them granted, it starts
		// video capture and finishes itself.
		RecorderActivity recorder = Robolectric.buildActivity(RecorderActivity.class).setup().get();
		assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, shadowOf(app).getNextStartedActivity().getAction());
		assertTrue(recorder.isFinishing());
	}

	@Test
	public void tipsConfirmAsksAgainAndCancelReportsDenial() {
		// With a rationale due, the tap shows the microphone tips dialog instead of requesting
		// straight away.
		rationale(MIC, true);
		Intent intent = new Intent(app, AudioSpeechActivity.class).putExtra("Title", "Read aloud");
		AudioSpeechActivity speech = Robolectric.buildActivity(AudioSpeechActivity.class, intent).setup().get();
		speech.findViewById(R.id.record_btn).performClick();
		AlertDialog tips = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(speech.getString(R.string.permission_microphone_tips), shadowOf(tips).getMessage().toString());
		// The positive button goes on to the system request.
		click(tips, AlertDialog.BUTTON_POSITIVE);
		assertArrayEquals(new String[] {MIC}, shadowOf(speech).getLastRequestedPermission().requestedPermissions);

		speech.findViewById(R.id.record_btn).performClick();
		// The negative button drops the request, and the screen shows the denial toast.
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals(speech.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deniedReportsDenialOrNeverAskAgain() {
		// The recorder requests permissions during setup, so the last request can be read straight
		// away.
		RecorderActivity live = Robolectric.buildActivity(RecorderActivity.class).setup().get();
		PermissionsRequest request = shadowOf(live).getLastRequestedPermission();
		int[] denied = results(request, PackageManager.PERMISSION_DENIED);

		// With a rationale still due, a denial gives the permission_denied toast and the screen
		// finishes.
		rationale(Manifest.permission.CAMERA, true);
		live.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
		assertEquals(live.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
		assertTrue(live.isFinishing());

		// With no rationale due, the same denial counts as never ask again and shows
		// permission_never. The result is delivered a second time to the same, already finishing,
		// activity.
		rationale(Manifest.permission.CAMERA, false);
		live.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
		assertEquals(live.getString(R.string.permission_never), ShadowToast.getTextOfLatestToast());
	}
}
