/*
 * Timer task that asks the given time-lapse canvas to repaint each time it runs.
 */
package com.allaren.j2me.timelapse;

import java.util.TimerTask;

final class RepaintTask extends TimerTask {

	private final TimeLapseCanvas canvas;
	
	RepaintTask(final TimeLapseCanvas canvas) {
		this.canvas = canvas;
	}
	
	public final void run() {
		canvas.repaint();
	}
}
