package unnamed;

import java.util.TimerTask;

/** 
 * A cyclic task that repaints the canvas when it has requested a repaint.
 * 
 *
 */
final class ShutterSettingsRepaintTask
extends TimerTask
    {

    /** The canvas being repainted. */
    private final ShutterSettingsCanvas canvas;

    // ------------------------------------------------------------------------
    // ------------------------------------------------------------------------

	ShutterSettingsRepaintTask(ShutterSettingsCanvas to)
        {
        this.canvas = to;
        }

    // ------------------------------------------------------------------------
    // ------------------------------------------------------------------------

    /**
     * Repaints the canvas only if it has requested a repaint.
     */
	public final void run()
	    {
        if (this.canvas.repaintNeeded == true)
	        {
            this.canvas.repaint();
            // Clearing the flag makes later runs do nothing until the canvas sets it again.
            this.canvas.repaintNeeded = false;
	        }
	    }

    // ------------------------------------------------------------------------
    // ------------------------------------------------------------------------

    }
