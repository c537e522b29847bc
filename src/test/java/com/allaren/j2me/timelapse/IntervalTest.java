/*
 * Edits the interval to more than 25 days, saves it, and checks the summary and the stored
 * milliseconds. It then shows that a cancelled edit keeps the stored value.
 */
package com.allaren.j2me.timelapse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.IntervalSettingsCanvas;
import unnamed.ItemDetailCanvas;

public class IntervalTest {

	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	@Test
	public void saveStoresTheIntervalAndCancelDropsIt() throws Exception {
		Phone.start(home.getRoot());
		ItemDetailCanvas settings = Phone.openSettings();

		assertTrue(Phone.open("Interval") instanceof IntervalSettingsCanvas);
		// From the default 30 seconds, five RIGHT steps give 35 seconds. DOWN and one RIGHT give 1
		// minute, and two more DOWN steps reach the field where 25 RIGHT steps give 25 days.
		for (int i = 0; i < 5; i++) {
			Phone.press(Canvas.RIGHT);
		}
		Phone.press(Canvas.DOWN);
		Phone.press(Canvas.RIGHT);
		// 25 days are more milliseconds than an int holds.
		Phone.press(Canvas.DOWN);
		Phone.press(Canvas.DOWN);
		for (int i = 0; i < 25; i++) {
			Phone.press(Canvas.RIGHT);
		}
		assertSame(settings, Phone.pressAndLeave(Canvas.DOWN, Canvas.FIRE));
		assertEquals("Current interval:  25 days  1 minutes  35 seconds .",
				settings.getModel().getCurrent().buildSummary());
		// 25 × 86,400,000 ms plus 95,000 ms for 1 minute 35 seconds; the long literal keeps the
		// product from overflowing int.
		assertEquals(25 * 86400000L + 95000L, Phone.reloadSettings().getIntervalMillis());

		Phone.open("Interval");
		Phone.press(Canvas.RIGHT);
		assertSame(settings, Phone.pressAndLeave(Canvas.UP, Canvas.FIRE));
		assertEquals(25 * 86400000L + 95000L, Phone.reloadSettings().getIntervalMillis());
	}
}
