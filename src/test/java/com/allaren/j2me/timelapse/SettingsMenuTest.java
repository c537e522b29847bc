/*
 * Walks the settings ring once from Interval, recording each entry's label and summary. It checks
 * the order of all 19 entries, the defaults their summaries show, that RIGHT from the last entry
 * comes back to the first, and that LEFT then FIRE leaves for the main menu.
 */
package com.allaren.j2me.timelapse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.ItemDetailCanvas;
import unnamed.MenuItem;

public class SettingsMenuTest {

	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	@Test
	public void settingsRingShowsEachEntryWithItsStoredValueAndBackReturns() throws Exception {
		Phone.start(home.getRoot());
		Displayable mainMenu = Phone.current();
		// openSettings presses LEFT from Start onto Settings, then FIRE.
		ItemDetailCanvas settings = Phone.openSettings();

		List<String> labels = new ArrayList<String>();
		List<String> summaries = new ArrayList<String>();
		for (int i = 0; i < 19; i++) {
			MenuItem item = settings.getModel().getCurrent();
			labels.add(item.getLabel());
			summaries.add(item.buildSummary());
			Phone.press(Canvas.RIGHT);
		}
		assertEquals(Arrays.asList("Interval", "Directory", "Resolution", "Shutter feedback",
				"TwitPic settings", "ISO sensitivity", "Exposure Compensation", "Exposure Mode",
				"Aperture", "Shutter Speed", "Light Metering", "White Balance", "Image Effect",
				"Focus Mode", "Flash Mode", "Digital Zoom", "Optical Zoom", "Log", "Back"), labels);
		assertEquals(Arrays.asList("Current interval:  30 seconds .",
				"Current directory: c/Photos.", "Current resolution: 640x480.",
				"Shutter feedback is enabled.", "Currently enabled: no.",
				"Current ISO sensitivity: auto.", "Current EV value: 0.0.", "Current mode: auto.",
				"Current aperture: f/4.0.", "Current shutter speed: auto.",
				"Current light metering: matrix.", "Current white balance: auto.",
				"Current image effect: normal.", "Current mode: auto.", "Current mode: auto.",
				"Current zoom: 1.0x.", "Current zoom: 1.0x.", "Runtime log.", "Back to main menu."),
				summaries);

		// After 19 RIGHT presses the ring is back at Interval, so it holds exactly these entries.
		assertEquals("Interval", settings.getModel().getCurrent().getLabel());
		// LEFT from Interval wraps to Back, whose FIRE returns to the very main-menu object.
		assertSame(mainMenu, Phone.pressAndLeave(Canvas.LEFT, Canvas.FIRE));
	}
}
