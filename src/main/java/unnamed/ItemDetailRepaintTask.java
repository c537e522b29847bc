/*
 * Timer task, scheduled by ItemDetailCanvas.showNotify every 3 ms, that repaints that canvas only
 * when its repaintRequested flag is set and then clears the flag.
 */
package unnamed;

import java.util.TimerTask;

final class ItemDetailRepaintTask
extends TimerTask
    {

    private final ItemDetailCanvas canvas;

    // ------------------------------------------------------------------------
    // ------------------------------------------------------------------------

    ItemDetailRepaintTask(ItemDetailCanvas to)
        {
        this.canvas = to;
        }

    // ------------------------------------------------------------------------
    // ------------------------------------------------------------------------

	public final void run()
	    {
		// Reads the flag through the canvas's static accessor but clears the protected field
		// directly, which works because both classes share a package.
		if (ItemDetailCanvas.isRepaintRequested(this.canvas) == true)
		    {
		    this.canvas.repaint();
		    this.canvas.repaintRequested = false;
		    }
	    }

    // ------------------------------------------------------------------------
    // ------------------------------------------------------------------------

    }
