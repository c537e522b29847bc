/*
 * Stand-in for the JSR-234 (AMMS) interface of this name, which no registry serves: only the
 * members that the MIDlet calls, written from those calls.
 */
package javax.microedition.amms.control.camera;

import javax.microedition.media.Control;

/** ISO 0 is automatic; exposure compensation and f-stops are in hundredths. */
public interface ExposureControl extends Control {

	int getISO();

	void setISO(int iso);

	int[] getSupportedISOs();

	int getExposureCompensation();

	void setExposureCompensation(int ec);

	int[] getSupportedExposureCompensations();

	int getFStop();

	void setFStop(int aperture);

	int[] getSupportedFStops();

	/** In microseconds; 0 means automatic. */
	void setExposureTime(int time);

	int getMaxExposureTime();

	String getLightMetering();

	void setLightMetering(String metering);

	String[] getSupportedLightMeterings();
}
