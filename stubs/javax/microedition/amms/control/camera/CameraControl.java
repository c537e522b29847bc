/*
 * Stand-in for the JSR-234 (AMMS) interface of this name, which no registry serves: only the
 * members that the MIDlet calls, written from those calls.
 */
package javax.microedition.amms.control.camera;

import javax.microedition.media.Control;

public interface CameraControl extends Control {

	String getExposureMode();

	void setExposureMode(String mode);

	String[] getSupportedExposureModes();

	/** Width, height pairs; a resolution is chosen by the index of its pair. */
	int[] getSupportedStillResolutions();

	void setStillResolution(int index);

	boolean isShutterFeedbackEnabled();

	void enableShutterFeedback(boolean enable);
}
