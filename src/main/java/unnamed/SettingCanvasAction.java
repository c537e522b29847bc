package unnamed;

import com.allaren.j2me.timelapse.TimeLapseCameraMidlet;

/**
 * An {@link  unnamed.Action Action} that tells the
 * {@link TimeLapseCameraMidlet TimeLapseCameraMidlet}
 * to show the setting canvas for a setting id.
 * 
 */
public final class SettingCanvasAction
implements Action
    {

	/** The midlet to act upon. */
	private TimeLapseCameraMidlet midlet = null;

	/** The setting id to display. */
	private int settingId = -1;

    // ------------------------------------------------------------------------
    // ------------------------------------------------------------------------

	/**
	 * Set the midlet to act upon and the setting id to display.
	 * 
	 * @param mid The midlet to act upon.
	 * @param id The setting id to display.
	 */
	public SettingCanvasAction(
		TimeLapseCameraMidlet mid,
		int id)
        {
		// The id is fixed here, so each action always opens the same setting.
		this.midlet = mid;
		this.settingId = id;
        }

    // ------------------------------------------------------------------------
    // ------------------------------------------------------------------------

	/**
	 * Tell the midlet to show the setting canvas for the setting id.
	 */
    public final void perform()
        {
    	// midlet must be non-null; it is called without a check.
    	this.midlet.showSettingCanvas(this.settingId);
        }

    }
