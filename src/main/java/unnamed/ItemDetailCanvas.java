package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** 
 * Shows the current menu item with its neighbours, label and summary.
 * 
 */
public final class ItemDetailCanvas
extends Canvas
implements CommandListener
    {

    /** Drives the repaint task while the canvas is shown. */
    private Timer timer;
    
    /** Set when the canvas should be repainted. */
    protected boolean repaintRequested = true;

    /** The menu items to navigate. */
    private RingNavigator model;
    
    /** How many icons are drawn: 3 or 5, counting the current one. */
    private int iconCount = 0;

    /** Vertical position of the icons. */
    private int imageY = 48;
    
    /** Horizontal distance between neighbouring icons. */
    private int imageGap = 48;

    /** Gap between the label and the summary text. */
    private int textGap = 24;

    /**
     * Monospace fonts are used for the label and summary text.
     */
    private Font smallFont = Font.getFont(
        Font.FACE_MONOSPACE,
        Font.STYLE_PLAIN,
        Font.SIZE_SMALL);

    private Font mediumFont = Font.getFont(
        Font.FACE_MONOSPACE,
        Font.STYLE_PLAIN,
        Font.SIZE_MEDIUM);

    private String hint = "Use LEFT/RIGHT/FIRE to select.";

    private String copyrightText = "(c) 2009 Example Works";

    // ------------------------------------------------------------------------
    // ------------------------------------------------------------------------

    public ItemDetailCanvas(RingNavigator mod, int icons)
        {
        try
            {
            this.model = mod;
            this.iconCount = icons;
            this.setCommandListener(this);
            }
        catch (Exception e)
            {
            e.printStackTrace();
            }
        }

    // ------------------------------------------------------------------------
    // ------------------------------------------------------------------------

    public final void showNotify()
        {
        // A new Timer is made on each show because hideNotify cancels the old one, and a cancelled
        // Timer cannot schedule again.
        this.timer = new Timer();
        this.repaintRequested = true;

        ItemDetailRepaintTask timerTask = new ItemDetailRepaintTask(this);
        // The flag is polled about 333 times a second; painting happens only after a key release
        // has set it.
        this.timer.schedule(timerTask, 0, 3); // initial delay, task period (3 ms)
        }

    public final void hideNotify()
        {
        if (timer != null)
            {
            timer.cancel();
            timer = null;
            }
        }

    // ------------------------------------------------------------------------
    // ------------------------------------------------------------------------

    public final void paint(Graphics g)
    	{
    	int w = this.getWidth();
    	int h = this.getHeight();
        int w2 = w / 2;
    	g.fillRect(0, 0, w, h);
        /** Draw icons to the left and right of the current element. */
    	int doubleGap = this.imageGap << 1;
    	// The next item is drawn right of centre and the previous one left. With w 240, they sit
    	// at x 168 and 72, and the outer icons at 216 and 24.
    	int rightX = w2 + this.imageGap;
        int leftX = w2 - this.imageGap;
    	switch (this.iconCount)
	    	{
	    	// A count of 5 falls through into case 3, so the five-icon layout also draws the inner
	    	// neighbours. Any other count except 3 draws only the current icon.
	    	case 5:
    	    	/** Draw icons to the outer left and right of the current element. */
                int outerRightX = w2 + doubleGap;
                int outerLeftX = w2 - doubleGap;
                g.drawImage(this.model.getPreviousOfPrevious().getHighlightImage(), outerLeftX, this.imageY, Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(this.model.getNextOfNext().getHighlightImage(), outerRightX, this.imageY, Graphics.HCENTER | Graphics.VCENTER);
	    	case 3:
	        	g.drawImage(this.model.getPrevious().getDimmedImage(), leftX, this.imageY, Graphics.HCENTER | Graphics.VCENTER);
	        	g.drawImage(this.model.getNext().getDimmedImage(), rightX, this.imageY, Graphics.HCENTER | Graphics.VCENTER);
	        	break;
	        default:
	        	break;
	    	}
    	/** Draw current element. */
    	g.drawImage(this.model.getCurrent().getImage(), w2, this.imageY, Graphics.HCENTER | Graphics.VCENTER);
    	g.setColor(0xFFFFFF);
    	/** Draw current label caption. */
        g.setFont(this.mediumFont);
        // The label baseline is at 96 with the default gap, below the icons centred at y 48.
        int ty = doubleGap;
        g.drawString(this.model.getCurrent().getLabel(), w2, ty, Graphics.BASELINE | Graphics.HCENTER);
        g.setFont(this.smallFont);
        /** Draw current label explanation. */
        String v = this.model.getCurrent().buildSummary();
        // Summary lines wrap at two thirds of the screen width, for example 160 px on a 240 px
        // screen.
        int ww2 = (w << 1) / 3;
        TextWrapper.drawWrappedText(g, v, w2, ty + this.textGap, ww2, Graphics.TOP | Graphics.HCENTER);
        /** Draw hint. */
        g.setFont(this.smallFont);
        g.drawString(this.hint, w2, h - this.smallFont.getHeight() - 1, Graphics.BASELINE | Graphics.HCENTER);
        g.drawString(this.copyrightText, w2, h - 1, Graphics.BASELINE | Graphics.HCENTER);
		}

    // ------------------------------------------------------------------------
    // ------------------------------------------------------------------------

    protected final void keyPressed(int keyCode)
        {
        }

    /**
     * LEFT and UP move back and RIGHT and DOWN move forward, on the ring held by model. FIRE runs
     * the current item's action. Every release, even of an unhandled key, requests a repaint.
     */
    protected final void keyReleased(int keyCode)
        {
        this.repaintRequested = true;
        int gameAction = this.getGameAction(keyCode);
        if (gameAction == Canvas.LEFT || gameAction == Canvas.UP)
            {
            this.model.selectPrevious();
            }
        if (gameAction == Canvas.RIGHT || gameAction == Canvas.DOWN)
            {
            this.model.selectNext();
            }
        if (gameAction == Canvas.FIRE)
            {
            this.model.getCurrent().activate();
            }
        }

    /**
     * Holding a key does not move repeatedly; only releases act.
     */
    protected final void keyRepeated(int keyCode)
        {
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
    
    public final RingNavigator getModel()
        {
        return (this.model);
        }

    /**
     * A static accessor so that ItemDetailRepaintTask can poll the flag.
     */
    static boolean isRepaintRequested(ItemDetailCanvas canvas)
        {
        return (canvas.repaintRequested);
        }

    }
