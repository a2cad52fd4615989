package com.norvetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.norvetra.http.PridazaClient;
import com.norvetra.login.LoginActivity;
import com.norvetra.stub.StubServer;
import com.pridaza.chs.R;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app from its launcher against the stub server, the way a person would.
 */
public class TestSupport {

	public static ActivityController<MainActivity> mainController;
	private static StubServer server;

	/** Starts the stub server once and points the app's requests at it. */
	public static void server() {
		try {
			if (server == null) {
				server = StubServer.start();
			}
		} catch (IOException e) {
			throw new AssertionError(e);
		}
		System.setProperty(PridazaClient.SERVER, server.url());
	}

	/** Runs the main looper until the condition holds; fails after 30 s. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Signs in on the launcher screen and returns the main screen it opens. */
	public static MainActivity signIn(String user, String password) {
		return signIn(null, user, password);
	}

	/** The same, with the launcher started by the given intent (e.g. a notification's). */
	public static MainActivity signIn(Intent launcher, String user, String password) {
		server();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
		((EditText) login.findViewById(R.id.account_edit)).setText(user);
		((EditText) login.findViewById(R.id.password_edit)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = nextScreen()) != null);
		assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
		mainController = Robolectric.buildActivity(MainActivity.class, started[0]).setup();
		return mainController.get();
	}

	/** Builds and starts the next screen that the app opened, which must be of the given class. */
	public static <T extends Activity> T next(Class<T> cls) {
		Intent intent = nextScreen();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The next started intent that names a screen, passing over the system's permission prompts. */
	public static Intent nextScreen() {
		Intent intent;
		do {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		} while (intent != null && intent.getComponent() == null);
		return intent;
	}
}
