/*
 * Toggles shutter feedback off and saves it. It then shows that a cancelled toggle leaves the flag
 * off, and that reopening and saving without a key stores no leftover toggle.
 */
package com.allaren.j2me.timelapse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.ItemDetailCanvas;

public class ShutterFeedbackTest {

	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	@Test
	public void saveStoresTheToggledFlagAndCancelLeavesIt() throws Exception {
		Phone.start(home.getRoot());
		ItemDetailCanvas settings = Phone.openSettings();

		Phone.open("Shutter feedback");
		// RIGHT toggles the flag from its default of enabled.
		Phone.press(Canvas.RIGHT);
		assertSame(settings, Phone.pressAndLeave(Canvas.DOWN, Canvas.FIRE));
		assertEquals("Shutter feedback is not enabled.", settings.getModel().getCurrent().buildSummary());
		assertFalse(Phone.reloadSettings().isShutterEnabled());

		Phone.open("Shutter feedback");
		// LEFT toggles it back on in the editor, but UP then FIRE cancels, so the store keeps
		// false.
		Phone.press(Canvas.LEFT);
		assertSame(settings, Phone.pressAndLeave(Canvas.UP, Canvas.FIRE));
		assertFalse(Phone.reloadSettings().isShutterEnabled());

		// The toggle dropped by Cancel is not saved by a later Save.
		Phone.open("Shutter feedback");
		assertSame(settings, Phone.pressAndLeave(Canvas.DOWN, Canvas.FIRE));
		assertFalse(Phone.reloadSettings().isShutterEnabled());
	}
}
