/*
 * Stand-in for the JSR-234 (AMMS) interface of this name, which no registry serves: only the
 * members that the MIDlet calls, written from those calls.
 */
package javax.microedition.amms.control.camera;

import javax.microedition.media.Control;

/** Modes 1 to 6: off, auto, auto with red-eye reduction, on, on with red-eye reduction, reduced. */
public interface FlashControl extends Control {

	int getMode();

	void setMode(int mode);

	int[] getSupportedModes();
}
