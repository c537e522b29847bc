/*
 * Lets the user switch shutter feedback on or off, then save or cancel. Row 0 is the toggle, row 1
 * is Save and row 2 is Cancel. The flag is a local copy loaded from SettingsStore, and only Save
 * writes it back, as "yes" or "no". showNotify reloads it, resets the row and starts a repaint
 * timer that hideNotify cancels. Both Save and Cancel return through midlet.showSettings(3), so
 * setMidlet must be called first.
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

public final class ShutterSettingsCanvas extends Canvas implements
		CommandListener
{
	private Timer timer;
	protected boolean repaintNeeded = true;
	private boolean shutterEnabled = false;
	
	private int selectedRow = 0;
	
	private Font smallFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
			Font.SIZE_SMALL);
	private Font mediumFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
			Font.SIZE_MEDIUM);
	
	private String adjustHint = "Use LEFT/RIGHT to modify.";
	private String navigationHint = "Use UP/DOWN/FIRE to select.";
	private String copyrightText = "(c) 2009 Sample Studio";
	
	private TimeLapseCameraMidlet midlet;
	
	public ShutterSettingsCanvas()
	{
		try
		{			
			this.setCommandListener(this);

			SettingsStore store = SettingsStore.getInstance();
			// showNotify reads it again, so an unsaved toggle is dropped when the screen returns.
			shutterEnabled = store.isShutterEnabled();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}		
	}
	
	@Override
	public final void showNotify()
	{
		// A new Timer on each show, since one that has been cancelled cannot schedule again.
		timer = new Timer();
		repaintNeeded = true;
		
		SettingsStore store = SettingsStore.getInstance();
		shutterEnabled = store.isShutterEnabled();
		// Each visit starts on the toggle row.
		selectedRow = 0;
		
		ShutterSettingsRepaintTask task = new ShutterSettingsRepaintTask(this);
		// Runs the repaint task at once and then every 3 ms until hideNotify.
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
		// The trailing space gives "no " the same three characters as "yes", so the centred text
		// and its arrows stay put when toggled.
		String shutterOnText = shutterEnabled ? "yes" : "no ";
		// Row numbers are multiplied by the current font height, so rows 1 and 2 use medium-font
		// spacing while rows 5 and 6 use small-font spacing.
		drawOptionRow(g, 1, "Shutter enabled:", false);
		drawOptionRow(g, 2, shutterOnText, selectedRow == 0);

		g.setFont(smallFont);
		drawOptionRow(g, 5, "Enable/disable", false);
		drawOptionRow(g, 6, "shutter feedback.", false);
		
		g.setFont(mediumFont);
		// Uses the small font height directly, so the medium font set just before has no effect on
		// it; for example, a height of 320 with a 14 px font gives 244.
		int centerRowY = canvasHeight - (smallFont.getHeight() * 2) - 48;
		
		// Save and cancel buttons; the selected one is drawn larger
		g.setFont(smallFont);

		// Row 1 (Save) shows a 48 px check and its caption in the middle, otherwise a 24 px check;
		// row 2 does the same for Cancel.
		if (selectedRow == 1)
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

		if (selectedRow == 2)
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
	 * Centres the label on the canvas and, when asked, puts 16 px arrows centred 16 px outside
	 * each end, a quarter row height above the baseline. For example, a 240 px canvas and a 64 px
	 * label start at 88, with arrows at 72 and 168.
	 */
	private void drawOptionRow(Graphics g, int row, String label,
			boolean showArrows)
	{
		// Resolve sizes
		Font font = g.getFont();
		int rowHeight = font.getHeight();
		int rowY = rowHeight * row;
		
		int optionWidth = g.getFont().stringWidth(label);
		int separatorWidth = 16;
		
		int rowLeftX = (getWidth() / 2) - (optionWidth / 2);
		int curX = rowLeftX;
		
		// Draw label
		g.drawString(label, curX, rowY, Graphics.BASELINE | Graphics.LEFT);

		// Draw left arrow, if necessary
		if (showArrows)
			g.drawImage(ImageCache.loadImage("nav_left_blue", 16), rowLeftX - separatorWidth,
					rowY - (rowHeight / 4), Graphics.HCENTER | Graphics.VCENTER);

		// Draw right arrow, if necessary
		if (showArrows)
			g.drawImage(ImageCache.loadImage("nav_right_blue", 16), rowLeftX + optionWidth + separatorWidth,
					rowY - (rowHeight / 4), Graphics.HCENTER | Graphics.VCENTER);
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
			// UP and DOWN wrap over the three rows 0 to 2.
			selectedRow--;
			
			if (selectedRow < 0)
				selectedRow = 2;
		}

		if (gameKey == Canvas.DOWN)
		{
			selectedRow++;
			
			if (selectedRow > 2)
				selectedRow = 0;
		}

		if (gameKey == Canvas.LEFT)
		{
			// Both LEFT and RIGHT flip the two-state value, and only on row 0.
			if (selectedRow < 1)
				shutterEnabled = !shutterEnabled;
		}

		if (gameKey == Canvas.RIGHT)
		{
			if (selectedRow < 1)
				shutterEnabled = !shutterEnabled; 
		}

		if (gameKey == Canvas.FIRE)
		{
			// Cancel returns without storing.
			if (selectedRow == 2)
				midlet.showSettings(3);

			if (selectedRow == 1)
			{
				// The store takes the flag as the string "yes" or "no".
				if (shutterEnabled)
				{
					SettingsStore store = SettingsStore.getInstance();
					store.setShutterEnabled("yes");
				}
				else
				{
					SettingsStore store = SettingsStore.getInstance();
					store.setShutterEnabled("no");
				}
				
				midlet.showSettings(3);
			}
		}
	}

	/* (non-Javadoc)
	 * @see javax.microedition.lcdui.Canvas#keyRepeated(int)
	 */
	@Override
	protected final void keyRepeated(int keyCode)
	{
		int gameKey = getGameAction(keyCode);
		
		// Holding LEFT or RIGHT flips the value again on every repeat; UP and DOWN do not repeat.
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
}
