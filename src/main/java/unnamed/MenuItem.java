package unnamed;

import com.allaren.j2me.timelapse.SettingsStore;

import javax.microedition.lcdui.Image;

/**
 * A {@link  unnamed.MenuItem MenuItem} holds all display
 * information for the item it represents in a menu, including
 * its icon image, its label, and its descriptive summary.
 * It also holds a reference to the action to perform when
 * the item is activated.
 * 
 */
public final class MenuItem
    {

	/** The item's "default" icon. */
	private Image image = null;

	/** The item's "dimmed" icon. */
	private Image dimmedImage = null;

	/** The item's "highlighted" icon. */
	private Image highlightImage = null;

    /** The item's label. */
    private String label = null;

    /** The item's descriptive summary. */
    private String summary = null;

    /** The action to perform when the item is activated. */
    private Action action = null;

    /** When set, the summary is built from the stored settings. */
    private MenuItemStyle style = null;

    /** Selects which setting the summary describes. */
    private int settingId = -1;

    // ------------------------------------------------------------------------
    // ------------------------------------------------------------------------

	/**
	 * Triggers the action for the item.
	 */
    public final void activate()
        {
    	// An item without an action ignores activation.
    	if (this.action != null)
    		{
    		this.action.perform();
    		}
        }

    // ------------------------------------------------------------------------
    // ------------------------------------------------------------------------

	/**
	 * Returns the "default" icon.
	 */
    public final Image getImage()
        {
		return this.image;
        }

	/**
	 * Sets the "default" icon.
	 */
    public final void setImage(Image img)
        {
    	this.image = img;
        }

    // ------------------------------------------------------------------------
    // ------------------------------------------------------------------------

	/**
	 * Returns the descriptive summary, rebuilt from the current settings
	 * when a style is set.
	 */
	public final String buildSummary()
        {
		// Without a style, this returns whatever setSummary stored, which may be null. With a
		// style, that text is replaced on every call.
		if ( this.style != null )
			{
			// settingId selects the setting key. An id not listed leaves t empty, so the summary
			// becomes "".
			String t = "";
            SettingsStore s = SettingsStore.getInstance();
            switch (this.settingId)
                {
                case 2:
                    {
                    // A value read as null is concatenated as the text "null".
                    String val = s.readSetting("photo.dir");
                    t = t + "Current directory: " + val + ".";
                    }
                break;
                case 17:
                    {
                    String val = s.readSetting("twitpic.enable");
                    t = t + "Currently enabled: " + val + ".";
                    }
                break;
                case SettingsStore.SETTING_EXPOSURE_MODE:
                    {
                    String val = s.readSetting("exposure.mode");
                    t = t + "Current mode: " + val + ".";
                    }
                break;
                case 3:
                    {
                    String val = s.readSetting("shutter.enabled");
                    // The value is dereferenced, so a null setting throws here. Only "yes" in any
                    // letter case counts as enabled; every other value reads as not enabled.
                    if (val.equalsIgnoreCase("yes") == true)
                        {
						t = t + "Shutter feedback is enabled.";
                        }
                    else
                        {
						t = t + "Shutter feedback is not enabled.";
                        }
                    }
                break;
                case SettingsStore.SETTING_EXPOSURE_TIME:
                    {
                    String val = s.readSetting("exposure.time");
                    t = t + "Current shutter speed: " + val + ".";
                    }
                break;
                case SettingsStore.SETTING_EXPOSURE_COMPENSATION:
                    {
                    String val = s.readSetting("exposure.compensation");
                    t = t + "Current EV value: " + val + ".";
                    }
                break;
                case SettingsStore.SETTING_ISO_SENSITIVITY:
                    {
                    String val = s.readSetting("iso.sensitivity");
                    t = t + "Current ISO sensitivity: " + val + ".";
                    }
                break;
                case SettingsStore.SETTING_APERTURE:
                    {
                    String val = s.readSetting("aperture");
                    t = t + "Current aperture: " + val + ".";
                    }
                break;
                case SettingsStore.SETTING_LIGHT_METERING:
                    {
                    String val = s.readSetting("light.metering");
                    t = t + "Current light metering: " + val + ".";
                    }
                break;
                case SettingsStore.SETTING_RESOLUTION:
                    {
                    String val = s.readSetting("resolution");
                    t = t + "Current resolution: " + val + ".";
                    }
                break;
                case SettingsStore.SETTING_FLASH_MODE:
                    {
                    String val = s.readSetting("flash.mode");
                    t = t + "Current mode: " + val + ".";
                    }
                break;
                case SettingsStore.SETTING_FOCUS_MODE:
                    {
                    String val = s.readSetting("focus.mode");
                    t = t + "Current mode: " + val + ".";
                    }
                break;
                case SettingsStore.SETTING_DIGITAL_ZOOM:
                    {
                    String val = s.readSetting("digital.zoom");
                    t = t + "Current zoom: " + val + ".";
                    }
                break;
                case SettingsStore.SETTING_OPTICAL_ZOOM:
                    {
                    String val = s.readSetting("optical.zoom");
                    t = t + "Current zoom: " + val + ".";
                    }
                break;
                case SettingsStore.SETTING_WHITE_BALANCE:
                    {
                    String val = s.readSetting("white.balance");
                    t = t + "Current white balance: " + val + ".";
                    }
                break;
                case SettingsStore.SETTING_IMAGE_EFFECT:
                    {
                    String val = s.readSetting("image.effect");
                    t = t + "Current image effect: " + val + ".";
                    }
                break;
                case 1:
                    {
                    // The returned value is not used; the numbers come from getIntervalParts, with
                    // index 0 for seconds up to 3 for days. The array needs at least four entries.
                    s.readSetting("shooting.interval");
                    int[] val = s.getIntervalParts();
                    t = t + "Current interval: ";
                    /** append every non-zero unit, largest unit first */
                    for (int i = 3; i >= 0; i--)
                        {
                        if (val[i] > 0)
                            {
                            switch (i)
                                {
                                case 0:
                                    t = t + " " + val[0] + " seconds ";
                                    break;
                                case 1:
                                    t = t + " " + val[1] + " minutes ";
                                    break;
                                case 2:
                                    t = t + " " + val[2] + " hours ";
                                    break;
                                case 3:
                                    t = t + " " + val[3] + " days ";
                                    break;
                                }
                            }
                        }
                    t = t + ".";
                    }
                break;
                case 18:
                    // Assigned rather than appended; no setting is read for this id.
                    t = "Runtime log.";
                    break;
                default:
                    break;
                }
            // Stored so that the value returned, and any later read, is the freshly built text.
            this.summary = t;
			}
		return (this.summary);
        }

    /**
     * Sets a new descriptive summary text on the menu item.
     * 
     * @param summy The new descriptive summary.
     */
	public final void setSummary(String summy)
    	{
		this.summary = summy;
    	}

    // ------------------------------------------------------------------------
    // ------------------------------------------------------------------------

	/**
	 * Returns the "highlighted" icon.
	 */
    public final Image getHighlightImage()
        {
    	return this.highlightImage;
        }

	/**
	 * Sets the "highlighted" icon.
	 */
    public final void setHighlightImage(Image image)
        {
    	this.highlightImage = image;
        }

    // ------------------------------------------------------------------------
    // ------------------------------------------------------------------------

	/**
	 * Sets the action to perform when the item is activated.
	 */
	public final void setAction(Action actn)
	    {
		this.action = actn;
	    }

    // ------------------------------------------------------------------------
    // ------------------------------------------------------------------------

	/**
	 * Returns the "dimmed" icon.
	 */
    public final Image getDimmedImage()
        {
		return this.dimmedImage;
        }

	/**
	 * Sets the "dimmed" icon.
	 */
    public final void setDimmedImage(Image dimmed)
        {
    	this.dimmedImage = dimmed;
        }

    // ------------------------------------------------------------------------
    // ------------------------------------------------------------------------

	/**
	 * Returns the {@link unnamed.MenuItem MenuItem}'s display name.
	 * 
	 * @return The {@link unnamed.MenuItem MenuItem}'s display name.
	 */
	public final String getLabel()
    	{
		return this.label;
    	}

    /**
     * Sets the {@link unnamed.MenuItem MenuItem}'s display name.
     * 
     * @param label The {@link unnamed.MenuItem MenuItem}'s display name.
     */
	public final void setLabel(String label)
    	{
		this.label = label;
    	}

	/**
	 * Sets the style; when set, the summary is built from the stored settings.
	 */
    public final void setStyle(MenuItemStyle style)
        {
    	// Any non-null style makes buildSummary rebuild the text from settingId on each call.
    	this.style = style;
        }
	/**
	 * Sets which setting the summary describes.
	 */
    public final void setSettingId(int id)
        {
    	// Takes effect only when a style is set; see buildSummary for the values used.
    	this.settingId = id;
        }

    }
