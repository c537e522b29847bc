/*
 * Copies a Vector into a String array of the same size, in order, through each element's
 * toString(); a null element throws.
 */
package unnamed;

import java.util.Vector;

public final class VectorUtil
    {
    public static String[] toStringArray(Vector vector)
        {
        String[] names = new String[vector.size()];
        for (int i = 0; i < names.length; i++)
            {
            names[i] = vector.elementAt(i).toString();
            }
        return (names);
        }
    }
