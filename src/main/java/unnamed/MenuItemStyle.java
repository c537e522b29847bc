package unnamed;

/**
 * Marks a {@link unnamed.MenuItem MenuItem} whose summary is built from the stored settings;
 * {@link unnamed.MenuItem#setStyle(MenuItemStyle) setStyle} only tests it for null.
 * 
 */
public final class MenuItemStyle
    {
    }
