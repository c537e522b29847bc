package unnamed;

import com.allaren.j2me.timelapse.TimeLapseCameraMidlet;

/**
 * An {@link unnamed.Action Action} that causes the application to exit.
 * 
 */
public final class ExitAction
implements Action
    {

	/** The midlet to act upon. */
	private TimeLapseCameraMidlet midlet;

    // ------------------------------------------------------------------------
    // ------------------------------------------------------------------------

	/**
	 * Set the midlet to act upon.
	 */
    public ExitAction(TimeLapseCameraMidlet mid)
        {
    	// perform calls the midlet without a null check, so mid must be non-null.
    	this.midlet = mid;
        }

    // ------------------------------------------------------------------------
    // ------------------------------------------------------------------------

    public final void perform()
        {
    	// This ends the application; nothing after this call in the caller should be relied on.
    	this.midlet.exitMIDlet();
        }

    }
