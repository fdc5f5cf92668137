//--------------------------------------------------------------------
// static helper class for binary file manager (access global member)
//--------------------------------------------------------------------
public final class BinaryResource
{
	/**
	 * Start of each entry, counted from the first byte after the offset table; entry i spans
	 * offsets[i] to offsets[i+1], so the last value only marks the end and entryCount-1 entries
	 * are readable.
	 */
	private static int[] offsets = null;
	private static String currentPath = null;
	private static int entryCount = 0;

	/**
	 * Filled only by loadFile with verify set; zero-length entries stay null and the slot for the
	 * final offset is never filled.
	 */
	private static byte[][] cache = null;
	private static java.util.Random random = new java.util.Random();

	private static final String[] LOG_PREFIXES = new String[] { "", "K", "M", "B" };

	public static boolean loadIndex(int index, boolean verify)
	{
		// The resource path is built from the number alone, so index 3 loads "/3.bin".
		return loadFile("" + index, false);
	}

	/**
	* Load a .bin file; when verify is set, every entry is read into the cache
	*/
	private static boolean loadFile(String fileName, boolean verify)
	{
		// Layout read below: a two-byte little-endian entry count (at most 65535), then one
		// four-byte little-endian offset per entry, then the entry data.
		String path = "/" + fileName + ".bin";
		// unload runs first so a failed load never leaves the previous file's offsets or cache
		// behind.
		unload();
		currentPath = path;
		try
		{
			Object res = "";
			// getResourceAsStream returns null for a missing resource; the resulting
			// NullPointerException lands in the catch and the method returns false.
			java.io.InputStream in =
				res.getClass().getResourceAsStream(path);

			System.gc();
			entryCount = in.read() & 0xFF;
			entryCount += (in.read() & 0xFF) << 8;					// two bytes

			offsets = new int[entryCount];
			for (int i = 0; i < entryCount; i++)
			{
				offsets[i] = in.read() & 0xFF;
				offsets[i] += (in.read() & 0xFF) << 8;				// two bytes
				offsets[i] += (in.read() & 0xFF) << 16;				// three bytes
				offsets[i] += (in.read() & 0xFF) << 24;				// four bytes
			}

			if (verify)
			{
				cache = new byte[entryCount][];
				// Entries are read back to back, in index order, straight after the offset table.
				for (int i = 0; i < entryCount - 1; i++)
				{
					int len = offsets[i + 1] - offsets[i];			// next - now
					if (len > 0)
					{
						// read from data
						cache[i] = new byte[len];
						readFully(in, cache[i], 0, cache[i].length);
					}
				}
			}

			in.close();
			System.gc();
			return true;
		}
		catch (Exception e)
		{
			System.out.println(e.toString());
			return false;
		}
	}

	public static void unload()
	{
		currentPath = null;
		offsets = null;
		for (int i = 0; i < entryCount && cache != null; i++)
		{
			cache[i] = null;
		}
		cache = null;
		entryCount = 0;
		System.gc();
	}

	public static byte[] readEntry(int index, boolean verify)
	{
		// Valid indexes run from 0 to entryCount-2; after unload entryCount is 0, so every call
		// returns null.
		if (index < 0 || index >= entryCount - 1)
		{
			return null;
		}

		// Example: offsets[3]=500 and offsets[4]=620 make entry 3 120 bytes long.
		int len = offsets[index + 1] - offsets[index];
		if (len == 0)
		{
			return null;
		}

		if (cache != null)
		{
			// cache exist
			byte[] temp = new byte[len];
			System.arraycopy(cache, index, temp, 0, len);
			return temp;
		}
		else
		{
			byte[] output = null;
			try
			{
				Object res = "";
				// Without a cache the resource is reopened on every call and read from its start.
				java.io.InputStream in =
					res.getClass().getResourceAsStream(currentPath);
				// Example: 10 entries and offsets[3]=500 give 2+40+500=542 bytes to skip.
				long offset =
					(2 + 4 * entryCount) +								// 2 for entryCount itself, plus offset table
					offsets[index];
				// A stream may skip and read fewer bytes per call than asked, so both go on until
				// the entry is whole.
				long skipped;
				while (offset > 0 && (skipped = in.skip(offset)) > 0)
				{
					offset -= skipped;
				}

				output = new byte[len];
				readFully(in, output, 0, len);
				in.close();
			}
			catch (Exception e)
			{
			}
			System.gc();
			return output;
		}
	}

	/**
	 * Copies len bytes into b from off, one read() call per byte; at end of stream read() gives
	 * -1, stored as the byte 0xFF.
	 */
	private static void readFully(java.io.InputStream in, byte[] b, int off, int len) throws java.io.IOException
	{
		for (int i = 0; i < len; i++)
		{
			b[i + off] = (byte)in.read();
		}
	}
	//-----------------------------------------------------------------------
	// extra function
	//-----------------------------------------------------------------------
	public static long now()
	{
		return System.currentTimeMillis();
	}

	public static void debugLog(String message)
	{
		// logging produces no output
	}

	public static int randomRange(int min, int max)
	{
		if (min == max)
		{
			return min;
		}
		// Both bounds are inclusive: randomRange(2,5) calls nextInt(4) and adds 2, giving 2 to 5;
		// max must not be below min or nextInt throws.
		return random.nextInt(max - min + 1) + min;
	}

	public static int randomInt(int max)
	{
		// Returns 0 to max-1; max must be positive.
		return random.nextInt(max);
	}

	public static byte readByte(byte[] data, int pos)
	{
		return data[pos];
	}

	public static short readShort(byte[] data, int pos)
	{
		int n = 0;

		// Little-endian, data[pos] is the low byte; the cast keeps the sign, so bytes FF FF give
		// -1.
		n = (0xFF & data[pos]);
		n |= (0xFF & data[pos + 1]) << 8;

		return (short)n;
	}

	public static int readInt(byte[] data, int pos)
	{
		int n = 0;

		// Little-endian four bytes: 01 02 00 00 gives 513; the extra masks do not change the
		// result.
		n =  (0xFF & data[pos]);
		n |= (0xFF & data[pos + 1]) << 8   & 0xFFFF;
		n |= (0xFF & data[pos + 2]) << 16  & 0xFFFFFF;
		n |= (0xFF & data[pos + 3]) << 24;

		return n;
	}

	public static String[] split(String tmp, String separator)
	{
		java.util.Vector v = new java.util.Vector();
		// Input is trimmed first, and each separator ends a piece: split("a,b,", ",") gives "a",
		// "b" and an empty last string, and text without the separator gives one element.
		tmp = tmp.trim();

		int start = 0;
		int idx = 0;
		idx = tmp.indexOf(separator);
		while (idx >= 0)
		{
			if (idx >= 0)
			{
				String s = tmp.substring(start, idx);
				v.addElement(s);
				tmp = tmp.substring(idx + separator.length());
				idx = tmp.indexOf(separator);
			}
		}
		// add last string
		v.addElement(tmp);

		String[] hashArray = new String[v.size()];
		if (v.size() > 0)
		{
			for (int i = 0; i < v.size(); i++)
			{
				hashArray[i] = (String)v.elementAt(i);
			}
		}
		return hashArray;
	}


	public static String replace(String source, String from, String to)
	{
		StringBuffer buffer = new StringBuffer();

		// Replaces left to right without overlap, resuming after each match: replace("aaa", "aa",
		// "b") gives "ba".
		int pos = source.indexOf(from);
		int before = 0;
		int cursor = from.length();
		while (pos != -1)
		{
			buffer.append(source.substring(before, pos)).append(to);
			before = pos + cursor;
			pos = source.indexOf(from, before);
		}
		buffer.append(source.substring(before, source.length()));
		return buffer.toString();
	}

	public static String groupDigits(String source)
	{
		StringBuffer temp = new StringBuffer();
		// Walks from the last character, adding a dot before every fourth one, then reverses:
		// "1234567" becomes "1.234.567".
		for (int i = 0; i < source.length(); ++i)
		{
			if (i > 0 && (i % 3) == 0)
			{
				temp.append(".");
			}
			temp.append(source.charAt(source.length()- 1  - i));
		}
		return temp.reverse().toString();
	}


	/**
	 * State arrays hold six ints per widget: kind, id, x, y, anchor, label; widget 2 uses slots 12
	 * to 17, so its x is state[14].
	 */
	private static int get(int[] array, int index, int key)
	{
		return array[index * 6 + key];
	}
	public static int getWidgetId(int[] state, int index)
	{
		return get(state, index, 1);
	}
	public static int getWidgetX(int[] state, int index)
	{
		return get(state, index, 2);
	}
	public static int getWidgetY(int[] state, int index)
	{
		return get(state, index, 3);
	}
	public static int getWidgetAnchor(int[] state, int index)
	{
		return get(state, index, 4);
	}
	public static int getWidgetLabel(int[] state, int index)
	{
		return get(state, index, 5);
	}
	public static boolean isButton(int[] state, int index)
	{
		// Kinds 2, 3 and 4 count as buttons; 4 is also the labelled button, while 0 is image, 1
		// sequence and 5 text.
		return (get(state, index, 0) == 2 ||
			get(state, index, 0) == 3 ||
			get(state, index, 0) == 4);
	}
	public static boolean isLabelledButton(int[] state, int index)
	{
		return (get(state, index, 0) == 4);
	}
	public static boolean isImage(int[] state, int index)
	{
		return (get(state, index, 0) == 0);
	}
	public static boolean isSequence(int[] state, int index)
	{
		return (get(state, index, 0) == 1);
	}
	public static boolean isText(int[] state, int index)
	{
		return (get(state, index, 0) == 5);
	}





	public static FontLayout createFont(int animList, int animFont)
	{
		// Both entries come from the currently loaded file: the first builds the glyph sprite and
		// the second is the character map FontLayout parses.
		byte[] ddata = BinaryResource.readEntry(animList, true);
		byte[] sdata = BinaryResource.readEntry(animFont, true);
		AnimatedSprite aseq = new AnimatedSprite(ddata);
		return new FontLayout(aseq, sdata);
	}

}
