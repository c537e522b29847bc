/*
 * Checks the Directory editor's choices: the camera's own folder comes first, then folders found
 * under each file-system root. Saving the second choice must update both the summary and the
 * stored photo directory.
 */
package com.allaren.j2me.timelapse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.HashSet;

import javax.microedition.lcdui.Canvas;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.ItemDetailCanvas;

public class DirectoryTest {

	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	@Test
	public void directoryOffersTheCameraFolderThenEachRootsFoldersAndSaveStoresOne() throws Exception {
		Phone.start(home.getRoot());
		ItemDetailCanvas settings = Phone.openSettings();
		Phone.open("Directory");

		String[] candidates = CameraSettings.getInstance().getCandidateDirectories();
		assertEquals("c/Photos", candidates[0]);
		// Compared as sets, because only the first candidate's position is fixed.
		assertEquals(new HashSet<String>(Arrays.asList("c/Photos", "c/DCIM", "c/camera", "c/pictures",
				"c/STLC", "e/DCIM", "e/camera", "e/pictures", "e/STLC")),
				new HashSet<String>(Arrays.asList(candidates)));

		// One RIGHT selects candidates[1].
		Phone.press(Canvas.RIGHT);
		assertSame(settings, Phone.pressAndLeave(Canvas.DOWN, Canvas.FIRE));
		assertEquals("Current directory: " + candidates[1] + ".",
				settings.getModel().getCurrent().buildSummary());
		assertEquals(candidates[1], Phone.reloadSettings().getPhotoDir());
	}
}
