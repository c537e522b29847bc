/*
 * Lets the user edit a shooting interval made of seconds, minutes, hours and days, then save or
 * cancel. showNotify loads the four parts from SettingsStore and starts a repaint timer,
 * hideNotify stops it, and keyReleased changes the selected row or a value. Rows 0 to 3 are the
 * four values, row 4 is Save and row 5 is Cancel. Save stores the edited array, and both Save and
 * Cancel return to the settings screen through the midlet, so setMidlet must be called before FIRE
 * is pressed there.
 */
package unnamed;

import com.allaren.j2me.timelapse.SettingsStore;
import com.allaren.j2me.timelapse.TimeLapseCameraMidlet;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class IntervalSettingsCanvas extends Canvas implements
		CommandListener
{
	private Timer timer;
	protected boolean repaintNeeded = true;
	
	private int selectedRow = 0;
	/**
	 * Null until showNotify loads it; paint reads indexes 0 to 3, so the screen must be shown
	 * before it is painted.
	 */
	private int[] intervals = null;

	private Font smallFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
			Font.SIZE_SMALL);
	private Font mediumFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
			Font.SIZE_MEDIUM);
	
	private String adjustHint = "Use LEFT/RIGHT to modify.";
	private String navigationHint = "Use UP/DOWN/FIRE to select.";
	private String copyrightText = "(c) 2009 Sample Studio";
	
	private TimeLapseCameraMidlet midlet;
	
	public IntervalSettingsCanvas()
	{
		try
		{			
			this.setCommandListener(this);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}		
	}
	
	@Override
	public final void showNotify()
	{
		// A fresh Timer each time, because a cancelled Timer cannot schedule again.
		timer = new Timer();
		repaintNeeded = true;
		
		SettingsStore store = SettingsStore.getInstance();
		// Reloaded on every show, so edits that were not saved are dropped, while the selected row
		// is kept.
		intervals = store.getIntervalParts();
		
		IntervalSettingsRepaintTask task = new IntervalSettingsRepaintTask(this);
		// Runs the repaint task at once and then every 3 ms until hideNotify cancels it.
		timer.schedule(task, 0L, 3L);
	}
	
	@Override
	public final void hideNotify()
	{
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public final void paint(Graphics g)
	{
		int canvasWidth = this.getWidth();
		int canvasHeight = this.getHeight();
		
		int centerX = canvasWidth / 2;
		int leftX = canvasWidth / 4;
		int rightX = (canvasWidth * 3) / 4;
		
		// Clear screen
		g.fillRect(0, 0, canvasWidth, canvasHeight);
		
		g.setColor(0xFFFFFF);

		g.setFont(mediumFont);
		String secondsCaption = "Seconds";
		// Width of "Seconds", the widest label, in the medium font; every row uses it to place its
		// value column, so the values line up.
		int captionWidth = g.getFont().stringWidth(secondsCaption);

		// Row numbers 1 to 4 put each baseline one to four medium-font heights down.
		drawIntervalRow(g, 1, secondsCaption, String.valueOf(intervals[0]),
				selectedRow == 0, captionWidth);
		drawIntervalRow(g, 2, "Minutes", String.valueOf(intervals[1]),
				selectedRow == 1, captionWidth);
		drawIntervalRow(g, 3, "Hours", String.valueOf(intervals[2]),
				selectedRow == 2, captionWidth);
		drawIntervalRow(g, 4, "Days", String.valueOf(intervals[3]),
				selectedRow == 3, captionWidth);
		
		// Centre of the button row, 48 px above the two lowest hint lines; for example, a height
		// of 320 with a 14 px small font gives 320 - 28 - 48 = 244.
		int centerRowY = canvasHeight - (smallFont.getHeight() * 2) - 48;
		
		// Save and cancel buttons; the selected one is drawn larger
		g.setFont(smallFont);

		// Row 4 (Save) shows a 48 px check icon and its caption in the middle; otherwise the icon
		// is 24 px.
		if (selectedRow == 4)
		{
			g.drawImage(ImageCache.loadImage("check", 48), leftX, centerRowY,
					Graphics.HCENTER | Graphics.VCENTER);
			g.drawString("Save", centerX, centerRowY, Graphics.BASELINE
					| Graphics.HCENTER);
		}
		else
		{
			g.drawImage(ImageCache.loadImage("check", 24), leftX, centerRowY,
					Graphics.HCENTER | Graphics.VCENTER);
		}

		// Row 5 (Cancel) gets the same treatment, with the delete icon on the right.
		if (selectedRow == 5)
		{
			g.drawImage(ImageCache.loadImage("delete", 48), rightX, centerRowY,
					Graphics.HCENTER | Graphics.VCENTER);
			g.drawString("Cancel", centerX, centerRowY, Graphics.BASELINE
					| Graphics.HCENTER);
		}
		else
		{
			g.drawImage(ImageCache.loadImage("delete", 24), rightX, centerRowY,
					Graphics.HCENTER | Graphics.VCENTER);
		}
		
		// Offer some useful controls to the user
		g.drawString(adjustHint, centerX, canvasHeight - (smallFont.getHeight() * 2) - 1, Graphics.BASELINE | Graphics.HCENTER);
		g.drawString(navigationHint, centerX, canvasHeight - smallFont.getHeight() - 1, Graphics.BASELINE | Graphics.HCENTER);		
		g.drawString(copyrightText, centerX, canvasHeight - 1, Graphics.BASELINE | Graphics.HCENTER);
	}
	
	/**
	 * Lays out one row as label, gap, left arrow, gap, three-digit value, gap, right arrow, with
	 * the arrows drawn only on the selected row. The block is centred on a width computed from
	 * "Seconds" and "000". For example, a 240 px canvas with widths 56 and 24 gives 56 + 48 + 24 =
	 * 128 and a left edge of 56.
	 */
	private void drawIntervalRow(Graphics g, int row, String label,
			String value, boolean selected, int captionWidth)
	{
		// Resolve sizes
		Font font = g.getFont();
		int rowHeight = font.getHeight();
		int rowY = rowHeight * row;
		int canvasWidth = this.getWidth();
		
		int labelWidth = g.getFont().stringWidth("Seconds");
		int separatorWidth = 16;
		int valueWidth = g.getFont().stringWidth("000");
		int totalRowWidth = labelWidth + separatorWidth + separatorWidth
				+ valueWidth + separatorWidth;
		
		int rowLeftX = (canvasWidth - totalRowWidth) / 2;
		int curX = rowLeftX;
		
		// Draw label
		g.drawString(label, curX, rowY, Graphics.BASELINE | Graphics.LEFT);
		// Advances by the shared caption width, not this label's width, so shorter labels keep
		// their value in the same column.
		curX += captionWidth + separatorWidth;
		
		// Draw left arrow, if necessary
		if (selected)
			g.drawImage(ImageCache.loadImage("nav_left_blue", 16), curX, rowY
				- (rowHeight / 4), Graphics.HCENTER | Graphics.VCENTER);

		curX += separatorWidth;
		
		// Fill value to be three characters long
		while (value.length() < 3)
			value = "0" + value;
		
		// Print the actual value
		g.drawString(value, curX, rowY, Graphics.BASELINE | Graphics.LEFT);
		// Padding keeps values at three digits (7 becomes "007"), so the right arrow lands in the
		// same place on every row. Arrows are centred at curX, a quarter row height above the
		// baseline.
		curX += font.stringWidth(value) + separatorWidth;
		
		// Draw right arrow, if this is the selected row
		if (selected)
			g.drawImage(ImageCache.loadImage("nav_right_blue", 16), curX, rowY
					- (rowHeight / 4), Graphics.HCENTER | Graphics.VCENTER);
	}
	
	/* (non-Javadoc)
	 * @see javax.microedition.lcdui.Canvas#keyPressed(int)
	 */
	@Override
	protected final void keyPressed(int keyCode)
	{
	}

	/* (non-Javadoc)
	 * @see javax.microedition.lcdui.Canvas#keyReleased(int)
	 */
	@Override
	protected final void keyReleased(int keyCode)
	{
		// Keys act on release; keyRepeated also forwards held LEFT/RIGHT presses here.
		repaintNeeded = true;
		
		int gameKey = getGameAction(keyCode);
		
		if (gameKey == Canvas.UP)
		{
			// UP wraps from the first row to Cancel (5).
			selectedRow--;
			
			if (selectedRow < 0)
				selectedRow = 5;
		}

		if (gameKey == Canvas.DOWN)
		{
			// DOWN wraps from Cancel back to Seconds (0).
			selectedRow++;
			
			if (selectedRow > 5)
				selectedRow = 0;
		}

		if (gameKey == Canvas.LEFT)
		{
			// Only value rows 0 to 3 change, and each is held to 0..999, the range the three-digit
			// display can show.
			if (selectedRow < 4)
			{
				intervals[selectedRow] = intervals[selectedRow] - 1;
				
				if (intervals[selectedRow] < 0)
					intervals[selectedRow] = 0;
			}
		}

		if (gameKey == Canvas.RIGHT)
		{
			if (selectedRow < 4)
			{
				intervals[selectedRow] = intervals[selectedRow] + 1;
				
				if (intervals[selectedRow] > 999)
					intervals[selectedRow] = 999;
			}
		}

		if (gameKey == Canvas.FIRE)
		{
			// Cancel leaves the store untouched.
			if (selectedRow == 5)
			{
				midlet.showSettings();
			}

			if (selectedRow == 4)
			{
				SettingsStore store = SettingsStore.getInstance();
				// Save writes all four parts at once before leaving.
				store.setShootingInterval(intervals);
				midlet.showSettings();
			}
		}
	}

	/* (non-Javadoc)
	 * @see javax.microedition.lcdui.Canvas#keyRepeated(int)
	 */
	@Override
	protected final void keyRepeated(int keyCode)
	{
		// Only LEFT and RIGHT repeat, so holding a key steps a value but never cycles through
		// rows.
		int gameKey = getGameAction(keyCode);
		
		if (gameKey == Canvas.LEFT || gameKey == Canvas.RIGHT)
			keyReleased(keyCode);
	}

	/* (non-Javadoc)
	 * @see javax.microedition.lcdui.Canvas#pointerDragged(int, int)
	 */
	@Override
	protected final void pointerDragged(int x, int y)
	{
	}

	/* (non-Javadoc)
	 * @see javax.microedition.lcdui.Canvas#pointerPressed(int, int)
	 */
	@Override
	protected final void pointerPressed(int x, int y)
	{
	}

	/* (non-Javadoc)
	 * @see javax.microedition.lcdui.Canvas#pointerReleased(int, int)
	 */
	@Override
	protected final void pointerReleased(int x, int y)
	{
	}

	/* (non-Javadoc)
	 * @see javax.microedition.lcdui.CommandListener#commandAction(javax.microedition.lcdui.Command, javax.microedition.lcdui.Displayable)
	 */
	public final void commandAction(Command command, Displayable displayable)
	{
	}
	
	public final void setMidlet(TimeLapseCameraMidlet midlet)
	{
		this.midlet = midlet;
	}
	
	/**
	 * Puts the selection back on the Seconds row.
	 */
	public final void resetSelection(int itemCount)
	{
		selectedRow = 0;
	}
}
