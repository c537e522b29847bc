/*
 * Records with TwitPic upload enabled against a local HTTP API set up for alice:secret. The log's
 * images-sent count must lie between two and the number of uploads received. Each received upload
 * must be byte-for-byte one of the recording's pictures, and no two uploads may be alike.
 */
package com.allaren.j2me.timelapse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.microedition.lcdui.Canvas;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.AppLog;

public class TwitpicRecordingTest {

	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	@Test
	public void eachShotSendsTheNewestPictureOfTheRecordingAndTheLogCountsThem() throws Exception {
		File received = home.newFolder("twitpic");
		Phone.startTwitpicApi(received);
		TimeLapseCameraMidlet midlet = Phone.start(home.getRoot());
		Phone.openSettings();
		// Two seconds, so that a picture is never being written while the uploader, a second after
		// a shot, looks for the newest one.
		Phone.setIntervalSeconds(2);
		Phone.open("TwitPic settings");
		midlet.getEnableTwitterChoiceGroup().setSelectedIndex(0, true);
		midlet.getUserNameTextField().setString("alice");
		midlet.getPasswordTextField().setString("secret");
		// Save goes straight to commandAction with the save button as its source, so this screen
		// needs no key presses.
		midlet.commandAction(midlet.getSaveCommand(), midlet.getSaveButton());
		Phone.waitFor(() -> Phone.current() == midlet.getSettingsMenuCanvas());
		Phone.open("Back");
		Phone.press(Canvas.RIGHT);
		Phone.pressAndLeave(Canvas.FIRE);

		// Stops only after at least two uploads have arrived and the uploader is idle.
		Phone.waitFor(() -> received.list().length >= 2 && !TwitpicUploader.getInstance().isRunning());
		Phone.pressAndLeave(Canvas.FIRE);
		String[] lines = AppLog.getInstance().getLines();
		String last = lines[lines.length - 1];
		// 13 is the length of "Images sent: ", so the rest of the line is the count.
		int sent = Integer.parseInt(last.substring(last.indexOf("Images sent: ") + 13));
		Phone.waitFor(() -> !TwitpicUploader.getInstance().isRunning());
		Thread.sleep(1500);
		// The log must count at least the two uploads awaited above, and no more than arrived.
		assertTrue(sent >= 2 && sent <= received.list().length);

		File folder = new File(home.getRoot(), ".microemulator/filesystem/c/Photos").listFiles()[0];
		List<String> pictures = new ArrayList<String>();
		for (File picture : folder.listFiles()) {
			// Arrays.toString turns each file's bytes into a string, so files can be compared in
			// lists and sets.
			pictures.add(Arrays.toString(Files.readAllBytes(picture.toPath())));
		}
		Set<String> uploads = new HashSet<String>();
		for (File upload : received.listFiles()) {
			uploads.add(Arrays.toString(Files.readAllBytes(upload.toPath())));
		}
		// Equal counts mean that no two uploaded files have the same bytes.
		assertEquals(received.list().length, uploads.size());
		assertTrue(pictures.containsAll(uploads));
	}
}
