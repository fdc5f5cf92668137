/*
 * Draws and measures text using the frames of an AnimatedSprite as glyphs. The constructor parses
 * a byte table that maps character codes to frame indexes. A character's advance is the value
 * getMinX returns for its frame plus spacing. The line advance is the getMinY value of the space
 * frame (or of '0') plus lineSpacing. drawAligned splits text at newlines, shifts the start point
 * for the anchor flags and hands each line to drawText, which advances exactly as measureWidth
 * counts; wrapText uses the same widths to insert newlines at spaces.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Hashtable;

/**
 * Font layout sprite system
 */
public final class FontLayout
{
	/**
	 * Added after every character in both measureWidth and drawText, so measured and drawn widths
	 * match.
	 */
	private int spacing = 1;
	/**
	 * Gap between lines; nothing here changes it from 1.
	 */
	private int lineSpacing = 1;
	private AnimatedSprite font = null;
	private Hashtable charMap = null;

	public FontLayout(AnimatedSprite _font, byte[] _charMap)
	{
		font = _font;
		charMap = new Hashtable();
		loadCharMap(_charMap);
	}

	public final void setSpacing(int _spacing)
	{
		spacing = _spacing;
	}
	public final int getSpacing()
	{
		return spacing;
	}
	private void loadCharMap(byte[] data)
	{
		charMap.clear();
		try
        {
			ByteArrayInputStream baos = new ByteArrayInputStream(data);
			DataInputStream in = new DataInputStream(baos);
			if (in.available() > 0)
			{
				// Format, big-endian as DataInputStream reads it: a short count, then per entry an
				// int character code and a short frame index. Empty data leaves the map empty, a
				// later duplicate code replaces an earlier one, and truncated data keeps the pairs
				// read before the failure.
				int i,size = in.readShort();
				for (i = 0; i < size; ++i)
				{
					int k = in.readInt();					//charMap key
					Integer key = new Integer(k);

					int v = in.readShort();					//frames indices
					Integer value = new Integer(v);

					charMap.put(key, value);
				}
			}
		}
		catch (Exception e)
		{
			BinaryResource.debugLog(e.toString());
		}
	}

	//------------------------------------------------------------------------------
	// get the frame index of a char in the reference sprite sheet
	//------------------------------------------------------------------------------
	private int getFrameIndex(int $ch)
	{
		Object index = charMap.get(new Integer($ch));

		if (index instanceof Integer)
		{
			return ((Integer)index).intValue();
		}
		else
		{
			BinaryResource.debugLog("Cannot get frame_index of char " + $ch);
			return -1;
		}
	}

	private int getCharWidth(int ch)
	{
		// avoid cr
		if (ch == '\n' || ch == '\r')
		{
			return 0;
		}

		int frameIndex = getFrameIndex(ch);
		int width = font.getMinX(frameIndex);
		if (width == -1)
		{
			BinaryResource.debugLog("Can't find the character: " + frameIndex);
			return 0;
		}

		return width;
	}

	public final int getLineHeight()
	{
		// The height is column 2 of row 2 minus column 2 of row 1 in the sprite's first sequence;
		// fewer than three rows gives 0.
		int seq[][] = font.getFirstSequence(0);
		if (seq.length < 3)
		{
			return 0;
		}
		int height = seq[2][2] - seq[1][2];
		return height;
	}

	public final int getSpaceIndex(int def)
	{
		int frameIndex = getFrameIndex(' ');		// space character
		if (frameIndex == -1)
		{
			frameIndex = getFrameIndex('0');		// fall back to the digit zero
		}
		int y = font.getMinY(frameIndex);
		if (y == -1)
		{
			BinaryResource.debugLog("Can't find the character: " + (char)frameIndex);
			return 0;
		}
		return y;
	}

	public final int measureWidth(String text)
	{
		if (text == null) return 0;

		int result = 0;
		// Example: widths 5 and 6 with spacing 1 measure 13 for "ab", so trailing spacing is
		// included.
		for (int i = 0; i < text.length(); ++i)
		{
			if (text.charAt(i) == '\n')
			{
				continue;
			}
			result += getCharWidth(text.charAt(i));
			result += spacing;
		}
		return result;
	}

	public final void drawText(Painter g, String text, int x, int y)
	{
		for (int i = 0; i < text.length(); ++i)
		{
			if (text.charAt(i) == '\n')
			{
				continue;
			}
			char ch = text.charAt(i);
			int w = getCharWidth(ch);
			int idx = getFrameIndex(ch);
			font.drawSequence(g, idx, x, y);
			x += w;
			x += spacing;
		}
	}

	public final void drawAligned(Painter g, String text, int x, int y, int anchor)
	{
		int i = 0, n = 0;
		int ox = x;
		int spaceIndexY = getSpaceIndex(32);

		if ((anchor & (Painter.BOTTOM | Painter.TOP | Painter.VCENTER)) != 0)
		{
			// h is one line advance for a single line, and k times (advance + lineSpacing) for k
			// lines: with advance 10, two lines give 22.
			int h = 0;
			if (text != null)
			{
				int intSearchedHeight = 0;
				int intLastIndex = 0;

				for (;;)
				{
					n = text.indexOf('\n', intLastIndex);

					if (n == -1 && intLastIndex == 0)
					{
						intSearchedHeight = getSpaceIndex(32);
					}
					else
					{
						intLastIndex = n + 1;
						intSearchedHeight += getSpaceIndex(32) + lineSpacing;
					}

					if (n == -1)
					{
						break;
					}
				}
				h = intSearchedHeight;
			}

			if ((anchor & Painter.BOTTOM) != 0)
			{
				y = (y - h) + spaceIndexY;
			}
			else if ((anchor & Painter.TOP) != 0)
			{
				y = y + spaceIndexY - getLineHeight();
			}
			else if ((anchor & Painter.VCENTER) != 0)
			{
				y = (y - (h >> 1)) + spaceIndexY - getLineHeight();
			}
		}

		// Null text has no lines to draw.
		for (i = 0; text != null;)
		{
			n = text.indexOf('\n', i);
			String substr =
				(n !=-1) ? text.substring(i, n) : text.substring(i);
			x = ox;
			if (substr.length() > 0)
			{
				// RIGHT right-aligns each line to x, and HCENTER centres it on x.
				if ((anchor & (Painter.RIGHT | Painter.HCENTER)) != 0)
				{
					int w = measureWidth(substr);

					if((anchor & Painter.RIGHT) != 0)
					{
						x -= w;
					}
					else if((anchor & Painter.HCENTER) != 0)
					{
						x -= (w >> 1);
					}
				}
				drawText(g, substr, x, y);
			}

			// Empty lines draw nothing but still move y down by one line advance.
			i = n + 1;
			y += spaceIndexY + lineSpacing;

			if (n == -1) break;
		}
	}



	public final String wrapText(String text, int width)
	{
		int len = 0, last = 0, i, lidx = 0;

		StringBuffer buf = new StringBuffer();
		for (i = 0; i < text.length(); ++i)
		{
			if (text.charAt(i) == '\n')
			{
				//found newline
				buf.append(text.substring(lidx, i));
				buf.append('\n');
				lidx = i + 1;
				len = 0;
				last = 0;
				continue;
			}
			int cw = getCharWidth(text.charAt(i));
			// Greedy wrap: a non-space character that would pass width breaks the line at the last
			// space after the line start and drops that space; a word with no such space stays on
			// an over-long line.
			if ((len + cw) > width && text.charAt(i) != 32 && last > lidx)
			{
				// go back to the last space
				buf.append(text.substring(lidx, last));
				buf.append('\n');

				//fast forward & measure
				lidx = last + 1;
				// Example: width 20, glyphs 4 wide, spacing 1: "ab cd" reaches 20 before 'd', so
				// the output is "ab", a newline and "cd", and len restarts at 10.
				len = measureWidth(text.substring(lidx, i + 1));
			}
			else
			{
				len += cw;
				len += spacing;
			}
			if (text.charAt(i) == 32)
			{
				last = i;
			}
		}

		buf.append(text.substring(lidx, i));
		return buf.toString();
	}

}
