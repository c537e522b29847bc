/*
 * Stand-in for MMAPI's Manager, ahead of MicroEmulator's own (whose createPlayer always returns
 * null) on every class path. It knows one locator, the phone's camera, which is a device and is
 * played here by standin.CameraPlayer.
 */
package javax.microedition.media;

import java.io.IOException;

import standin.CameraPlayer;

public final class Manager {

	public static Player createPlayer(String locator) throws IOException, MediaException {
		if ("capture://video".equals(locator)) {
			return new CameraPlayer();
		}
		throw new MediaException("No player for " + locator);
	}
}
