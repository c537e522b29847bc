/*
 * Full-screen canvas shown while a time-lapse runs. When it becomes visible it starts Timelapse as
 * a repeating timer task at the stored interval, unless capture is already running, and repaints
 * itself once a second. paint draws a stop icon, any Timelapse error and three footer lines. FIRE
 * stops the capture and returns to the main menu through the midlet given to setMidlet, which must
 * be set before a key press.
 */
package com.allaren.j2me.timelapse;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.ImageCache;
import unnamed.TextWrapper;

public final class TimeLapseCanvas extends Canvas implements CommandListener {

	private TimeLapseCameraMidlet midlet;
	private Timer clockTimer = null;
	private Timer captureTimer = null;
	private int count = 0;
	private Font smallFont;
	private Font bigFont;

	private String statusLine = "";

	private String hintText = "Use FIRE to stop.";
	private String copyrightText = "(c) 2009 Sample Software";

	/**
	 * Construct the canvas and supply a command listener
	 * 
	 */
	public TimeLapseCanvas() {
		smallFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
				Font.SIZE_SMALL);
		bigFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
				Font.SIZE_MEDIUM);
		try {
			setCommandListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public final void showNotify() {
		clockTimer = new Timer();
		// A null captureTimer means no capture is running, so showing the canvas again after it
		// was hidden keeps the running capture instead of starting a second one.
		if (captureTimer == null) {
			captureTimer = new Timer();
			count = 0;
			Timelapse timelapse = Timelapse.getInstance();
			// Passes x at the horizontal centre, y 130 pixels above the bottom, a quarter of the
			// width and a height of 100.
			timelapse.startRecording(this, getWidth() / 2, getHeight() - 130,
					getWidth() / 4, 100);

			long interval = SettingsStore.getInstance().getIntervalMillis();
			// The first capture fires at once, then one per interval; with the default
			// "0:00:00:30" that is every 30000 ms.
			captureTimer.schedule(timelapse, 0, interval);
		}
		clockTimer.schedule(new RepaintTask(this), 0, 1000);
	}

	public final void hideNotify() {
		if (clockTimer != null) {
			// Only the clock stops when the canvas is hidden; capture keeps running until
			// stopCapture.
			clockTimer.cancel();
			clockTimer = null;
		}
	}

	public final void paint(Graphics g) {
		int canvasWidth = this.getWidth();
		int canvasHeight = this.getHeight();
		int X = canvasWidth / 2;
		int Y = 0;

		// The background is filled in the colour already set on g, before switching to white for
		// the content.
		g.fillRect(0, 0, canvasWidth, canvasHeight);
		g.setColor(0xFFFFFF);

		// Title
		g.setFont(bigFont);
		int size = SettingsStore.IMG_SIZE_LARGE;
		Y += size;
		g.drawImage(ImageCache.loadImage("camerastop", size), X, Y, Graphics.VCENTER | Graphics.HCENTER);
		Y += size;
		g.drawString("Stop", X, Y, Graphics.BASELINE | Graphics.HCENTER);

		// Message
		g.setFont(smallFont);

		// display error message if a problem condition has occurred
		Timelapse timelapse = Timelapse.getInstance();
		String errorMsg = timelapse.getError();
		if (errorMsg != null) {
			// An error blanks the screen in black over the title and wraps its text to two thirds
			// of the width, starting 10 pixels down.
			g.setColor(0x000000);
			g.fillRect(0, 0, canvasWidth, canvasHeight);
			g.setColor(0xFFFFFF);
			int errorMsgWidth = (canvasWidth * 2) / 3;
			int errorMsgY = 10;
			TextWrapper.drawWrappedText(g, errorMsg, canvasWidth / 2,
					errorMsgY, errorMsgWidth, Graphics.HCENTER | Graphics.TOP);

		}

		// Three baselines one font height apart end at canvasHeight - 1; with a 12 pixel font on a
		// 320 pixel canvas they fall at 295, 307 and 319.
		Y = canvasHeight - 1 - (2 * smallFont.getHeight());

		// status line
		g.drawString(statusLine, X, Y, Graphics.BASELINE | Graphics.HCENTER);
		Y += smallFont.getHeight();
		// hint line
		g.drawString(hintText, X, Y, Graphics.BASELINE | Graphics.HCENTER);

		Y += smallFont.getHeight();

		g.drawString(copyrightText, X, Y, Graphics.BASELINE | Graphics.HCENTER);
	}

	protected final void keyPressed(int keyCode) {
	}

	protected final void keyReleased(int keyCode) {
		switch (getGameAction(keyCode)) {

		case Canvas.FIRE:
			// Capture is stopped before leaving so no timer keeps firing behind the menu.
			stopCapture();
			midlet.showMainMenu();
			break;

		}
	}

	public final void stopCapture() {

		// Clearing captureTimer makes later calls do nothing and lets the next showNotify start a
		// fresh capture.
		if (captureTimer != null) {
			captureTimer.cancel();
			captureTimer = null;

			Timelapse timelapse = Timelapse.getInstance();
			timelapse.stopRecording();
		}
	}

	protected final void keyRepeated(int keyCode) {
		switch (getGameAction(keyCode)) {
		case Canvas.LEFT:
		case Canvas.RIGHT:
			keyReleased(keyCode);
			break;
		}
	}

	protected final void pointerDragged(int x, int y) {
	}

	protected final void pointerPressed(int x, int y) {

	}

	protected final void pointerReleased(int x, int y) {

	}

	public final void commandAction(Command command, Displayable displayable) {

	}

	public final void setMidlet(TimeLapseCameraMidlet aMIDlet) {
		midlet = aMIDlet;

	}

}
