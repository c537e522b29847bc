/*
 * Sets a one-second interval, the next resolution and an ISO two steps on, then records until two
 * pictures exist and stops with FIRE. It checks the log line, the picture sizes, the values handed
 * to the camera, and that no picture follows the stop.
 */
package com.allaren.j2me.timelapse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Player;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.CameraPlayer;
import unnamed.AppLog;

public class RecordingTest {

	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	@Test
	public void recordingTakesAPictureEachIntervalWithTheStoredSettingsUntilFire() throws Exception {
		Phone.start(home.getRoot());
		Displayable mainMenu = Phone.current();
		Phone.openSettings();
		// setIntervalSeconds lowers the default 30 seconds with 29 LEFT presses and saves.
		Phone.setIntervalSeconds(1);
		Phone.open("Resolution");
		Phone.pressAndLeave(Canvas.RIGHT, Canvas.DOWN, Canvas.FIRE);
		Phone.open("ISO sensitivity");
		Phone.pressAndLeave(Canvas.RIGHT, Canvas.RIGHT, Canvas.DOWN, Canvas.FIRE);
		Phone.open("Back");
		Phone.press(Canvas.RIGHT);
		assertTrue(Phone.pressAndLeave(Canvas.FIRE) instanceof TimeLapseCanvas);

		File photos = new File(home.getRoot(), ".microemulator/filesystem/c/Photos");
		// STLC2.JPG shows that at least two pictures were taken; a single folder shows a single
		// recording.
		Phone.waitFor(() -> photos.list().length == 1 && new File(photos.listFiles()[0], "STLC2.JPG").exists());
		File folder = photos.listFiles()[0];
		assertTrue(folder.getName().matches("\\d{14}"));
		assertSame(mainMenu, Phone.pressAndLeave(Canvas.FIRE));

		String[] lines = AppLog.getInstance().getLines();
		assertTrue(lines[lines.length - 1].endsWith(": Images sent: 0"));
		// A picture being taken when FIRE came is finished; none follows it.
		Thread.sleep(1000);
		int pictures = folder.list().length;
		assertTrue(pictures >= 2);
		// Pictures are numbered from 1 with no gap. So each STLC<i>.JPG up to the count must exist
		// and be 1280x960, the resolution saved above.
		for (int i = 1; i <= pictures; i++) {
			BufferedImage picture = ImageIO.read(new File(folder, "STLC" + i + ".JPG"));
			assertEquals(1280, picture.getWidth());
			assertEquals(960, picture.getHeight());
		}
		CameraPlayer camera = (CameraPlayer) CameraManager.getInstance().getPlayer();
		assertEquals("/c/Photos/" + folder.getName(), camera.directory);
		assertEquals(1, camera.stillResolution);
		assertEquals(200, camera.iso);
		assertEquals("auto", camera.exposureMode);
		assertEquals("matrix", camera.lightMetering);
		assertEquals(400, camera.fStop);
		assertEquals(0, camera.exposureTime);
		assertEquals(0, camera.exposureCompensation);
		assertEquals(2, camera.flashMode);
		assertEquals(100, camera.digitalZoom);
		assertEquals(100, camera.opticalZoom);
		assertEquals(-1000, camera.focus);
		assertTrue(camera.shutterFeedback);
		// After the stop the player is PREFETCHED, not STARTED as it is during recording.
		assertEquals(Player.PREFETCHED, camera.getState());

		// A further 1.5 seconds with an unchanged count confirms that the one-second shots have
		// ended.
		Thread.sleep(1500);
		assertEquals(pictures, folder.list().length);
	}
}
