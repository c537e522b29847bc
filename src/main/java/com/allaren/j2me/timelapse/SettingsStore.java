/*
 * Keeps the app's settings as string key/value pairs in memory and persists them in one RMS record
 * store. The constructor loads every record, and on a first run (no shooting interval stored)
 * seeds defaults from CameraSettings and saves them once. Typed getters and setters map onto fixed
 * keys, and the numeric SETTING_ ids are translated to the same keys the defaults use. Setters
 * call putSetting with saving on, which rewrites the whole store only when a value actually
 * changes.
 */
package com.allaren.j2me.timelapse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class SettingsStore {

	// ui texture sizes
	public static final int IMG_SIZE_LARGE = 48;

	// Setting ids, shared with CameraSettings.getSetting()
	public static final int SETTING_ISO_SENSITIVITY = 4;
	public static final int SETTING_EXPOSURE_COMPENSATION = 5;
	public static final int SETTING_APERTURE = 6;
	public static final int SETTING_EXPOSURE_TIME = 7;
	public static final int SETTING_LIGHT_METERING = 8;
	public static final int SETTING_RESOLUTION = 9;
	public static final int SETTING_EXPOSURE_MODE = 10;
	public static final int SETTING_FLASH_MODE = 11;
	public static final int SETTING_FOCUS_MODE = 12;
	public static final int SETTING_DIGITAL_ZOOM = 13;
	public static final int SETTING_OPTICAL_ZOOM = 14;
	public static final int SETTING_WHITE_BALANCE = 15;
	public static final int SETTING_IMAGE_EFFECT = 16;

	private static SettingsStore m_instance = null;

	/**
	 * If construction throws, the error is printed, m_instance stays null and null is returned, so
	 * the next call tries again.
	 */
	public static SettingsStore getInstance() {
		if (m_instance == null) {
			try {
				m_instance = new SettingsStore();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return m_instance;
	}

	private final String storeName = "AllarenTimeLapseCamera";

	// Settings store in a key/value pair data structure
	private Hashtable settings;

	private TimeLapseCameraMidlet midlet = null;

	private SettingsStore() throws RecordStoreException {

		// Loading must come first so readSetting below sees stored values and defaults are only
		// written when the interval key is absent.
		loadStore();

		// save initial defaults if this is the first time run
		String testSetting = readSetting("shooting.interval");
		// The interval key marks a seeded store; each default is put with saving off and all are
		// then written in the single saveStore call.
		if (testSetting == null) {

			try {
				CameraSettings camera = CameraSettings.getInstance();

				// shooting interval (d:HH:mm:ss)
				putSetting("shooting.interval", "0:00:00:30", false);

				// photo dir
				putSetting("photo.dir", CameraSettings.getDirectory(), false);

				// shutter enabled
				putSetting("shutter.enabled", CameraSettings
						.getShutterFeedback(), false);

				// camera settings
				putSetting("iso.sensitivity", camera
						.getSetting(SETTING_ISO_SENSITIVITY), false);
				putSetting("exposure.compensation", camera
						.getSetting(SETTING_EXPOSURE_COMPENSATION), false);
				putSetting("aperture", camera.getSetting(SETTING_APERTURE),
						false);
				putSetting("exposure.time", camera
						.getSetting(SETTING_EXPOSURE_TIME), false);
				putSetting("light.metering", camera
						.getSetting(SETTING_LIGHT_METERING), false);
				putSetting("resolution", camera
						.getSetting(SETTING_RESOLUTION), false);
				putSetting("exposure.mode", camera
						.getSetting(SETTING_EXPOSURE_MODE), false);
				putSetting("flash.mode", camera
						.getSetting(SETTING_FLASH_MODE), false);
				putSetting("focus.mode", camera
						.getSetting(SETTING_FOCUS_MODE), false);
				putSetting("digital.zoom", camera
						.getSetting(SETTING_DIGITAL_ZOOM), false);
				putSetting("optical.zoom", camera
						.getSetting(SETTING_OPTICAL_ZOOM), false);
				putSetting("white.balance", camera
						.getSetting(SETTING_WHITE_BALANCE), false);
				putSetting("image.effect", camera
						.getSetting(SETTING_IMAGE_EFFECT), false);

				// Twitpic settings
				// Post photos to twitpic setting
				putSetting("twitpic.enable", CameraSettings.NO, false);

				// Twitter username setting
				putSetting("twitter.username", "", false);

				// Twitter password setting
				putSetting("twitter.password", "", false);

				// Twitter : send update on start/stop setting
				putSetting("twitter.send.status.update", CameraSettings.NO, false);

				// Twitter status message
				putSetting("twitter.status.message", "", false);

				saveStore();
			} catch (Exception e) {
				// If a default lookup throws, the values put before it stay in memory but none are
				// saved, so the next start finds no interval and seeds again.
				if (midlet != null) {
					midlet.showException(e);
				}
				e.printStackTrace();
			}

		}

	}

	// Public Settings getter/setter
	// --

	public final void setShootingInterval(int intervalParts[]) {
		try {
			// Fields are joined days first, from index 3 down to 0, with no zero padding: {30, 0,
			// 0, 0} gives "0:0:0:30", which getIntervalParts still reads back.
			String interval = intervalParts[3] + ":" + intervalParts[2] + ":"
					+ intervalParts[1] + ":" + intervalParts[0];
			putSetting("shooting.interval", interval, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Index 0 is seconds through index 3 days; the default "0:00:00:30" yields {30, 0, 0, 0} and
	 * so 30000 ms.
	 */
	public final long getIntervalMillis() {
		long interval = 0;
		int[] parts = getIntervalParts();
		for (int i = 0; i < parts.length; i++) {
			int thispart = parts[i];
			switch (i) {
			case 0:
				// seconds
				interval += (1000 * thispart);
				break;
			case 1:
				// minutes
				interval += (1000 * 60 * thispart);
				break;
			case 2:
				// hours
				interval += (1000L * 60 * 60 * thispart);
				break;
			case 3:
				// days
				interval += (1000L * 60 * 60 * 24 * thispart);
				break;
			default:
				break;
			}
		}
		return interval;
	}

	public final int[] getIntervalParts() {
		// Get the recording period
		String interval = readSetting("shooting.interval");
		// A missing setting or a parse failure is printed, and the fields parsed before the error
		// are kept while the rest stay 0.
		int[] parts = { 0, 0, 0, 0 };
		try {
			// Trace for "1:02:03:04": i = 2 gives days "1", j = 5 gives hours "02", i = 8 gives
			// minutes "03", and the remainder "04" gives seconds, so parts is {4, 3, 2, 1}.
			int i = interval.indexOf(":") + 1;
			parts[3] = Integer.parseInt(interval.substring(0, i - 1));

			int j = interval.indexOf(":", i) + 1;
			parts[2] = Integer.parseInt(interval.substring(i, j - 1));

			i = interval.indexOf(":", j) + 1;
			parts[1] = Integer.parseInt(interval.substring(j, i - 1));

			parts[0] = Integer.parseInt(interval.substring(i, interval.length()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return parts;
	}

	public final String getPhotoDir() {
		return readSetting("photo.dir");
	}

	public final void setPhotoDir(String photoDir) {
		try {
			putSetting("photo.dir", photoDir, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final boolean isShutterEnabled() {
		String shutterEnabled = readSetting("shutter.enabled");
		// Only a case-insensitive "yes" counts as enabled; any other stored text returns false.
		if (shutterEnabled.equalsIgnoreCase("yes")) {
			return true;
		}
		return false;
	}

	public final void setShutterEnabled(String enable) {
		try {
			// Trimming lets padded input such as " yes " still match the check in
			// isShutterEnabled.
			enable = enable.trim();
			putSetting("shutter.enabled", enable, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final String getSetting(int id) {

		// get the key from the setting id
		String key = "";
		// Ids map to the same keys the constructor seeds and setSetting writes, so each id reads
		// back what was stored under it.
		switch (id) {
		case SETTING_ISO_SENSITIVITY:
			key = "iso.sensitivity";
			break;
		case SETTING_EXPOSURE_COMPENSATION:
			key = "exposure.compensation";
			break;
		case SETTING_APERTURE:
			key = "aperture";
			break;
		case SETTING_EXPOSURE_TIME:
			key = "exposure.time";
			break;
		case SETTING_LIGHT_METERING:
			key = "light.metering";
			break;
		case SETTING_RESOLUTION:
			key = "resolution";
			break;
		case SETTING_EXPOSURE_MODE:
			key = "exposure.mode";
			break;
		case SETTING_FLASH_MODE:
			key = "flash.mode";
			break;
		case SETTING_FOCUS_MODE:
			key = "focus.mode";
			break;
		case SETTING_DIGITAL_ZOOM:
			key = "digital.zoom";
			break;
		case SETTING_OPTICAL_ZOOM:
			key = "optical.zoom";
			break;
		case SETTING_WHITE_BALANCE:
			key = "white.balance";
			break;
		case SETTING_IMAGE_EFFECT:
			key = "image.effect";
			break;
		}

		// return the setting
		return readSetting(key);
	}

	public final void setSetting(int id, String value) {
		try {
			// An id outside the listed constants matches no case, so nothing is stored or saved;
			// save errors are printed, not thrown.
			switch (id) {
			case SETTING_ISO_SENSITIVITY:
				putSetting("iso.sensitivity", value, true);
				break;
			case SETTING_EXPOSURE_COMPENSATION:
				putSetting("exposure.compensation", value, true);
				break;
			case SETTING_APERTURE:
				putSetting("aperture", value, true);
				break;
			case SETTING_EXPOSURE_TIME:
				putSetting("exposure.time", value, true);
				break;
			case SETTING_LIGHT_METERING:
				putSetting("light.metering", value, true);
				break;
			case SETTING_RESOLUTION:
				putSetting("resolution", value, true);
				break;
			case SETTING_EXPOSURE_MODE:
				putSetting("exposure.mode", value, true);
				break;
			case SETTING_FLASH_MODE:
				putSetting("flash.mode", value, true);
				break;
			case SETTING_FOCUS_MODE:
				putSetting("focus.mode", value, true);
				break;
			case SETTING_DIGITAL_ZOOM:
				putSetting("digital.zoom", value, true);
				break;
			case SETTING_OPTICAL_ZOOM:
				putSetting("optical.zoom", value, true);
				break;
			case SETTING_WHITE_BALANCE:
				putSetting("white.balance", value, true);
				break;
			case SETTING_IMAGE_EFFECT:
				putSetting("image.effect", value, true);
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Raw key/value settings access
	// --

	public final void putSetting(String key, String value, boolean doSave)
			throws RecordStoreException {
		// A null value leaves any existing entry untouched and never triggers a save.
		if (value == null) {
			// null values are not stored
			return;
		}
		Object old = settings.put(key, value);
		// Hashtable.put returns the previous value, so the store is rewritten only for a new key
		// or a changed value; putting an equal value costs nothing.
		if (doSave && (old == null || !old.equals(value))) {
			saveStore();
		}
	}

	public final String readSetting(String key) {
		// Returns null for a key never stored.
		return (String) settings.get(key);
	}

	public final void setMidlet(TimeLapseCameraMidlet aMIDlet) {
		midlet = aMIDlet;
	}

	private void loadStore() throws RecordStoreException {
		// Opening with create set to true gives a first run an empty store rather than an
		// exception; settings is replaced, so earlier in-memory values are dropped.
		RecordStore rs = RecordStore.openRecordStore(storeName, true);
		settings = new Hashtable();
		try {
			for (RecordEnumeration e = rs.enumerateRecords(null, null, false); e
					.hasNextElement();) {
				byte[] data = e.nextRecord();
				try {
					DataInputStream dis = new DataInputStream(
							new ByteArrayInputStream(data));
					// Each record holds the key then the value, both in writeUTF form, matching
					// saveStore; a record that cannot be read is reported and skipped.
					String key = dis.readUTF();
					String value = dis.readUTF();
					settings.put(key, value);
				} catch (IOException exc) {
					System.out.println("Bad record in " + storeName + ".");
				}
			}
		} finally {
			rs.closeRecordStore();
		}
	}

	public final void saveStore() throws RecordStoreException {
		try {
			// The store is deleted and rebuilt so it ends with exactly one record per current key;
			// a missing store on the first save is ignored.
			RecordStore.deleteRecordStore(storeName);
		} catch (RecordStoreNotFoundException e) {
			// ignore
		}
		RecordStore rs = RecordStore.openRecordStore(storeName, true);
		try {
			for (Enumeration e = settings.keys(); e.hasMoreElements();) {
				String key = (String) e.nextElement();
				String value = (String) settings.get(key);
				try {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					DataOutputStream dos = new DataOutputStream(baos);
					dos.writeUTF(key);
					dos.writeUTF(value);
					byte[] data = baos.toByteArray();
					// Records follow the Hashtable's key order, which loadStore does not depend on
					// because it files each value by its key.
					rs.addRecord(data, 0, data.length);
				} catch (IOException e2) {
					System.out.println("Error packing in " + storeName + " : "
							+ key + " -> " + value);
				}
			}
		} finally {
			// Closing in finally releases the store even when adding a record throws
			// RecordStoreException.
			rs.closeRecordStore();
		}
	}

}
