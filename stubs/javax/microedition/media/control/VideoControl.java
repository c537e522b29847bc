/*
 * Stand-in for MMAPI's VideoControl, which MicroEmulator lacks and no registry serves: only the
 * members that the MIDlet calls, written from those calls.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;

public interface VideoControl extends Control {

	/** Shows the video directly on a Canvas. */
	int USE_DIRECT_VIDEO = 1;

	Object initDisplayMode(int mode, Object container);

	void setDisplayLocation(int x, int y);

	void setDisplaySize(int width, int height);

	void setVisible(boolean visible);
}
