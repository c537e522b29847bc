/*
 * Checks the Log screen. It is empty at first and holds one line after a recording is started and
 * stopped. Its Back command returns to the settings ring, and an exception without a message is
 * shown by its class name.
 */
package com.allaren.j2me.timelapse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.ItemDetailCanvas;

public class LogTest {

	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	@Test
	public void logShowsNoEntriesThenTheLinesAndBackReturns() throws Exception {
		TimeLapseCameraMidlet midlet = Phone.start(home.getRoot());
		ItemDetailCanvas settings = Phone.openSettings();

		Form log = (Form) Phone.open("Log");
		assertEquals(1, log.size());
		assertEquals("No entries.", ((StringItem) log.get(0)).getText());
		// Back is sent as a command action rather than a key, because Phone.press casts the shown
		// screen to Canvas and the log is a Form.
		Phone.display().commandAction(midlet.getLogBackCommand(), log);
		Phone.waitFor(() -> Phone.current() == settings);

		// A recording started and stopped leaves a line in the log.
		Phone.pressAndLeave(Canvas.RIGHT, Canvas.FIRE);
		Phone.pressAndLeave(Canvas.RIGHT, Canvas.FIRE);
		Phone.pressAndLeave(Canvas.FIRE);
		Phone.openSettings();
		// The same Form object is shown again, with the placeholder replaced by the new line.
		assertSame(log, Phone.open("Log"));
		assertEquals(1, log.size());
		assertTrue(((StringItem) log.get(0)).getText().endsWith(": Images sent: 0"));

		// An exception without a message is still shown.
		midlet.showException(new NullPointerException());
		assertEquals("java.lang.NullPointerException", ((StringItem) log.get(0)).getText());
	}
}
