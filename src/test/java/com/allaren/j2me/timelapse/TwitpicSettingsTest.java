/*
 * Drives the TwitPic settings form of a MIDlet started on an empty temporary home folder. It fills
 * the form, presses Save, then checks the summary on the settings canvas and the values in the
 * store returned by Phone.reloadSettings(). It then reopens the form, edits it, presses Cancel and
 * checks that the stored values are still the saved ones.
 */
package com.allaren.j2me.timelapse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Form;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.ItemDetailCanvas;

public class TwitpicSettingsTest {

	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	@Test
	public void saveStoresTheFormAndCancelLeavesTheStoredValues() throws Exception {
		TimeLapseCameraMidlet midlet = Phone.start(home.getRoot());
		ItemDetailCanvas settings = Phone.openSettings();

		Form form = (Form) Phone.open("TwitPic settings");
		assertEquals("TwitPic Settings", form.getTitle());
		assertEquals(1, midlet.getEnableTwitterChoiceGroup().getSelectedIndex());
		assertEquals("", midlet.getUserNameTextField().getString());
		midlet.getEnableTwitterChoiceGroup().setSelectedIndex(0, true);
		midlet.getUserNameTextField().setString("alice");
		midlet.getPasswordTextField().setString("secret");
		midlet.getEnableStatusMsgChoiceGroup().setSelectedIndex(0, true);
		midlet.getStatusMessageTextField().setString("Shooting");
		midlet.commandAction(midlet.getSaveCommand(), midlet.getSaveButton());
		// Save returns to the settings canvas, and the test waits for that screen before it reads
		// the summary.
		Phone.waitFor(() -> Phone.current() == settings);
		assertEquals("Currently enabled: yes.", settings.getModel().getCurrent().buildSummary());

		SettingsStore store = Phone.reloadSettings();
		assertEquals("yes", store.readSetting("twitpic.enable"));
		assertEquals("alice", store.readSetting("twitter.username"));
		assertEquals("secret", store.readSetting("twitter.password"));
		assertEquals("yes", store.readSetting("twitter.send.status.update"));
		assertEquals("Shooting", store.readSetting("twitter.status.message"));

		// Reopening gives back the same Form, which still shows the saved name.
		assertSame(form, Phone.open("TwitPic settings"));
		assertEquals("alice", midlet.getUserNameTextField().getString());
		midlet.getUserNameTextField().setString("bob");
		midlet.getEnableTwitterChoiceGroup().setSelectedIndex(1, true);
		// Cancel discards both edits, so the reloaded store still gives alice and yes.
		midlet.commandAction(midlet.getCancelCommand(), midlet.getCancelButton());
		Phone.waitFor(() -> Phone.current() == settings);
		store = Phone.reloadSettings();
		assertEquals("alice", store.readSetting("twitter.username"));
		assertEquals("yes", store.readSetting("twitpic.enable"));
	}
}
