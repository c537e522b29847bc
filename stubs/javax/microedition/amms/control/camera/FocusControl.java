/*
 * Stand-in for the JSR-234 (AMMS) interface of this name, which no registry serves: only the
 * members that the MIDlet calls, written from those calls.
 */
package javax.microedition.amms.control.camera;

import javax.microedition.media.Control;

/** The focus is a distance, or -1000 for auto, -1005 for auto lock, Integer.MAX_VALUE for infinity. */
public interface FocusControl extends Control {

	int getFocus();

	void setFocus(int distance);

	boolean isAutoFocusSupported();

	boolean isMacroSupported();

	void setMacro(boolean enable);

	boolean isMacro();
}
