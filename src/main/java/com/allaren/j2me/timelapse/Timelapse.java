package com.allaren.j2me.timelapse;

import java.util.Calendar;
import java.util.TimerTask;

import javax.microedition.amms.control.camera.CameraControl;
import javax.microedition.amms.control.camera.ExposureControl;
import javax.microedition.amms.control.camera.FlashControl;
import javax.microedition.amms.control.camera.FocusControl;
import javax.microedition.amms.control.camera.SnapshotControl;
import javax.microedition.amms.control.camera.ZoomControl;
import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

import unnamed.AppLog;

/**
 * Records the actual time-lapse video.
 */
public final class Timelapse extends TimerTask {

	/**
	 * Set back to null in stopRecording. A TimerTask can be scheduled only once, so the next
	 * recording needs a new object.
	 */
	private static Timelapse instance = null;

	// A AppLog to write error- and log-messages in.
	private AppLog logger = AppLog.getInstance();

	// Settings
	private SettingsStore settings = SettingsStore.getInstance();

	// An error message.
	private String errorMessage = null;

	// Used by the canvas and to take the snapshots
	private Player player;
	private VideoControl videoControl;
	private SnapshotControl snapshotControl = null;
	private CameraControl cameraControl;
	private ExposureControl exposureControl;
	private FlashControl flashControl;
	private ZoomControl zoomControl;
	private FocusControl focusControl;

	// The output-directory for the picture-files
	private String outputDirectory = null;

	/**
	 * Private constructor for Timelapse.
	 */
	private Timelapse() {}

	/**
	 * Gets an instance of Timelapse.
	 */
	public static Timelapse getInstance() {
		if (instance == null) instance = new Timelapse();

		return instance;
	}

	/**
	 * Starts a Timelapse recording.
	 * 
	 * Prepares the media player. Prepares the snapshot control. Sets the
	 * generated output directory.
	 */
	public final void startRecording(Canvas canvas, int width, int height, int x, int y) {
		// Debug-string
		String debug = "";

		// Errors are not thrown to the caller. They are logged and kept as a "3:" message with the
		// dots reached so far, showing how far setup got. A NullPointerException restarts setup
		// once, with no canvas and zero size.
		try {
			CameraManager manager = CameraManager.getInstance();

			// Start the media player
			player = manager.getPlayer();
			videoControl = manager.getVideoControl();

			debug += ".";

			try {
				// initDisplayMode may be called only once per VideoControl. The
				// IllegalStateException from a repeat call is ignored, and the existing display is
				// kept.
				videoControl.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, canvas);

				debug += ".";

				// Set location
				videoControl.setDisplayLocation(x, y);

				// Set dimensions
				videoControl.setDisplaySize(width, height);
			} catch (IllegalStateException e) {
			}

			videoControl.setVisible(true);

			player.start();

			// Must run before setDirectory. On failure it returns the empty string and leaves a
			// "2:" message.
			outputDirectory = createOutputDirectory();

			debug += ".";
			snapshotControl = manager.getSnapshotControl();

			debug += ".";
			snapshotControl.setDirectory(outputDirectory);

			// Add tags to filenames
			snapshotControl.setFilePrefix(CameraSettings.FILE_PREFIX);
			snapshotControl.setFileSuffix(CameraSettings.FILE_SUFFIX);
		} catch (NullPointerException e) {
			// Retry without a canvas
			if (canvas != null) {
				startRecording(null, 0, 0, 0, 0);
			} else {
				logger.logException(e);
				errorMessage = "3: " + debug + " " + e.toString();
			}
		} catch (Exception e) {
			logger.logException(e);
			errorMessage = "3: " + debug + " " + e.toString();
		}
	}

	/**
	 * Applies the stored camera settings and takes a snapshot into the
	 * output-directory, which was set before. Starts the Twitpic upload if it
	 * is enabled.
	 */
	public final void run() {
		// Runs once per timer tick. Any settings error is logged, and the snapshot is still taken
		// with whatever was applied. Only failures outside that block set the "1:" message.
		try {
			CameraManager manager = CameraManager.getInstance();

			try {
				cameraControl = manager.getCameraControl();

				// Exposure-mode
				cameraControl.setExposureMode(settings.getSetting(SettingsStore.SETTING_EXPOSURE_MODE));
	
				// Creates the settings singleton
				CameraSettings.getInstance();

				// Resolution
				String resolutions[] = CameraSettings.getResolutions();
				// The stored text is matched against getResolutions(), and the index of the match
				// is passed on. With no match, the resolution stays unchanged.
				String resolutionSetting = settings.getSetting(SettingsStore.SETTING_RESOLUTION);
	
				for (int i = 0; i < resolutions.length; i++) {
					if (resolutionSetting.equals(resolutions[i])) {
						cameraControl.setStillResolution(i);
						break;
					}
				}
	
				exposureControl = manager.getExposureControl();
	
				// Metering-mode
				exposureControl.setLightMetering(settings.getSetting(SettingsStore.SETTING_LIGHT_METERING));
	
				// ISO-Setting
				int iso;
				String isoSetting = settings.getSetting(SettingsStore.SETTING_ISO_SENSITIVITY);
				if (isoSetting.equals(CameraSettings.AUTO)) {
					iso = 0;
				} else {
					iso = Integer.parseInt(isoSetting);
				}
				exposureControl.setISO(iso);
	
				// Aperture
				String apertureSetting = settings.getSetting(SettingsStore.SETTING_APERTURE);
				// Skips the leading "f/": "f/4.0" gives 400.
				int fStop = (int) (Double.parseDouble(apertureSetting.substring(2)) * 100);
				exposureControl.setFStop(fStop);
	
				// Exposure-time
				int exposureTime;
				String exposureTimeSetting = settings.getSetting(SettingsStore.SETTING_EXPOSURE_TIME);
				if (exposureTimeSetting.equals(CameraSettings.AUTO)) {
					exposureTime = 0;
				} else if (exposureTimeSetting.equals("1")) {
					exposureTime = 1000000;
				} else {
					// Only the text after "1/" is parsed: "1/125" gives 8000.
					exposureTime = (int) ((1d / Integer.parseInt(exposureTimeSetting.substring(2))) * 1000000);
				}
				exposureControl.setExposureTime(exposureTime);
	
				// Exposure compensation
				int compensation;
				String compensationSetting = settings.getSetting(SettingsStore.SETTING_EXPOSURE_COMPENSATION);
				// "-1.5" gives -150. The cast truncates toward zero.
				compensation = (int) (Double.parseDouble(compensationSetting) * 100);
				exposureControl.setExposureCompensation(compensation);
	
				// Flash-mode
				flashControl = manager.getFlashControl();
	
				String flashSetting = settings.getSetting(SettingsStore.SETTING_FLASH_MODE);
	
				// An unmatched name leaves the flash mode unchanged.
				if (flashSetting.equals(CameraSettings.AUTO)) flashControl.setMode(2);
				if (flashSetting.equals(CameraSettings.AUTO_RED_EYE_REDUCE)) flashControl.setMode(3);
				if (flashSetting.equals(CameraSettings.REDUCED_FLASH)) flashControl.setMode(6);
				if (flashSetting.equals(CameraSettings.ON)) flashControl.setMode(4);
				if (flashSetting.equals(CameraSettings.ON_RED_EYE_REDUCE)) flashControl.setMode(5);
				if (flashSetting.equals(CameraSettings.OFF)) flashControl.setMode(1);
	
				zoomControl = manager.getZoomControl();
	
				// Digital zoom
				int digitalZoom;
				String digitalZoomSetting = settings.getSetting(SettingsStore.SETTING_DIGITAL_ZOOM);
				// The "x" is blanked and the text trimmed: "2.0x" gives 200.
				digitalZoom = (int) (Double.parseDouble(digitalZoomSetting.replace('x', ' ').trim()) * 100);
				zoomControl.setDigitalZoom(digitalZoom);
	
				// Optical zoom
				int opticalZoom;
				String opticalZoomSetting = settings.getSetting(SettingsStore.SETTING_OPTICAL_ZOOM);
				opticalZoom = (int) (Double.parseDouble(opticalZoomSetting.replace('x', ' ').trim()) * 100);
				zoomControl.setOpticalZoom(opticalZoom);
	
				focusControl = manager.getFocusControl();
	
				// Focus
				String focusSetting = settings.getSetting(SettingsStore.SETTING_FOCUS_MODE);
	
				// A numeric focus value matches none of these names and leaves the focus
				// unchanged.
				if (focusSetting.equals(CameraSettings.AUTO)) focusControl.setFocus(-1000);
				if (focusSetting.equals(CameraSettings.INFINITY)) focusControl.setFocus(Integer.MAX_VALUE);
				if (focusSetting.equals(CameraSettings.MACRO)) focusControl.setMacro(true);
				if (focusSetting.equals(CameraSettings.AUTO_LOCK)) focusControl.setFocus(-1005);

				cameraControl.enableShutterFeedback(settings.isShutterEnabled());
			} catch (SecurityException e) {
				logger.logException(e);
			} catch (Exception e) {
				logger.logError("Settings failed.", e);
			}

			// Take a single picture
			snapshotControl.start(1);

			// If Twitpic is enabled, gather infos for the uploader.
			if (settings.readSetting("twitpic.enable").equals(CameraSettings.YES)) {
				TwitpicUploader twitpicUploader = TwitpicUploader.getInstance();

				// Only one upload runs at a time. While one is running, this frame's upload is
				// skipped.
				if (!twitpicUploader.isRunning()) {
					// Tell the uploader which image it shall publish.
					twitpicUploader.setImagePath(outputDirectory);

					// Start the task as a thread
					Thread uploadThread = new Thread(twitpicUploader);
					uploadThread.start();
				}
			}
		} catch (Exception e) {
			logger.logException(e);
			errorMessage = "1: " + e.toString();
		}
	}

	/**
	 * Stops the recording of the timelapse-video.
	 * 
	 */
	public final void stopRecording() {
		try {

			// The log is written before the instance is dropped. The next getInstance() then
			// creates a fresh task.
			logger.log("Images sent: " + TwitpicUploader.getInstance().getSentCount());

			// Destroy instances
			instance = null;
			outputDirectory = null;

			CameraManager manager = CameraManager.getInstance();

			// Stop the camera
			Player player = manager.getPlayer();
			player.stop();

		} catch (Exception e) {
			logger.logException(e);
		}
	}

	/**
	 * Gets the last error-message, if an error occured.
	 * 
	 * @return error-message
	 */
	public final String getError() {
		return errorMessage;
	}

	/**
	 * Generates an output-directory. All directories are made from the current
	 * date, except the project-directory which was read from the settings
	 * manager.
	 * 
	 * @return output-directory
	 */
	private String createOutputDirectory() {
		// Create output-directory
		String output = "";

		try {
			// Read settings
			SettingsStore settings = SettingsStore.getInstance();

			// The project directory name.
			String project = settings.getPhotoDir();

			// Get the current date.
			Calendar calendar = Calendar.getInstance();
 
			// Fields after the year are padded to two digits, so names sort in time order. For
			// example, month index 2 becomes "03" and minute 7 becomes "07".
			StringBuffer calendarBuffer = new StringBuffer();

			// Year
			calendarBuffer.append(calendar.get(Calendar.YEAR));
			// Month
			calendarBuffer.append(Timelapse.formatField(calendar, Calendar.MONTH));
			// Date
			calendarBuffer.append(Timelapse.formatField(calendar, Calendar.DATE));
			// Hour
			calendarBuffer.append(Timelapse.formatField(calendar, Calendar.HOUR_OF_DAY));
			// Minute
			calendarBuffer.append(Timelapse.formatField(calendar, Calendar.MINUTE));
			// Second
			calendarBuffer.append(Timelapse.formatField(calendar, Calendar.SECOND));
	
			String name = calendarBuffer.toString();

			if (!project.startsWith("/")) project = "/" + project;
			if (!project.endsWith("/")) project = project + "/";
	
			// Create folder
			FileConnection con = (FileConnection) Connector.open("file://" + project + name + "/");

			// Polls in 20 ms steps until exists() reports the folder. There is no time limit.
			if (!con.exists()) con.mkdir();
			while (!con.exists()) Thread.sleep(20);

			// Path plus name of the new folder. This is what setDirectory receives.
			output = con.getPath() + con.getName();
			con.close();

		} catch (Exception e) {
			logger.logException(e);
			errorMessage = "2: " + e.toString();
		}

		return output;
	}

	private static String formatField(Calendar calendar, int field) {
		int result = calendar.get(field);

		// Calendar months count from 0, so January is written as "01".
		if (field == Calendar.MONTH) result++;

		String resultString = String.valueOf(result);
		if (resultString.length() < 2) resultString = "0" + resultString;

		return resultString;
	}
}
