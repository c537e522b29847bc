package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Loads PNG images from the /images/ resource folder and
 * caches them by resource name.
 * 
 */
public final class ImageCache
    {

	/**
	 * Image cache implemented as a HashTable. 
	 */
	private static Hashtable imageCache = new Hashtable();
    
    // ------------------------------------------------------------------------
    // ------------------------------------------------------------------------

	/**
	 * Returns the image "/images/{icon}{scale}x{scale}.png", or
	 * <code>null</code> if it cannot be loaded.
	 */
    public static Image loadImage(String icon, int scale)
        {
		// For example, loadImage("check", 48) loads "/images/check48x48.png". Successful loads are
		// cached for the life of the application.
		Image i = null;
		try
    		{
			String imageName = "/images/";
			imageName += icon;
    		imageName += scale;
    		imageName += "x";
    		imageName += scale;
    		imageName += ".png";
    		
    		Image image = null;
    		if (imageCache.containsKey(imageName) == true)
    			{
    			image = (Image)(imageCache.get(imageName));
    			}
    		else
    			{    			
    			// Image.createImage throws when the resource cannot be read. The failed name is
    			// then not cached, so every later call tries again and returns null.
    			image = Image.createImage(imageName);
    			imageCache.put(imageName, image);
    			}
    		i = image;
    		}
    	catch (Exception e)
    		{
    		e.printStackTrace();
    		}
    	return (i);
        }
    
    // ------------------------------------------------------------------------
	// ------------------------------------------------------------------------

    }
