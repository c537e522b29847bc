package com.allaren.j2me.timelapse;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.net.ServerSocket;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import com.sun.net.httpserver.HttpServer;

import standin.TwitpicApi;

import unnamed.ItemDetailCanvas;

/** Test helper: starts the MIDlet in MicroEmulator without a window and works its keys. */
final class Phone {

	static TimeLapseCameraMidlet start(File home) throws Exception {
		// MicroEmulator keeps its file-system roots under user.home.
		System.setProperty("user.home", home.getPath());
		Headless.main(new String[] { "--appclassloader", "system", "--impl",
				"org.microemu.cldc.file.FileSystem", TimeLapseCameraMidlet.class.getName() });
		waitFor(() -> current() instanceof ItemDetailCanvas);
		return (TimeLapseCameraMidlet) MIDletBridge.getCurrentMIDlet();
	}

	/** From the main menu, with Start selected, opens the settings ring. */
	static ItemDetailCanvas openSettings() throws Exception {
		final Displayable menu = current();
		press(Canvas.LEFT);
		press(Canvas.FIRE);
		waitFor(() -> current() != menu && current() instanceof ItemDetailCanvas);
		return (ItemDetailCanvas) current();
	}

	/** In the settings ring, moves RIGHT to the entry of that label and opens it. */
	static Displayable open(String label) throws Exception {
		final Displayable ring = current();
		for (int i = 0; i < 30 && !label.equals(((ItemDetailCanvas) ring).getModel().getCurrent().getLabel()); i++) {
			press(Canvas.RIGHT);
		}
		press(Canvas.FIRE);
		waitFor(() -> current() != ring);
		return current();
	}

	/** Presses each game action in turn; the last one must change the screen. */
	static Displayable pressAndLeave(int... gameActions) throws Exception {
		final Displayable screen = current();
		for (int i = 0; i < gameActions.length; i++) {
			press(gameActions[i]);
		}
		waitFor(() -> current() != screen);
		return current();
	}

	/** In the settings ring, lowers the interval from its first 30 seconds to seconds, and saves it. */
	static void setIntervalSeconds(int seconds) throws Exception {
		open("Interval");
		for (int i = seconds; i < 30; i++) {
			press(Canvas.LEFT);
		}
		pressAndLeave(Canvas.UP, Canvas.UP, Canvas.FIRE);
	}

	/** Starts the TwitPic API stand-in on a free port for alice:secret, and points the uploader at it. */
	static HttpServer startTwitpicApi(File received) throws IOException {
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		System.setProperty("twitpic.api", "http://127.0.0.1:" + port + "/api");
		return TwitpicApi.start(port, received, new String[] { "alice:secret" });
	}

	/** Drops the settings in memory and loads them again from the record store, as a restart does. */
	static SettingsStore reloadSettings() throws Exception {
		Field instance = SettingsStore.class.getDeclaredField("m_instance");
		instance.setAccessible(true);
		instance.set(null, null);
		return SettingsStore.getInstance();
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	static Displayable current() {
		return MIDletBridge.getCurrentMIDlet() == null ? null : display().getCurrent();
	}

	/** Presses and releases the key of a game action on the canvas shown, then paints it. */
	static void press(int gameAction) throws Exception {
		int code = ((Canvas) current()).getKeyCode(gameAction);
		display().keyPressed(code);
		display().keyReleased(code);
		// Key events are queued; a serial call runs once they have been handled.
		final CountDownLatch handled = new CountDownLatch(1);
		display().getDisplay().callSerially(handled::countDown);
		handled.await(10, TimeUnit.SECONDS);
		paint();
	}

	/** Paints the canvas shown into an image, as the phone's display would, failing as it fails. */
	static void paint() throws Exception {
		Displayable shown = current();
		if (shown instanceof Canvas) {
			Graphics g = Image.createImage(240, 320).getGraphics();
			try {
				shown.getClass().getMethod("paint", Graphics.class).invoke(shown, g);
			} catch (InvocationTargetException e) {
				throw (Exception) e.getCause();
			}
		}
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}
}
