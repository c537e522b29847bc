/*
 * Timer task that repaints an IntervalSettingsCanvas only after the canvas has set its
 * repaintNeeded flag, then clears the flag, so frequent timer ticks cause a repaint only after
 * something changed.
 */
package unnamed;

import java.util.TimerTask;

/**
 * Repaints the canvas when it has requested a repaint.
 * 
 */
final class IntervalSettingsRepaintTask
extends TimerTask
    {

    /** The canvas being repainted. */
    private final IntervalSettingsCanvas canvas;

    // ------------------------------------------------------------------------
    // ------------------------------------------------------------------------

    IntervalSettingsRepaintTask(IntervalSettingsCanvas to)
        {
        this.canvas = to;
        }

    // ------------------------------------------------------------------------
    // ------------------------------------------------------------------------

	public final void run()
	    {
		// Reads and writes the canvas field directly: the canvas sets it and this task clears it,
		// so both share one flag.
		if (this.canvas.repaintNeeded == true)
		    {
		    this.canvas.repaint();
		    this.canvas.repaintNeeded = false;
		    }
	    }

    // ------------------------------------------------------------------------
    // ------------------------------------------------------------------------

    }
