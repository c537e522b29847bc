/*
 * Stand-in for the JSR-234 (AMMS) interface of this name, which no registry serves: only the
 * members that the MIDlet calls, written from those calls.
 */
package javax.microedition.amms.control.camera;

import javax.microedition.media.Control;

/** Pictures are written into the directory as prefix + number + suffix. */
public interface SnapshotControl extends Control {

	String getDirectory();

	void setDirectory(String directory);

	void setFilePrefix(String prefix);

	void setFileSuffix(String suffix);

	/** Takes the given number of pictures. */
	void start(int count);
}
