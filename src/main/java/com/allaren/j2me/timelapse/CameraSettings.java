/*
 * Turns the camera controls held by CameraManager into display strings: the current value for each
 * SettingsStore setting id, and the list of choices each setting offers. Controls report zoom,
 * aperture and exposure compensation in hundredths, so these are divided by 100 and shown as
 * decimals with "x" or "f/" added. Special codes become words such as auto or infinity.
 * isSupported tells whether the control behind a setting exists. One shared instance caches the
 * snapshot directory and the zoom level lists, and getCandidateDirectories joins that directory
 * with folder names under each file-system root.
 */
package com.allaren.j2me.timelapse;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.amms.control.camera.CameraControl;
import javax.microedition.amms.control.camera.ExposureControl;
import javax.microedition.amms.control.camera.FlashControl;
import javax.microedition.amms.control.camera.FocusControl;
import javax.microedition.amms.control.camera.SnapshotControl;
import javax.microedition.amms.control.camera.ZoomControl;
import javax.microedition.amms.control.imageeffect.ImageEffectControl;
import javax.microedition.amms.control.imageeffect.WhiteBalanceControl;
import javax.microedition.io.file.FileSystemRegistry;

import unnamed.VectorUtil;

/**
 * This class provides camera settings and helps to set them.
 */
public final class CameraSettings {

	// Directory names that may hold the picture-files
	private String DIRECTORY_NAMES[] = {"DCIM", "camera", "pictures", "STLC"};

	// Prefix of the picture-files
	public static String FILE_PREFIX = "STLC";

	// Tags that get added to the filename
	public static String FILE_SUFFIX = ".JPG";

	// An instance of the settings class
	private static CameraSettings instance = null;

	/**
	 * Snapshot directory with no leading or trailing slash. It is static, so the first
	 * getDirectory call fills it and every later caller shares it.
	 */
	private static String directory = null;

	// Caches
	private String digitalZoomCache[] = null;
	/**
	 * Filled by the first getOpticalZoomLevels call. Unlike the digital cache, the constructor
	 * does not fill it.
	 */
	private String opticalZoomCache[] = null;

	// Predefined values
	public static String AUTO = "auto";
	public static String AUTO_RED_EYE_REDUCE = "auto/red eye reduce";
	public static String REDUCED_FLASH = "reduced flash";
	public static String ON = "on";
	public static String ON_RED_EYE_REDUCE = "on/red eye reduce";
	public static String OFF = "off";
	public static String MACRO = "macro";
	public static String AUTO_LOCK = "auto lock";
	public static String INFINITY = "infinity";
	/**
	 * Private, so only getSetting reports it, for focus value -1004 on a camera without autofocus.
	 */
	private static String UNKNOWN = "unknown";
	public static String YES = "yes";
	public static String NO = "no";

	/**
	 * Private constructor for CameraSettings. Reads and caches the directory
	 * and the digital zoom levels.
	 */
	private CameraSettings() {
		// Both values are computed here, so later calls get the cached results without asking the
		// camera again. A camera without a zoom control has no zoom levels.
		getDirectory();
		if (isSupported(SettingsStore.SETTING_DIGITAL_ZOOM)) getDigitalZoomLevels();
	}

	/**
	 * Gets an instance of CameraSettings.
	 * 
	 */
	public static CameraSettings getInstance() {
		// The first call creates the instance, so that call also runs the constructor's camera
		// queries for the directory and zoom levels.
		if (instance == null) instance = new CameraSettings();
		return instance;
	}

	/**
	 * True only when the control that getSetting and the list methods read for this id is present;
	 * for example, all four exposure settings depend on the exposure control. Ids with no case
	 * here, such as exposure time and resolution, count as supported.
	 */
	public static boolean isSupported(int option) {
		CameraManager manager = CameraManager.getInstance();
		
		switch (option) {
			case SettingsStore.SETTING_ISO_SENSITIVITY:
				return manager.getExposureControl() != null;
			case SettingsStore.SETTING_EXPOSURE_COMPENSATION:
				return manager.getExposureControl() != null;
			case SettingsStore.SETTING_APERTURE:
				return manager.getExposureControl() != null;
			case SettingsStore.SETTING_LIGHT_METERING:
				return manager.getExposureControl() != null;
			case SettingsStore.SETTING_EXPOSURE_MODE:
				return manager.getCameraControl() != null;
			case SettingsStore.SETTING_FLASH_MODE:
				return manager.getFlashControl() != null;
			case SettingsStore.SETTING_FOCUS_MODE:
				return manager.getFocusControl() != null;
			case SettingsStore.SETTING_DIGITAL_ZOOM:
				return manager.getZoomControl() != null;
			case SettingsStore.SETTING_OPTICAL_ZOOM:
				return manager.getZoomControl() != null;
			case SettingsStore.SETTING_WHITE_BALANCE:
				return manager.getWhiteBalanceControl() != null;
			case SettingsStore.SETTING_IMAGE_EFFECT:
				return manager.getImageEffectControl() != null;
			default:
				return true;
		}
	}
	
	/**
	 * Returns the current value of one setting as display text. It returns null when the flash,
	 * focus, zoom, white balance or image-effect control is absent, and an empty string for ids
	 * not in the switch. Exposure time always reads auto and resolution a fixed 640x480, without
	 * asking the camera.
	 */
	public final String getSetting(int id) {
		String setting = "";

		CameraManager manager = CameraManager.getInstance();
		ExposureControl exposure = manager.getExposureControl();
		CameraControl camera = manager.getCameraControl();

		switch (id) {
			case SettingsStore.SETTING_ISO_SENSITIVITY:
					int value = exposure.getISO();
					// An ISO of 0 means automatic and is shown as auto; any other value shows as
					// its number, e.g. 200 as "200".
					if (value == 0) {
						setting = CameraSettings.AUTO;
					} else {
						setting = String.valueOf(value);
					}
				break;
			case SettingsStore.SETTING_EXPOSURE_COMPENSATION:
					// Compensation comes in hundredths, so -150 reads as "-1.5".
					setting = String.valueOf((double) exposure.getExposureCompensation() / 100);
				break;
			case SettingsStore.SETTING_APERTURE:
					// F-stop in hundredths: 280 becomes "f/2.8".
					setting = "f/" + String.valueOf((double) exposure.getFStop() / 100);
				break;
			case SettingsStore.SETTING_EXPOSURE_TIME:
					setting = CameraSettings.AUTO;
				break;
			case SettingsStore.SETTING_LIGHT_METERING:
					setting = exposure.getLightMetering();
				break;
			case SettingsStore.SETTING_RESOLUTION:
					setting = "640x480";
				break;
			case SettingsStore.SETTING_EXPOSURE_MODE:
					setting = camera.getExposureMode();
				break;
			case SettingsStore.SETTING_FLASH_MODE:
				FlashControl flash = manager.getFlashControl();
				if (flash == null) return null;

				setting = CameraSettings.getFlashModeName(flash.getMode());
				break;
			case SettingsStore.SETTING_FOCUS_MODE:
				FocusControl focus = manager.getFocusControl();
				if (focus == null) return null;

				// value is declared in the ISO case but shared by the whole switch, so it is
				// assigned fresh here.
				value = focus.getFocus();
				setting = String.valueOf(value);
				// Special codes replace the plain number: -1000 auto, -1005 auto lock, -1004
				// unknown, Integer.MAX_VALUE infinity. Any other value, e.g. 300, stays "300".
				if (value == -1000) setting = CameraSettings.AUTO;
				if (value == -1005) setting = CameraSettings.AUTO_LOCK;
				if (value == -1004) setting = CameraSettings.UNKNOWN;
				if (value == Integer.MAX_VALUE) setting = CameraSettings.INFINITY;
				// An autofocus camera that cannot tell its focus is reported as auto, and macro
				// mode is reported whatever the focus value.
				if (value == -1004 && focus.isAutoFocusSupported()) setting = CameraSettings.AUTO;
				if (focus.isMacro()) setting = CameraSettings.MACRO;
				break;
			case SettingsStore.SETTING_DIGITAL_ZOOM:
				ZoomControl digitalZoom = manager.getZoomControl();
				if (digitalZoom == null) return null;

				value = digitalZoom.getDigitalZoom();
				// Hundredths again: 200 becomes "2.0x", the same format used by the level lists.
				setting = String.valueOf((double) value / 100) + "x";
				break;
			case SettingsStore.SETTING_OPTICAL_ZOOM:
				ZoomControl opticalZoom = manager.getZoomControl();
				if (opticalZoom == null) return null;

				value = opticalZoom.getOpticalZoom();
				setting = String.valueOf((double) value / 100) + "x";
				break;
			case SettingsStore.SETTING_WHITE_BALANCE:
				WhiteBalanceControl whiteBalance = manager.getWhiteBalanceControl();
				if (whiteBalance == null) return null;

				setting = whiteBalance.getPreset();
				break;
			case SettingsStore.SETTING_IMAGE_EFFECT:
				ImageEffectControl imageEffect = manager.getImageEffectControl();
				if (imageEffect == null) return null;

				setting = imageEffect.getPreset();
				break;
		}

		return setting;
	}

	/**
	 * Gets all image effect presets.
	 * 
	 */
	public static String[] getImageEffectPresets() {
		CameraManager manager = CameraManager.getInstance();
		ImageEffectControl control = manager.getImageEffectControl();

		// Reads the control with no null check, so call it only when isSupported reports the
		// image-effect control.
		return control.getPresetNames();
	}

	/**
	 * Gets all white balance presets.
	 * 
	 */
	public static String[] getWhiteBalancePresets() {
		CameraManager manager = CameraManager.getInstance();
		WhiteBalanceControl control = manager.getWhiteBalanceControl();

		return control.getPresetNames();
	}

	/**
	 * Gets all digital zoom levels.
	 */
	public final String[] getDigitalZoomLevels() {
		// Built once and cached, so later changes in the camera's zoom range are not seen.
		if (digitalZoomCache != null) return digitalZoomCache;

		CameraManager manager = CameraManager.getInstance();
		ZoomControl control = manager.getZoomControl(); 
		int max = control.getMaxDigitalZoom();
		int levels = control.getDigitalZoomLevels();
		// Levels are spaced evenly from 1.0x by max divided by the level count. Example: max 400
		// with 4 levels gives step 100 and loop values 100, 200, 300, 400. 400 is not below max,
		// so the loop keeps 1.0x, 2.0x, 3.0x and the max line adds 4.0x.
		int step = max / levels;

		Vector levelVector = new Vector();

		for (int i = 0; i < levels; i ++) {
			int zoom = 100 + i * step;
			// Values at or above max are skipped so that the last entry is the exact maximum,
			// added below.
			if (zoom < max) levelVector.addElement(String.valueOf((double) zoom / 100) + "x");
		}

		String maxZoom = String.valueOf((double) max / 100) + "x";
		if (!levelVector.contains(maxZoom)) levelVector.addElement(maxZoom);

		digitalZoomCache = VectorUtil.toStringArray(levelVector);

		return digitalZoomCache;
	}

	/**
	 * Gets all optical zoom levels.
	 */
	public final String[] getOpticalZoomLevels() {
		// Same scheme as the digital levels, using the optical maximum and level count: max 300
		// with 3 levels gives 1.0x, 2.0x, 3.0x.
		if (opticalZoomCache != null) return opticalZoomCache;

		CameraManager manager = CameraManager.getInstance();
		ZoomControl control = manager.getZoomControl(); 
		int max = control.getMaxOpticalZoom();
		int levels = control.getOpticalZoomLevels();
		int step = max / levels;

		Vector levelVector = new Vector();

		for (int i = 0; i < levels; i ++) {
			int zoom = 100 + i * step;
			if (zoom < max) levelVector.addElement(String.valueOf((double) zoom / 100) + "x");
		}

		String maxZoom = String.valueOf((double) max / 100) + "x";
		if (!levelVector.contains(maxZoom)) levelVector.addElement(maxZoom);

		opticalZoomCache = VectorUtil.toStringArray(levelVector);

		return opticalZoomCache;
	}

	/**
	 * Gets all focus modes.
	 * 
	 */
	public static String[] getFocusModes() {
		CameraManager manager = CameraManager.getInstance();
		FocusControl control = manager.getFocusControl();
		Vector vector = new Vector();
		
		// The list holds at most two entries: macro if supported, then auto for an autofocus
		// camera, or else the current fixed focus value as a number.
		if (control.isMacroSupported()) vector.addElement(CameraSettings.MACRO);

		if (!control.isAutoFocusSupported()) {
			vector.addElement(String.valueOf(control.getFocus()));
		} else {
			vector.addElement(CameraSettings.AUTO);
		}
			
		return VectorUtil.toStringArray(vector);
	}

	/**
	 * Gets all flash modes.
	 * 
	 */
	public final String[] getFlashModes() {
		CameraManager manager = CameraManager.getInstance();
		FlashControl control = manager.getFlashControl();

		// Each supported numeric mode is named through getFlashModeName; a mode outside 1 to 6
		// gets an empty name.
		int modes[] = control.getSupportedModes();

		String modeNames[] = new String[modes.length];
		for (int i = 0; i < modes.length; i++) {
			modeNames[i] = CameraSettings.getFlashModeName(modes[i]);
		}

		return modeNames;
	}

	/**
	 * Gets all exposure modes.
	 * 
	 */
	public static String[] getExposureModes() {
		CameraManager manager = CameraManager.getInstance();
		CameraControl control = manager.getCameraControl();

		return control.getSupportedExposureModes();
	}
	
	/**
	 * Gets all still-image resolutions.
	 * 
	 */
	public static String[] getResolutions() {
		CameraManager manager = CameraManager.getInstance();
		CameraControl control = manager.getCameraControl();

		// The control returns width and height pairs in one flat array, so {640, 480, 1280, 960}
		// becomes "640x480" and "1280x960". Each entry's list position is the index of its pair.
		int[] resolutions = control.getSupportedStillResolutions();
		Vector resolutionVector = new Vector();
		for (int i = 0; i < resolutions.length; i += 2) {
			resolutionVector.addElement(
					String.valueOf(resolutions[i]) + "x" + String.valueOf(resolutions[i + 1]));
		}

		return VectorUtil.toStringArray(resolutionVector);
	}

	/**
	 * Gets all light-measuring options.
	 * 
	 */
	public static String[] getLightMeterings() {
		CameraManager manager = CameraManager.getInstance();
		ExposureControl control = manager.getExposureControl();

		return control.getSupportedLightMeterings();
	}

	/**
	 * Gets all exposure time intervalls.
	 * 
	 */
	public static String[] getExposureTimes() {
		CameraManager manager = CameraManager.getInstance();
		ExposureControl control = manager.getExposureControl();

		String times[] = null;

		// If no max exposure-time is set, only support "auto" mode.
		if (control.getMaxExposureTime() == 0) {
			times = new String[1];
			times[0] = "auto";
		// Otherwise add all times.
		} else {
			// A fixed list of auto, then one second halving down to 1/2000. A nonzero maximum
			// exposure time enables the list, but the camera's range does not shape it.
			times = new String[13];
			times[0] = "auto";
			times[1] = "1";
			times[2] = "1/2";
			times[3] = "1/4";
			times[4] = "1/8";
			times[5] = "1/15";
			times[6] = "1/30";
			times[7] = "1/60";
			times[8] = "1/125";
			times[9] = "1/250";
			times[10] ="1/500";
			times[11] = "1/1000";
			times[12] = "1/2000";
		}

		return times;
	}

	/**
	 * Gets all aperture values.
	 * 
	 */
	public static String[] getFStops() {
		CameraManager manager = CameraManager.getInstance();
		ExposureControl control = manager.getExposureControl();

		int fStops[] = control.getSupportedFStops();

		String fStopStrings[] = new String[fStops.length];
		for (int i = 0; i < fStopStrings.length; i++) {
			// Same hundredths scaling as getSetting, so 560 lists as "f/5.6", matching the
			// current-value text.
			fStopStrings[i] = "f/" + String.valueOf((double) fStops[i] / 100);
		}

		return fStopStrings;
	}

	/**
	 * Gets all exposure compensation values.
	 * 
	 */
	public static String[] getExposureCompensations() {
		CameraManager manager = CameraManager.getInstance();
		ExposureControl control = manager.getExposureControl();

		int exposureCompensations[] = control.getSupportedExposureCompensations();

		String compensations[] = new String[exposureCompensations.length];
		for (int i = 0; i < compensations.length; i++) {
			compensations[i] = String.valueOf((double) exposureCompensations[i] / 100);
		}

		return compensations;
	}

	/**
	 * Gets all ISO values.
	 * 
	 */
	public static String[] getIsoValues() {
		CameraManager manager = CameraManager.getInstance();
		ExposureControl control = manager.getExposureControl();

		int isos[] = control.getSupportedISOs();

		String isoStrings[] = new String[isos.length];
		for (int i = 0; i < isos.length; i++) {
			int iso = isos[i];

			// ISO 0 means automatic and is listed as auto, as getSetting shows it.
			if (iso == 0) {
				isoStrings[i] = AUTO;
			} else {
				isoStrings[i] = String.valueOf(iso);
			}
		}

		return isoStrings;
	}

	public static String getShutterFeedback() {
		CameraManager manager = CameraManager.getInstance();
		CameraControl control = manager.getCameraControl();

		// These literals equal the YES and NO constants.
		if (control.isShutterFeedbackEnabled()) return "yes";
		return "no";
	}

	/**
	 * Gets the directory of the snapshot control, without leading and trailing
	 * slash. It is read once and then cached.
	 * 
	 */
	public static String getDirectory() {
		if (directory == null) {
			CameraManager manager = CameraManager.getInstance();
			SnapshotControl control = manager.getSnapshotControl();

			// Set the directory-name
			directory = control.getDirectory();
			// Removes at most one slash from each end: "/photos/" becomes "photos".
			if (directory.startsWith("/")) directory = directory.substring(1);
			if (directory.endsWith("/")) directory = directory.substring(0, directory.length() - 1);
		}

		return directory;
	}

	/**
	 * Gets a list of directories that probably contain the picture-files.
	 */
	public final String[] getCandidateDirectories() {
		Vector directories = new Vector();
		// The snapshot directory comes first. Each file-system root is then joined with every name
		// in DIRECTORY_NAMES, so two roots give at most nine entries.
		directories.addElement(getDirectory());

		Enumeration enumeration = FileSystemRegistry.listRoots();

		while (enumeration.hasMoreElements()) {
			String root = (String) enumeration.nextElement();

			for (int i = 0; i < DIRECTORY_NAMES.length; i++) {
				// Keeps each path once, e.g. when the snapshot directory equals a root plus one of
				// the names.
				if (!directories.contains(root + DIRECTORY_NAMES[i])) {
					directories.addElement(root + DIRECTORY_NAMES[i]);
				}
			}
		}

		return VectorUtil.toStringArray(directories);
	}

	/**
	 * Maps a numeric flash mode to its display word: 1 off, 2 auto, 3 auto with red-eye reduction,
	 * 4 on, 5 on with red-eye reduction, 6 reduced flash. Any other number gives an empty string.
	 */
	private static String getFlashModeName(int mode) {
		String modeName = "";

		switch (mode) {
			case 1:
				modeName = CameraSettings.OFF;
				break;
			case 2:
				modeName = CameraSettings.AUTO;
				break;
			case 3:
				modeName = CameraSettings.AUTO_RED_EYE_REDUCE;
				break;
			case 4:
				modeName = CameraSettings.ON;
				break;
			case 5:
				modeName = CameraSettings.ON_RED_EYE_REDUCE;
				break;
			case 6:
				modeName = CameraSettings.REDUCED_FLASH;
				break;
		}

		return modeName;
	}
}
