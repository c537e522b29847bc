/*
 * Plays a pause and a resume through the emulator's MIDlet access. Pausing during a recording
 * returns to the main menu, closes the camera and logs the stop. Resuming opens a new, realized
 * camera in which a second recording starts in a new folder. A camera closed by hand makes the
 * next recording show an error that FIRE leaves.
 */
package com.allaren.j2me.timelapse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Player;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

import standin.CameraPlayer;
import unnamed.AppLog;

public class PauseResumeTest {

	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	@Test
	public void pauseStopsTheRecordingAndReleasesTheCameraAndResumeReopensIt() throws Exception {
		Phone.start(home.getRoot());
		Displayable mainMenu = Phone.current();
		CameraPlayer camera = (CameraPlayer) CameraManager.getInstance().getPlayer();
		assertTrue(Phone.pressAndLeave(Canvas.FIRE) instanceof TimeLapseCanvas);
		File photos = new File(home.getRoot(), ".microemulator/filesystem/c/Photos");
		// Waits for one recording folder holding one picture, so the pause comes while the
		// recording runs.
		Phone.waitFor(() -> photos.list().length == 1 && photos.listFiles()[0].list().length == 1);

		// What MicroEmulator does when its window is minimised, then restored.
		MIDletAccess phone = MIDletBridge.getMIDletAccess();
		phone.pauseApp();
		Phone.waitFor(() -> Phone.current() == mainMenu);
		assertEquals(Player.CLOSED, camera.getState());
		String[] lines = AppLog.getInstance().getLines();
		assertTrue(lines[lines.length - 1].endsWith(": Images sent: 0"));

		phone.startApp();
		CameraPlayer reopened = (CameraPlayer) CameraManager.getInstance().getPlayer();
		// Resume builds a new player object instead of restarting the closed one.
		assertNotSame(camera, reopened);
		assertEquals(Player.REALIZED, reopened.getState());
		assertSame(mainMenu, Phone.current());

		// Folders are named to the second.
		Thread.sleep(1000);
		assertTrue(Phone.pressAndLeave(Canvas.FIRE) instanceof TimeLapseCanvas);
		// A second folder appears only because the folder names differ, which the sleep above
		// ensures.
		Phone.waitFor(() -> photos.list().length == 2);
		assertEquals(Player.STARTED, reopened.getState());
		// The first picture of the new recording lands in the directory the reopened camera was
		// given.
		Phone.waitFor(() -> new File(home.getRoot(), ".microemulator/filesystem" + reopened.directory + "/STLC1.JPG").exists());

		// A camera released and not reopened shows an error on the Stop screen, and FIRE returns.
		assertSame(mainMenu, Phone.pressAndLeave(Canvas.FIRE));
		CameraManager.getInstance().close();
		assertTrue(Phone.pressAndLeave(Canvas.FIRE) instanceof TimeLapseCanvas);
		Phone.waitFor(() -> Timelapse.getInstance().getError() != null);
		assertSame(mainMenu, Phone.pressAndLeave(Canvas.FIRE));
	}
}
