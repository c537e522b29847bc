package com.allaren.j2me.timelapse;

import unnamed.AppLog;
import unnamed.ImageCache;

/**
 * Background thread that caches common icons and warms up the camera and
 * settings singletons.
 */
public final class PreloadThread extends Thread {

	private boolean finished = false;

	private static PreloadThread m_instance = null;

	private AppLog logger = AppLog.getInstance();

	// Private constructor for the singleton
	private PreloadThread() {
		this.finished = false;
	}

	/**
	 * Created lazily; every call returns the same thread object.
	 */
	public static PreloadThread getInstance() {
		if (m_instance == null) {
			m_instance = new PreloadThread();
		}
		return m_instance;
	}

	/**
	 * Starts the thread unless it has already finished.
	 */
	public final synchronized void start() {
		// A Thread can be started only once. After run() finishes this does nothing, but calling
		// it again while running still throws IllegalThreadStateException.
		if (!finished) {
			super.start();
		}
	}

	/**
	 * @return whether the thread is finished executing.
	 */
	public final boolean isFinished() {
		return finished;
	}

	/**
	 * This is the entry point of the thread which executes on its own
	 * processing thread
	 */
	public final void run() {

		try {

			// cache common image resources
			String[] commonIcons = { "clock", "resolution", "iso",
					"camerafeedback", "exposuremode", "focus", "flash",
					"twitpic", "aperture" };

			// Each icon is cached at 48, 24 and 16 pixels.
			for (int i = 0; i < commonIcons.length; i++) {
				ImageCache.loadImage(commonIcons[i], 48);
				ImageCache.loadImage(commonIcons[i], 24);
				ImageCache.loadImage(commonIcons[i], 16);
			}

			// initialise camera & controls
			CameraManager m = CameraManager.getInstance();
			// If initPlayer() throws, the settings singletons are not warmed up here.
			m.initPlayer();

			// "warm up" singletons
			CameraSettings.getInstance();
			SettingsStore.getInstance();

		} catch (Exception e) {
			logger.logException(e);
			e.printStackTrace();

		} finally {
			// This is set even after a failure, so isFinished() means the attempt is over, not
			// that it succeeded.
			this.finished = true;
		}
	}

}
