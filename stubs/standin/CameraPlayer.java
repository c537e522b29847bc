/*
 * Stand-in for the phone's camera (a device), handed out by the stand-in Manager for
 * "capture://video". It offers every control CameraManager looks for. Values live in public
 * fields, so a test can read back what the MIDlet applied; setters store them. SnapshotControl's
 * start(n) writes n real JPEG files, at the chosen still resolution, through FileConnection into
 * the directory set with setDirectory. Its own snapshot folder (the default picture directory)
 * is made when missing, as a phone's camera folder is always there.
 */
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;
import javax.microedition.amms.control.camera.CameraControl;
import javax.microedition.amms.control.camera.ExposureControl;
import javax.microedition.amms.control.camera.FlashControl;
import javax.microedition.amms.control.camera.FocusControl;
import javax.microedition.amms.control.camera.SnapshotControl;
import javax.microedition.amms.control.camera.ZoomControl;
import javax.microedition.amms.control.imageeffect.ImageEffectControl;
import javax.microedition.amms.control.imageeffect.WhiteBalanceControl;
import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.media.Control;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VideoControl;

public final class CameraPlayer implements Player, CameraControl, ExposureControl, FlashControl,
		FocusControl, SnapshotControl, ZoomControl, VideoControl {

	/** The camera's own snapshot folder. */
	public static final String SNAPSHOT_FOLDER = "/c/Photos/";

	public int state = UNREALIZED;

	// CameraControl
	public String exposureMode = "auto";
	public String[] exposureModes = { "auto", "landscape", "portrait", "night", "sports" };
	public int[] stillResolutions = { 640, 480, 1280, 960, 1600, 1200 };
	public int stillResolution = 0;
	public boolean shutterFeedback = true;

	// ExposureControl
	public int iso = 0;
	public int[] isos = { 0, 100, 200, 400, 800 };
	public int exposureCompensation = 0;
	public int[] exposureCompensations = { -100, -50, 0, 50, 100 };
	public int fStop = 400;
	public int[] fStops = { 280, 400, 560, 800 };
	public int exposureTime = 0;
	public int maxExposureTime = 1000000;
	public String lightMetering = "matrix";
	public String[] lightMeterings = { "matrix", "center-weighted", "spot" };

	// FlashControl
	public int flashMode = 2;
	public int[] flashModes = { 1, 2, 3, 4 };

	// FocusControl
	public int focus = -1000;
	public boolean macro = false;

	// SnapshotControl
	public String directory = SNAPSHOT_FOLDER;
	public String filePrefix = "";
	public String fileSuffix = "";
	private int lastNumber = 0;

	// ZoomControl
	public int digitalZoom = 100;
	public int opticalZoom = 100;

	// VideoControl
	public int displayMode = -1;
	public boolean visible = false;

	public final Presets whiteBalance = new WhiteBalance();
	public final Presets imageEffect = new ImageEffect();

	public CameraPlayer() throws IOException {
		FileConnection folder = (FileConnection) Connector.open("file://" + SNAPSHOT_FOLDER);
		try {
			if (!folder.exists()) {
				folder.mkdir();
			}
		} finally {
			folder.close();
		}
	}

	// Player

	public void realize() {
		state = REALIZED;
	}

	public void prefetch() {
		state = PREFETCHED;
	}

	public void start() {
		state = STARTED;
	}

	public void stop() {
		// In this stub, stop sets PREFETCHED from any state, while a real MMAPI Player ignores
		// stop when it is not started.
		state = PREFETCHED;
	}

	public void deallocate() {
		state = REALIZED;
	}

	public void close() {
		state = CLOSED;
	}

	public long setMediaTime(long now) {
		// This stub ignores the time and returns 0; a real Player seeks and returns the media time
		// it actually set.
		return 0;
	}

	public long getMediaTime() {
		return TIME_UNKNOWN;
	}

	public int getState() {
		return state;
	}

	public long getDuration() {
		return TIME_UNKNOWN;
	}

	public String getContentType() {
		return "video/x-camera";
	}

	/**
	 * The count is ignored in this stub; a real Player plays the media that many times.
	 */
	public void setLoopCount(int count) {
	}

	/**
	 * This stub drops the listener, so no player events ever reach it; a real Player reports its
	 * events to its listeners.
	 */
	public void addPlayerListener(PlayerListener listener) {
	}

	public void removePlayerListener(PlayerListener listener) {
	}

	public Control[] getControls() {
		return new Control[] { this, whiteBalance, imageEffect };
	}

	/** The MIDlet looks its controls up through getControls() alone. */
	public Control getControl(String type) {
		// This stub always returns null, whereas a real Player returns the control of a type it
		// supports, such as its VideoControl.
		return null;
	}

	// CameraControl

	public String getExposureMode() {
		return exposureMode;
	}

	public void setExposureMode(String mode) {
		exposureMode = mode;
	}

	public String[] getSupportedExposureModes() {
		return exposureModes;
	}

	public int[] getSupportedStillResolutions() {
		return stillResolutions;
	}

	public void setStillResolution(int index) {
		stillResolution = index;
	}

	public boolean isShutterFeedbackEnabled() {
		return shutterFeedback;
	}

	public void enableShutterFeedback(boolean enable) {
		shutterFeedback = enable;
	}

	// ExposureControl

	public int getISO() {
		return iso;
	}

	public void setISO(int iso) {
		this.iso = iso;
	}

	public int[] getSupportedISOs() {
		return isos;
	}

	public int getExposureCompensation() {
		return exposureCompensation;
	}

	public void setExposureCompensation(int ec) {
		exposureCompensation = ec;
	}

	public int[] getSupportedExposureCompensations() {
		return exposureCompensations;
	}

	public int getFStop() {
		return fStop;
	}

	public void setFStop(int aperture) {
		fStop = aperture;
	}

	public int[] getSupportedFStops() {
		return fStops;
	}

	public void setExposureTime(int time) {
		exposureTime = time;
	}

	public int getMaxExposureTime() {
		return maxExposureTime;
	}

	public String getLightMetering() {
		return lightMetering;
	}

	public void setLightMetering(String metering) {
		lightMetering = metering;
	}

	public String[] getSupportedLightMeterings() {
		return lightMeterings;
	}

	// FlashControl

	public int getMode() {
		return flashMode;
	}

	public void setMode(int mode) {
		flashMode = mode;
	}

	public int[] getSupportedModes() {
		return flashModes;
	}

	// FocusControl

	public int getFocus() {
		return focus;
	}

	public void setFocus(int distance) {
		focus = distance;
	}

	public boolean isAutoFocusSupported() {
		return true;
	}

	public boolean isMacroSupported() {
		return true;
	}

	public void setMacro(boolean enable) {
		macro = enable;
	}

	public boolean isMacro() {
		return macro;
	}

	// SnapshotControl

	public String getDirectory() {
		return directory;
	}

	public void setDirectory(String directory) {
		this.directory = directory;
		lastNumber = 0;
	}

	public void setFilePrefix(String prefix) {
		filePrefix = prefix;
	}

	public void setFileSuffix(String suffix) {
		fileSuffix = suffix;
	}

	/**
	 * Writes count pictures, numbered on from the last one, skipping names already taken. With no
	 * directory set (the empty string) they go into the camera's own folder.
	 */
	public void start(int count) {
		String folder = directory.length() == 0 ? SNAPSHOT_FOLDER : directory;
		folder = folder.endsWith("/") ? folder : folder + "/";
		int width = stillResolutions[2 * stillResolution];
		int height = stillResolutions[2 * stillResolution + 1];
		try {
			for (int i = 0; i < count; i++) {
				FileConnection file = nextFile(folder);
				while (file.exists()) {
					file.close();
					file = nextFile(folder);
				}
				file.create();
				OutputStream out = file.openOutputStream();
				try {
					ImageIO.write(picture(width, height, lastNumber), "jpg", out);
				} finally {
					out.close();
					file.close();
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e.toString());
		}
	}

	private FileConnection nextFile(String folder) throws IOException {
		lastNumber++;
		return (FileConnection) Connector.open("file://" + folder + filePrefix + lastNumber
				+ fileSuffix);
	}

	/** A flat picture whose shade changes with its number, so no two shots in a row are alike. */
	private static BufferedImage picture(int width, int height, int number) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(Color.HSBtoRGB(number / 12f, 0.5f, 0.8f)));
		g.fillRect(0, 0, width, height);
		g.dispose();
		return image;
	}

	// ZoomControl

	public int getDigitalZoom() {
		return digitalZoom;
	}

	public void setDigitalZoom(int level) {
		digitalZoom = level;
	}

	public int getMaxDigitalZoom() {
		return 400;
	}

	public int getDigitalZoomLevels() {
		return 4;
	}

	public int getOpticalZoom() {
		return opticalZoom;
	}

	public void setOpticalZoom(int level) {
		opticalZoom = level;
	}

	public int getMaxOpticalZoom() {
		return 300;
	}

	public int getOpticalZoomLevels() {
		return 3;
	}

	// VideoControl

	/** Like a real VideoControl, it may be put in a display mode only once. */
	public Object initDisplayMode(int mode, Object container) {
		if (displayMode != -1) {
			throw new IllegalStateException("display mode already set");
		}
		displayMode = mode;
		return null;
	}

	/**
	 * This does nothing in the stub; a real VideoControl moves the video on the Canvas.
	 */
	public void setDisplayLocation(int x, int y) {
	}

	/**
	 * This does nothing in the stub; a real VideoControl scales the video to this size.
	 */
	public void setDisplaySize(int width, int height) {
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/** A preset control: the current preset and the names offered. */
	public static class Presets implements Control {
		public String preset;
		public final String[] names;

		Presets(String[] names) {
			this.names = names;
			preset = names[0];
		}

		public String getPreset() {
			return preset;
		}

		public String[] getPresetNames() {
			return names;
		}
	}

	static final class WhiteBalance extends Presets implements WhiteBalanceControl {
		WhiteBalance() {
			super(new String[] { "auto", "daylight", "cloudy", "tungsten", "fluorescent" });
		}
	}

	static final class ImageEffect extends Presets implements ImageEffectControl {
		ImageEffect() {
			super(new String[] { "normal", "monochrome", "sepia", "negative" });
		}
	}
}
