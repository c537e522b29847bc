package com.allaren.j2me.timelapse;

import java.io.IOException;

import javax.microedition.amms.control.camera.CameraControl;
import javax.microedition.amms.control.camera.ExposureControl;
import javax.microedition.amms.control.camera.FlashControl;
import javax.microedition.amms.control.camera.FocusControl;
import javax.microedition.amms.control.camera.SnapshotControl;
import javax.microedition.amms.control.camera.ZoomControl;
import javax.microedition.amms.control.imageeffect.ImageEffectControl;
import javax.microedition.amms.control.imageeffect.WhiteBalanceControl;
import javax.microedition.media.Control;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

/**
 * This handles the startup and initialisation of the camera and associated
 * Controls
 */
public final class CameraManager {

	/*
	 * This class implements the singleton pattern.
	 */

	// One instance, that's all we need
	private static CameraManager m_instance = null;

	// Constructor - can only be called from within this class
	private CameraManager() {
		// query whether video capture is supported (result is not used)
		System.getProperty("supports.video.capture");
	}

	/**
	 * This should be the one and only method to invoke this object's
	 * construction
	 * 
	 * @return the instance of this control.
	 */
	public static CameraManager getInstance() {
		// Created lazily on the first call; every later call returns that same instance.
		if (m_instance == null) {
			m_instance = new CameraManager();
		}
		return m_instance;
	}

	/*
	 * End of singleton implementation.
	 */

	// Will be associated with player
	private Player m_player;

	// Flag enabling player initialisation
	private boolean m_play = true;

	private CameraControl m_cameraControl = null;
	private ExposureControl m_exposureControl = null;
	private FlashControl m_flashControl = null;
	private FocusControl m_focusControl = null;
	private SnapshotControl m_snapshotControl = null;
	private ZoomControl m_zoomControl = null;
	private WhiteBalanceControl m_whiteBalanceControl = null;
	private ImageEffectControl m_imageEffectControl = null;

	private VideoControl m_videoControl = null;

	/**
	 * Create and realize the camera player and initialize control objects
	 */
	public final void initPlayer() throws IOException, MediaException {
		if (m_play) {

			m_player = Manager.createPlayer("capture://video");
			// The player must be realized before getControls(), because MMAPI does not expose
			// controls on an unrealized player.
			m_player.realize();

			// get controls
			Control allControls[] = m_player.getControls();

			// A single control may implement several of these interfaces, so every check runs with
			// no else. If two controls match the same interface, the last one listed wins. A type
			// that no control provides keeps its previous value.
			for (int i = 0; i < allControls.length; i++) {
				Control control = allControls[i];

				// Instantiate the controls if one is found
				if (control instanceof CameraControl) {
					m_cameraControl = (CameraControl) control;
				}
				if (control instanceof ExposureControl) {
					m_exposureControl = (ExposureControl) control;
				}
				if (control instanceof FlashControl) {
					m_flashControl = (FlashControl) control;
				}
				if (control instanceof FocusControl) {
					m_focusControl = (FocusControl) control;
				}
				if (control instanceof SnapshotControl) {
					m_snapshotControl = (SnapshotControl) control;
				}
				if (control instanceof ZoomControl) {
					m_zoomControl = (ZoomControl) control;
				}
				if (control instanceof VideoControl) {
					m_videoControl = (VideoControl) control;
				}
				if (control instanceof WhiteBalanceControl) {
					m_whiteBalanceControl = (WhiteBalanceControl) control;
				}
				if (control instanceof ImageEffectControl) {
					m_imageEffectControl = (ImageEffectControl) control;
				}
			}

		}
	}

	/**
	 * Needs initPlayer() to have run first, or m_player is null. Only the video control reference
	 * is cleared; the other getters keep returning controls of the closed player.
	 */
	public final void close() {
		m_videoControl = null;
		m_player.close();
	}

	/**
	 * Each getter returns null until initPlayer() has run, and also when the player offers no
	 * control of that type.
	 */
	public final CameraControl getCameraControl() {
		return m_cameraControl;
	}

	public final ExposureControl getExposureControl() {
		return m_exposureControl;
	}

	public final FlashControl getFlashControl() {
		return m_flashControl;
	}

	public final FocusControl getFocusControl() {
		return m_focusControl;
	}

	public final SnapshotControl getSnapshotControl() {
		return m_snapshotControl;
	}

	public final ImageEffectControl getImageEffectControl() {
		return m_imageEffectControl;
	}

	public final WhiteBalanceControl getWhiteBalanceControl() {
		return m_whiteBalanceControl;
	}

	public final ZoomControl getZoomControl() {
		return m_zoomControl;
	}

	public final Player getPlayer() {
		return m_player;
	}

	public final VideoControl getVideoControl() {

		return m_videoControl;
	}

}
