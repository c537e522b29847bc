package unnamed;

import com.allaren.j2me.timelapse.TimeLapseCameraMidlet;

/**
 * An {@link  unnamed.Action Action} that tells the
 * {@link TimeLapseCameraMidlet TimeLapseCameraMidlet}
 * to display the settings.
 * 
 */
public final class SettingsListAction
implements Action
    {

	/** The midlet to act upon. */
	private TimeLapseCameraMidlet midlet;

    // ------------------------------------------------------------------------
    // ------------------------------------------------------------------------

	/**
	 * Set the midlet to act upon.
	 */
    public SettingsListAction(TimeLapseCameraMidlet mid)
        {
    	this.midlet = mid;
        }

    // ------------------------------------------------------------------------
    // ------------------------------------------------------------------------

	/**
	 * Tell the midlet to display the settings.
	 */
    public final void perform()
        {
    	// Uses the no-argument showSettings, whereas the edit canvas passes the setting id when it
    	// returns.
    	this.midlet.showSettings();
        }

    }
