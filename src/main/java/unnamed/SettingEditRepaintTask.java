/*
 * Timer task, scheduled every 20 ms by SettingEditCanvas.showNotify, that repaints that canvas
 * only when it has requested a repaint and then clears the request.
 */
package unnamed;

import java.util.TimerTask;

final class SettingEditRepaintTask
extends TimerTask
    {

    private final SettingEditCanvas canvas;

    // ------------------------------------------------------------------------
    // ------------------------------------------------------------------------

    SettingEditRepaintTask(SettingEditCanvas to)
        {
        this.canvas = to;
        }

    // ------------------------------------------------------------------------
    // ------------------------------------------------------------------------

	public final void run()
	    {
		if (this.canvas.isRepaintRequested() == true)
		    {
		    this.canvas.repaint();
		    // Clearing the flag after repaint() keeps idle ticks from drawing again.
		    this.canvas.repaintRequested = false;
		    }
	    }

    }
