/*
 * Checks that the MIDlet opens on the main menu with Start selected and its summary shown,
 * Settings before it and Exit after it.
 */
package com.allaren.j2me.timelapse;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.ItemDetailCanvas;
import unnamed.MenuItem;

public class StartTest {

	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	@Test
	public void startShowsTheMainMenuWithStartSelected() throws Exception {
		Phone.start(home.getRoot());
		// Paints once to show that the first screen draws without throwing, since Phone.paint
		// rethrows the canvas's own exception.
		Phone.paint();
		ItemDetailCanvas menu = (ItemDetailCanvas) Phone.current();
		MenuItem current = menu.getModel().getCurrent();
		assertEquals("Start", current.getLabel());
		assertEquals("Start Time-Lapse Camera using current settings.", current.buildSummary());
		assertEquals("Settings", menu.getModel().getPrevious().getLabel());
		assertEquals("Exit", menu.getModel().getNext().getLabel());
	}
}
