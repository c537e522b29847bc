/*
 * Checks that choosing Exit from the main menu closes the camera player and ends the MIDlet.
 */
package com.allaren.j2me.timelapse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.microemu.MIDletBridge;

public class ExitTest {

	@Rule
	public TemporaryFolder home = new TemporaryFolder();

	@Test
	public void exitClosesTheCameraAndEndsTheMidlet() throws Exception {
		TimeLapseCameraMidlet midlet = Phone.start(home.getRoot());
		// From Start, RIGHT selects Exit, the next entry in the main menu.
		Phone.press(Canvas.RIGHT);
		// The MIDlet's display ends with it, so FIRE goes in without waiting for it to be handled.
		int fire = ((Canvas) Phone.current()).getKeyCode(Canvas.FIRE);
		Phone.display().keyPressed(fire);
		Phone.display().keyReleased(fire);
		// The MIDlet has ended once the emulator reports a different current MIDlet, or none.
		Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet);
		assertEquals(Player.CLOSED, CameraManager.getInstance().getPlayer().getState());
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}
}
