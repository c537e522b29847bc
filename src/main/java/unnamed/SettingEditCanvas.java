/*
 * Lets the user step through the possible values of one setting, then save or cancel. The caller
 * supplies options, setting id, title, info lines and the midlet before showing the canvas.
 * showNotify selects the stored value and starts a SettingEditRepaintTask that repaints only while
 * repaintRequested is set. Key releases move between three rows (value, Save, Cancel) and cycle
 * the value. FIRE on Save stores the chosen option through the midlet, and FIRE on Save or Cancel
 * returns to the settings screen.
 */
package unnamed;

import com.allaren.j2me.timelapse.TimeLapseCameraMidlet;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class SettingEditCanvas
extends Canvas
implements CommandListener
    {
// lets the user pick one value of a setting and then save or cancel it

    private Timer timer;

    /**
     * Set by keyReleased and showNotify, cleared by SettingEditRepaintTask; starts true so the
     * first tick paints.
     */
    protected boolean repaintRequested = true;

    private Font smallFont = Font.getFont(
        Font.FACE_MONOSPACE,
        Font.STYLE_PLAIN,
        Font.SIZE_SMALL);
    private Font mediumFont = Font.getFont(
        Font.FACE_MONOSPACE,
        Font.STYLE_PLAIN,
        Font.SIZE_MEDIUM);

    private String adjustHint = "Use LEFT/RIGHT to modify.";
    private String selectHint = "Use UP/DOWN/FIRE to select.";
    private String copyrightText = "(c) 2009 Example Works";

// ------------------------------------------------------------------------
// ------------------------------------------------------------------------

    public SettingEditCanvas()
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

// ------------------------------------------------------------------------
// ------------------------------------------------------------------------

    private int optionIndex = 0;
    private String[] options = null;
    public final void setOptions(String[] stringArray)
        {
        this.options = stringArray;
        // Scans the options now and caches the longest one, which paint and drawInfoLine reuse
        // instead of rescanning.
        this.getWidestOption();
        }

    private int settingId = 0;
    public final void setSettingId(int id)
        {
        this.settingId = id;
        }

    /**
     * Puts the value row on the first option equal (case-sensitive) to the midlet's stored value,
     * or on index 0 if none matches; needs setMidlet and setOptions to have run.
     */
    private void findCurrentOptionIndex()
        {
        this.optionIndex = 0;
        String currentValue = midlet.getCurrentSetting(this.settingId);
        for (int i = 0; i < this.options.length; i++)
            {
            String option = this.options[i];
            if (currentValue.equals(option) == true)
                {
                this.optionIndex = i;
                break;
                }
            }
        }

// ------------------------------------------------------------------------
// ------------------------------------------------------------------------

    public final void showNotify()
        {
        // A new Timer is made on every show because hideNotify cancels the previous one, and a
        // cancelled Timer cannot schedule again.
        this.timer = new Timer();
        this.repaintRequested = true;

        // Re-reading the stored value discards an unsaved choice left from an earlier visit, and
        // the focus returns to the value row.
        this.findCurrentOptionIndex();
        this.selectedRow = 0;

        SettingEditRepaintTask timerTask = new SettingEditRepaintTask(this);
        // Ticks every 20 ms, but the task repaints only when repaintRequested is set, so idle
        // ticks draw nothing.
        this.timer.schedule(timerTask, 0, 20); // initial delay, task period (1/50th)
        }

    public final void hideNotify()
        {
        if (timer != null)
            {
            timer.cancel();
            timer = null;
            }
        }

    protected final boolean isRepaintRequested()
        {
        return (this.repaintRequested);
        }

// ------------------------------------------------------------------------
// ------------------------------------------------------------------------

    private int selectedRow = 0;
    /**
     * selectedRow is the focused row: 0 is the value, 1 is Save, 2 is Cancel.
     */
    public final void paint(Graphics g)
        {
        int w = this.getWidth();
        int h = this.getHeight();
        int w2 = w / 2;
        g.fillRect(0, 0, w, h);
        g.setColor(0xFFFFFF);
        g.setFont(this.mediumFont);
        String largest = this.getWidestOption();
        String currentOption = this.options[this.optionIndex];
        // Pads the shown value with spaces to the character count of the widest option; e.g. "On"
        // next to "Manual" becomes "On" plus four spaces.
        while (currentOption.length() < largest.length())
            {
            currentOption += " ";
            }
        // Row numbers are multiplied by the current font's height, so the title and value use
        // medium-font rows 1 and 2 while the info lines use small-font rows 5 and 6.
        this.drawInfoLine(g, 1, this.title, false);
        this.drawInfoLine(g, 2, currentOption, (this.selectedRow == 0));
        g.setFont(this.smallFont);
        this.drawInfoLine(g, 5, this.infoLine1, false);
        this.drawInfoLine(g, 6, this.infoLine2, false);
        int addY = (this.smallFont.getHeight() << 1);
        // The buttons sit 48 pixels above the two bottom hint lines; e.g. h=320 with a 15-pixel
        // small font gives bottomY = 320 - 30 - 48 = 242.
        int bottomY = h - addY - 48;
        if (this.selectedRow == 1)
            {
            // The focused button uses the 48-pixel image and shows its caption at the centre,
            // while an unfocused one uses the 24-pixel image; ImageCache keeps each loaded file
            // for later repaints.
            g.drawImage(ImageCache.loadImage("check", 48), (w / 4), bottomY, Graphics.HCENTER | Graphics.VCENTER);
            g.drawString("Save", w2, bottomY, Graphics.BASELINE | Graphics.HCENTER);
            }
        else
            {
            g.drawImage(ImageCache.loadImage("check", 24), (w / 4), bottomY, Graphics.HCENTER | Graphics.VCENTER);
            }
        if (this.selectedRow == 2)
            {
            g.drawImage(ImageCache.loadImage("delete", 48), (w * 3/4), bottomY, Graphics.HCENTER | Graphics.VCENTER);
            g.drawString("Cancel", w2, bottomY, Graphics.BASELINE | Graphics.HCENTER);
            }
        else
            {
            g.drawImage(ImageCache.loadImage("delete", 24), (w * 3/4), bottomY, Graphics.HCENTER | Graphics.VCENTER);
            }
        g.drawString(this.adjustHint, w2, h - addY - 1, Graphics.BASELINE | Graphics.HCENTER);
        g.drawString(this.selectHint, w2, h - this.smallFont.getHeight() - 1, Graphics.BASELINE | Graphics.HCENTER);
        g.drawString(this.copyrightText, w2, h - 1, Graphics.BASELINE | Graphics.HCENTER);
        }

    private String widestOption = null;
    private String getWidestOption()
        {
        if (this.widestOption == null)
            {
            int length = 0;
            int index = 0;
            for (int i = 0; i < this.options.length; i++)
                {
                int currentLength = 0;
                // Strict greater-than keeps the first of equally long options; e.g. {"Off",
                // "Auto", "Manual"} yields "Manual". An empty array leaves index 0, and the next
                // line throws.
                if ((currentLength = this.options[i].length()) > length)
                    {
                    length = currentLength;
                    index = i;
                    }
                }
            this.widestOption = this.options[index];
            }
        return this.widestOption;
        }

    private void drawInfoLine(Graphics g, int index, String text, boolean highlight)
        {
        Font f = g.getFont();
        int fh = f.getHeight();
        int iy = fh * index;
        int tw = g.getFont().stringWidth(text); // width of the string
        String largest = this.getWidestOption();
        if (tw < largest.length())
            {
            tw = largest.length();
            }
        int w2 = this.getWidth() / 2; // screen middle
        int tw2 = tw / 2; // half the width of the string
        // Centring is done by hand with a LEFT anchor so the arrows can be placed from tx; e.g.
        // screen 240 wide, text 100 pixels: tx = 120 - 50 = 70.
        int tx = w2 - tw2; // set string x start position to center on screen
        g.drawString(text, tx, iy, Graphics.BASELINE | Graphics.LEFT);

        // The arrow centres lie 16 pixels before and after the text (rx = lx + tw + 32 = tx + tw +
        // 16); in the example lx = 54 and rx = 186. Both are raised a quarter of the font height
        // above the baseline.
        int lx = tx - 16;
        if (highlight == true)
            {
            g.drawImage(ImageCache.loadImage("nav_left_blue", 16), lx, iy - fh / 4, Graphics.HCENTER | Graphics.VCENTER);
            }

        int rx = lx + tw + 16 + 16;
        if (highlight == true)
            {
            g.drawImage(ImageCache.loadImage("nav_right_blue", 16), rx, iy - fh / 4, Graphics.HCENTER | Graphics.VCENTER);
            }
        }

// ------------------------------------------------------------------------
// ------------------------------------------------------------------------

    protected final void keyPressed(int keyCode)
        {
        }

    protected final void keyReleased(int keyCode)
        {
        // Set before any key is handled, so every release leads to one repaint on the next tick.
        this.repaintRequested = true;

        int gameAction = this.getGameAction(keyCode);
        
        // UP and DOWN cycle the focus through rows 0 to 2 with wrap-around: UP from 0 goes to 2,
        // DOWN from 2 goes to 0.
        if (gameAction == Canvas.UP)
            {
            this.selectedRow--;
            if (this.selectedRow < 0)
                {
                this.selectedRow = 2;
                }
            }
        if (gameAction == Canvas.DOWN)
            {
            this.selectedRow++;
            if (this.selectedRow > 2)
                {
                this.selectedRow = 0;
                }
            }

        // LEFT and RIGHT change the value only while row 0 is focused, and the index wraps: with 3
        // options, LEFT from 0 gives 2 and RIGHT from 2 gives 0.
        if (gameAction == Canvas.LEFT)
            {
            if (this.selectedRow < 1)
                {
        	    this.optionIndex--;
        	    if (this.optionIndex < 0)
        	        {
        	        this.optionIndex = this.options.length - 1;
        	        }
                }
            }
        if (gameAction == Canvas.RIGHT)
            {
            if (this.selectedRow < 1)
                {
        	    this.optionIndex++;
        	    if (this.optionIndex >= this.options.length)
        	        {
        	        this.optionIndex = 0;
        	        }
                }
            }
        
        if (gameAction == Canvas.FIRE)
            {
        	// FIRE on Cancel returns without storing, FIRE on Save stores the shown option first,
        	// and FIRE on the value row does nothing.
        	if (this.selectedRow == 2)
        	    {
                midlet.showSettings(this.settingId);
        	    }
        	if (this.selectedRow == 1)
        	    {
                midlet.storeSetting(this.settingId, this.options[this.optionIndex]);
                midlet.showSettings(this.settingId);        		
        	    }
            }
        }

    protected final void keyRepeated(int keyCode)
        {
        int gameAction = this.getGameAction(keyCode);
        // Holding LEFT or RIGHT keeps stepping the value by re-running keyReleased; UP and DOWN do
        // not repeat, so the focus moves one row per press.
        if (gameAction == Canvas.LEFT || gameAction == Canvas.RIGHT)
            {
            this.keyReleased(keyCode);
            }
        }

    protected final void pointerDragged(int pointerX, int pointerY)
        {
        }

    protected final void pointerPressed(int pointerX, int pointerY)
        {
        }

    protected final void pointerReleased(int pointerX, int pointerY)
        {
        }

// ------------------------------------------------------------------------
// ------------------------------------------------------------------------

    public final void commandAction(Command command, Displayable displayable)
        {
        }
    
// ------------------------------------------------------------------------
// ------------------------------------------------------------------------

    private TimeLapseCameraMidlet midlet;
    
    /**
     * Must be set before the canvas is shown, because showNotify and FIRE on Save or Cancel call
     * the midlet.
     */
    public final void setMidlet(TimeLapseCameraMidlet mid)
        {
        this.midlet = mid;
        }

// ------------------------------------------------------------------------
// ------------------------------------------------------------------------

    private String infoLine1 = "";
    private String infoLine2 = "";
    public final void setInfoLine1(String infoText)
        {
        this.infoLine1 = infoText;
        }
    public final void setInfoLine2(String infoText)
        {
        this.infoLine2 = infoText;
        }
    private String valueLabel = "";
    public final void setValueLabel(String labelText)
        {
        this.valueLabel = labelText;
        }

// ------------------------------------------------------------------------
// ------------------------------------------------------------------------

    private String title = "";
    public final void setTitle(String titleText)
        {
        this.title = titleText;
        }

// ------------------------------------------------------------------------
// ------------------------------------------------------------------------

    }
