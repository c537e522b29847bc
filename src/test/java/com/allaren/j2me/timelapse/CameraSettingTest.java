/*
 * Drives each camera setting through the settings ring. For each one it opens the editor, steps
 * one value RIGHT, saves with DOWN then FIRE, and checks both the summary and the stored value. It
 * then shows that Cancel keeps a stored value and that the focus setting reports the camera's own
 * focus.
 */
package com.allaren.j2me.timelapse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.CameraPlayer;
import unnamed.ItemDetailCanvas;
import unnamed.SettingEditCanvas;

public class CameraSettingTest {

	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	@Test
	public void eachCameraSettingSavesTheNextValueTheCameraOffersAndCancelKeepsIt() throws Exception {
		Phone.start(home.getRoot());
		// The ring is one canvas object throughout, so assertSame shows that each save returns to
		// it.
		ItemDetailCanvas settings = Phone.openSettings();
		// label, setting id, the value after one RIGHT from the camera's own
		String[][] cases = { { "Resolution", "9", "1280x960" }, { "ISO sensitivity", "4", "100" },
				{ "Exposure Compensation", "5", "0.5" }, { "Exposure Mode", "10", "landscape" },
				{ "Aperture", "6", "f/5.6" }, { "Shutter Speed", "7", "1" },
				{ "Light Metering", "8", "center-weighted" }, { "White Balance", "15", "daylight" },
				{ "Image Effect", "16", "monochrome" }, { "Focus Mode", "12", "macro" },
				{ "Flash Mode", "11", "auto/red eye reduce" }, { "Digital Zoom", "13", "2.0x" },
				{ "Optical Zoom", "14", "2.0x" } };
		for (int i = 0; i < cases.length; i++) {
			assertTrue(Phone.open(cases[i][0]) instanceof SettingEditCanvas);
			Phone.press(Canvas.RIGHT);
			assertSame(settings, Phone.pressAndLeave(Canvas.DOWN, Canvas.FIRE));
			assertEquals(cases[i][0], settings.getModel().getCurrent().getLabel());
			assertTrue(settings.getModel().getCurrent().buildSummary().endsWith(": " + cases[i][2] + "."));
		}
		// Reloading from the record store proves the values were saved, not only held in memory.
		SettingsStore store = Phone.reloadSettings();
		for (int i = 0; i < cases.length; i++) {
			// The second column is the setting id used to read each value back.
			assertEquals(cases[i][2], store.getSetting(Integer.parseInt(cases[i][1])));
		}

		Phone.open("ISO sensitivity");
		Phone.press(Canvas.RIGHT);
		// UP then FIRE cancels, so the stored ISO stays 100 despite the RIGHT step.
		assertSame(settings, Phone.pressAndLeave(Canvas.UP, Canvas.FIRE));
		assertEquals("100", Phone.reloadSettings().getSetting(4));

		// The autofocus camera's own focus shows as it is.
		CameraPlayer camera = (CameraPlayer) CameraManager.getInstance().getPlayer();
		camera.focus = Integer.MAX_VALUE;
		assertEquals("infinity", CameraSettings.getInstance().getSetting(12));
		camera.setMacro(true);
		assertEquals("macro", CameraSettings.getInstance().getSetting(12));
	}
}
