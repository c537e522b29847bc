/*
 * Stand-in for the JSR-234 (AMMS) interface of this name, which no registry serves: only the
 * members that the MIDlet calls, written from those calls.
 */
package javax.microedition.amms.control.camera;

import javax.microedition.media.Control;

/** Zoom values are in hundredths: 100 is no zoom. */
public interface ZoomControl extends Control {

	int getDigitalZoom();

	void setDigitalZoom(int level);

	int getMaxDigitalZoom();

	int getDigitalZoomLevels();

	int getOpticalZoom();

	void setOpticalZoom(int level);

	int getMaxOpticalZoom();

	int getOpticalZoomLevels();
}
