/*
 * Checks that a camera with no zoom control gives a settings ring without the two zoom entries,
 * while the other camera settings still open their editors.
 */
package com.allaren.j2me.timelapse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Canvas;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.ItemDetailCanvas;
import unnamed.SettingEditCanvas;

public class CameraWithoutZoomTest {

	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	@Test
	public void aCameraWithoutZoomOffersItsOtherSettings() throws Exception {
		Phone.start(home.getRoot());
		// The camera loses its zoom control before the camera settings are first read.
		Field zoom = CameraManager.class.getDeclaredField("m_zoomControl");
		zoom.setAccessible(true);
		zoom.set(CameraManager.getInstance(), null);
		// Clearing the CameraSettings singleton makes the next read build it again, now against
		// the camera without zoom.
		Field settings = CameraSettings.class.getDeclaredField("instance");
		settings.setAccessible(true);
		settings.set(null, null);

		ItemDetailCanvas ring = Phone.openSettings();
		List<String> labels = new ArrayList<String>();
		// Records the label before each step; with the zoom entries present the ring would hold
		// nineteen, as SettingsMenuTest shows.
		for (int i = 0; i < 17; i++) {
			labels.add(ring.getModel().getCurrent().getLabel());
			Phone.press(Canvas.RIGHT);
		}
		// The ring holds these 17 entries alone.
		assertEquals("Interval", ring.getModel().getCurrent().getLabel());
		assertFalse(labels.contains("Digital Zoom") || labels.contains("Optical Zoom"));
		assertTrue(Phone.open("Focus Mode") instanceof SettingEditCanvas);
	}
}
