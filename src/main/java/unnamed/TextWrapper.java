package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/* ****************************************************************************
 * this class draws text wrapped at word boundaries
 * ****************************************************************************/

public final class TextWrapper
    {
    /* ------------------------------------------------------------------------
     * draw wrapped text into the given Graphics from the given string, using 
     * the current font of the Graphics, and the width given
     * @return the total height of the rect the text has been drawn into
     * ----------------------------------------------------------------------*/
    public static int drawWrappedText(Graphics g, String str, int x, int y, int width, int anchor)
        {
        // A line grows one character at a time until it is too wide. It is then cut back to the
        // last space inside it, or by one character when there is none.
        int gy = y;
        Font font = g.getFont(); // get font
        int strstart = 0; // start index of the current line in the string
        int wordlen = 0; // length of the current line
        int lastSpacePos = -1; // last found space position within the current line
        boolean nextString = true; // more text left to process
        // iterate until the whole string has been handled
        while (nextString == true)
            {
            // init for next search for a word of text
            boolean nextChunk = false;
            // no more strings left?
            if (strstart >= str.length())
                {
                nextString = false; // stop search
                }
            // skip a leading space
            else if (str.charAt(strstart) == ' ')
                {
                // Spaces at the start of a line are skipped, so a line broken at a space does not
                // start with a blank.
                strstart = strstart + 1;
                }
            else
                {
                // measure line width
                int w = font.substringWidth(str, strstart, wordlen);
                if (w > width) // we exceed the maximum width?
                    {
                    // break at the last space if there is one
                    if (lastSpacePos > 0)
                        {
                        // The test is > 0 rather than >= 0 because a space at position 0 has
                        // already been skipped. The space ending the line is left for the next
                        // line, which skips it.
                        wordlen = lastSpacePos;
                        }
                    else
                        {
                        // otherwise drop the last character
                        wordlen = wordlen - 1;
                        }
                    // Without a space, a single long word is split mid-word, with one character
                    // moved to the next line.
                    nextChunk = true;
                    }
                // the rest of the string fits on this line
                else if (strstart + wordlen >= str.length())
                    {
                    // The rest fits, so it is drawn as the last line and the loop ends.
                    nextChunk = true;
                    nextString = false;
                    }
                else
                    {
                    // read char behind word
                    char c = str.charAt(strstart + wordlen);
                    if (c == ' ')
                        {
                        lastSpacePos = wordlen;
                        }
                    wordlen = wordlen + 1; // increase word length
                    }
                }
            // next chunk to draw available?
            if (nextChunk == true)
                {
                // lines are always drawn top-centred; the anchor argument is not used
                g.drawSubstring(str, strstart, wordlen, x, gy, Graphics.TOP | Graphics.HCENTER);
                // calculate next position in string to search for a word
                strstart = strstart + wordlen;
                // calculate next y position to draw strings at
                gy = gy + font.getHeight();
                // reset params for text width search on next loop run
                wordlen = 0;
                // Per-line state is reset here; gy has already advanced one font height.
                lastSpacePos = -1;
                }
            }
        // calculate total height of wrapped string
        return gy - y;
        }
    }
