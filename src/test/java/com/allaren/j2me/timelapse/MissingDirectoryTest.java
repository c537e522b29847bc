/*
 * Chooses a picture directory that does not exist and starts a recording. The recording screen
 * must report error 2 with an IOException and keep it across a repaint, and FIRE must return to a
 * main menu whose settings still open.
 */
package com.allaren.j2me.timelapse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.ItemDetailCanvas;

public class MissingDirectoryTest {

	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	@Test
	public void aPictureDirectoryThatDoesNotExistShowsErrorTwoAndTheMenuGoesOn() throws Exception {
		Phone.start(home.getRoot());
		Displayable mainMenu = Phone.current();
		Phone.openSettings();
		Phone.open("Directory");
		// Saves the next directory candidate, one absent from the emulated file system.
		Phone.pressAndLeave(Canvas.RIGHT, Canvas.DOWN, Canvas.FIRE);
		Phone.open("Back");

		Phone.press(Canvas.RIGHT);
		assertTrue(Phone.pressAndLeave(Canvas.FIRE) instanceof TimeLapseCanvas);
		String error = Timelapse.getInstance().getError();
		assertTrue(error, error.startsWith("2: java.io.IOException"));
		// The half-second wait gives any later update time to replace the error before it is
		// checked again.
		Thread.sleep(500);
		Phone.paint();
		assertEquals(error, Timelapse.getInstance().getError());

		assertSame(mainMenu, Phone.pressAndLeave(Canvas.FIRE));
		ItemDetailCanvas settings = Phone.openSettings();
		assertEquals("Interval", settings.getModel().getCurrent().getLabel());
	}
}
