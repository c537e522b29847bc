/*
 * Presses the Test button of the TwitPic settings form three times against a local TwitPic API
 * server that keeps uploads in a temporary folder: once with a valid login, once with a wrong
 * password and once with the server stopped. Only the first press stores a photo, which is the
 * bundled test image, along with its message.
 */
package com.allaren.j2me.timelapse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

public class TwitpicTestButtonTest {

	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	private TimeLapseCameraMidlet midlet;

	@Test
	public void testSendsTheBundledPhotoAndShowsTheReplyOrTheError() throws Exception {
		File received = home.newFolder("twitpic");
		HttpServer server = Phone.startTwitpicApi(received);
		midlet = Phone.start(home.getRoot());
		Phone.openSettings();
		Form form = (Form) Phone.open("TwitPic settings");

		midlet.getUserNameTextField().setString("alice");
		midlet.getPasswordTextField().setString("secret");
		midlet.getEnableStatusMsgChoiceGroup().setSelectedIndex(0, true);
		midlet.getStatusMessageTextField().setString("Testing");
		assertEquals("Image was sent succesfully to Twitpic.", test());
		// The typed name is in the store after testing, though Save was never pressed.
		assertEquals("alice", SettingsStore.getInstance().readSetting("twitter.username"));
		byte[] bundled = Files.readAllBytes(new File("src/main/resources/images/twitpic_test_image.jpg").toPath());
		// The server names its files from the user, a dash and its upload count, so the first
		// upload is alice-1.jpg, with its message in alice-1.txt.
		assertArrayEquals(bundled, Files.readAllBytes(new File(received, "alice-1.jpg").toPath()));
		assertEquals("Testing", new String(Files.readAllBytes(new File(received, "alice-1.txt").toPath()), "UTF-8"));
		// Back leaves the Testing TwitPic form and returns to the settings form.
		Phone.display().commandAction(midlet.getTestingBackCommand(), Phone.current());
		Phone.waitFor(() -> Phone.current() == form);

		midlet.getPasswordTextField().setString("wrong");
		assertEquals("Invalid twitter username or password.", test());
		Phone.display().commandAction(midlet.getTestingBackCommand(), Phone.current());
		Phone.waitFor(() -> Phone.current() == form);

		server.stop(0);
		assertTrue(test().contains("java.net.ConnectException"));
		assertEquals(1, received.list((dir, name) -> name.endsWith(".jpg")).length);
	}

	/** Presses the Test button and waits for the reply on "Testing TwitPic". */
	private String test() throws Exception {
		StringItem status = midlet.getStatusItem();
		// Clearing the text keeps the previous press's reply from satisfying the wait below.
		status.setText(null);
		midlet.commandAction(midlet.getTestTwitPicCommand(), midlet.getTestTwitterButton());
		Phone.waitFor(() -> Phone.current() == midlet.getTestingTwitPicForm());
		assertEquals("Testing TwitPic", ((Form) Phone.current()).getTitle());
		assertSame(status, ((Form) Phone.current()).get(0));
		// The text does not count as the reply while the uploader is still running or while it
		// begins with Sending.
		Phone.waitFor(() -> !TwitpicUploader.getInstance().isRunning() && status.getText() != null
				&& !status.getText().startsWith("Sending"));
		return status.getText();
	}
}
