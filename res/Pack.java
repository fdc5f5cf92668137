/*
 * Turns the text sources listed in files.txt and sprites.txt into numbered binary containers. Each
 * source line is decoded into bytes and stored by put under a file and entry number in the shared
 * files map. main then writes one F.bin per file through container. sprites.txt is read after
 * files.txt, so a sprite entry at the same F#E replaces the files.txt one. All multi-byte values
 * go through Out, which writes either little- or big-endian.
 */
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

/**
 * Build step: packs the readable sources in res/ into the game's /N.bin resources.
 * Usage: java Pack.java SOURCE_DIR OUTPUT_DIR. The layouts are those BinaryResource,
 * AnimatedSprite, FontLayout and GameCanvas2.loadStrings read.
 */
public class Pack {
    /**
     * Maps file number to its entries, both in ascending TreeMap order; container relies on
     * values() following the same order as its offset table.
     */
    static final Map<Integer, TreeMap<Integer, byte[]>> files = new TreeMap<>();
    /**
     * The source directory; main sets it first, since read and texts resolve names against it.
     */
    static File src;

    public static void main(String[] args) throws IOException {
        src = new File(args[0]);
        File out = new File(args[1]);
        out.mkdirs();
        // Line forms are strings F#E NAME, texts F NAME (entries numbered from 0), png F#E W H
        // #RRGGBB, and midi F N (entries F#0 to F#N-1). Any other first word stops the build with
        // an IOException.
        for (String line : read("files.txt")) {
            String[] w = line.split("\\s+");
            switch (w[0]) {
                case "strings": put(w[1], strings(w[2])); break;
                case "texts": texts(w[1], w[2]); break;
                case "png": put(w[1], png(num(w[2]), num(w[3]), colour(w[4]))); break;
                case "midi": for (int i = 0; i < num(w[2]); i++) put(w[1] + "#" + i, midi(i)); break;
                default: throw new IOException("unknown line: " + line);
            }
        }
        sprites(read("sprites.txt"));
        for (Map.Entry<Integer, TreeMap<Integer, byte[]>> f : files.entrySet()) {
            // Each file becomes OUTPUT_DIR/F.bin, written in ascending file order.
            try (FileOutputStream o = new FileOutputStream(new File(out, f.getKey() + ".bin"))) {
                o.write(container(f.getValue()));
            }
        }
    }

    /** Lines of a source file, without comments ('#' lines, or from " //") and blank lines. */
    static List<String> read(String name) throws IOException {
        List<String> lines = new ArrayList<>();
        for (String l : Files.readAllLines(new File(src, name).toPath(), StandardCharsets.UTF_8)) {
            int c = l.indexOf(" //");
            // A '#' drops a line only at its very start, so F#E names and #RRGGBB colours later in
            // the line survive; a cut at "//" needs the leading space.
            l = (l.startsWith("#") ? "" : c >= 0 ? l.substring(0, c) : l).trim();
            if (!l.isEmpty()) lines.add(l);
        }
        return lines;
    }

    static int num(String s) {
        return Integer.parseInt(s);
    }

    static int colour(String s) {
        // Skips the leading '#' and parses the rest as hex, so "#0A0B0C" gives 0x0A0B0C.
        return Integer.parseInt(s.substring(1), 16);
    }

    /** "F#E" names entry E of file F.bin. */
    static void put(String where, byte[] data) {
        String[] p = where.split("#");
        // A later put to the same F#E replaces the earlier bytes.
        files.computeIfAbsent(num(p[0]), k -> new TreeMap<>()).put(num(p[1]), data);
    }

    /** u16 N = entries + 1, N little-endian u32 offsets from the start of the data, the data. */
    static byte[] container(TreeMap<Integer, byte[]> entries) {
        // k is one past the highest entry number, so missing numbers below it still get an offset
        // slot of zero length. Example: entries {0: 3 bytes, 1: 5 bytes} give k = 2, a count of 3,
        // offsets 0, 3 and 8, then the 8 data bytes.
        int k = entries.lastKey() + 1;
        Out o = new Out();
        o.u16(k + 1);
        int offset = 0;
        for (int i = 0; i <= k; i++) {
            o.u32(offset);
            byte[] e = entries.get(i);
            offset += i < k && e != null ? e.length : 0;
        }
        // Only entries that exist are written, in key order; this matches the offsets because gaps
        // added no length.
        for (byte[] e : entries.values()) o.bytes(e);
        return o.toByteArray();
    }

    /** "N = text" lines; \n stands for a line break. Big-endian u16 count, u16 length + UTF-8. */
    static byte[] strings(String name) throws IOException {
        TreeMap<Integer, String> map = new TreeMap<>();
        for (String l : read(name)) {
            // Each line needs an '='. Everything after the first '=' is kept, so later '=' signs
            // stay in the value.
            int eq = l.indexOf('=');
            map.put(num(l.substring(0, eq).trim()), l.substring(eq + 1).trim().replace("\\n", "\n"));
        }
        // Numbers missing below the highest become empty strings: a lone "2 = hi" gives count 3,
        // then 00 00, 00 00, 00 02 'h' 'i'.
        int count = map.lastKey() + 1;
        Out o = new Out();
        o.be16(count);
        for (int i = 0; i < count; i++) {
            byte[] b = map.getOrDefault(i, "").getBytes(StandardCharsets.UTF_8);
            o.be16(b.length);
            o.bytes(b);
        }
        return o.toByteArray();
    }

    /** Blocks of plain text separated by "---" lines, one entry each. */
    static void texts(String file, String name) throws IOException {
        String all = new String(Files.readAllBytes(new File(src, name).toPath()), StandardCharsets.UTF_8);
        int i = 0;
        // The separator removes the whole '---' line, including anything after the dashes and its
        // line break. Whitespace-only blocks are skipped without using up an entry number.
        for (String block : all.split("(?m)^---.*\\R")) {
            if (!block.trim().isEmpty()) put(file + "#" + i++, block.trim().getBytes(StandardCharsets.UTF_8));
        }
    }

    static byte[] png(int w, int h, int rgb) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        // A negative rgb gives a fully transparent image, which clear sprite frames use; any other
        // value is made opaque.
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, rgb < 0 ? 0 : 0xFF000000 | rgb);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        ImageIO.write(img, "png", b);
        return b.toByteArray();
    }

    /** A one-note standard MIDI file, each slot its own pitch. */
    static byte[] midi(int slot) {
        Out o = new Out();
        o.ascii("MThd");
        // The header holds length 6, format 0, one track and 96 ticks per quarter note.
        o.be32(6); o.be16(0); o.be16(1); o.be16(96);
        // Note-on at delta 0 for key 60 + slot at velocity 64, note-off 48 ticks later (an eighth
        // note at 96 per quarter), then end-of-track. Slot 0 plays key 60 and slot 1 plays key 61.
        byte[] track = { 0, (byte) 0x90, (byte) (60 + slot), 64, 48, (byte) 0x80, (byte) (60 + slot), 0, 0, (byte) 0xFF, 0x2F, 0 };
        o.ascii("MTrk");
        o.be32(track.length);
        o.bytes(track);
        return o.toByteArray();
    }

    /** One AnimatedSprite: frames, sequences of (frame, dx, dy), cycles of (sequence, duration). */
    static final class Sprite {
        /**
         * Frames are shared by index: the first value of a sequence element is a position in this
         * list.
         */
        final List<int[]> frames = new ArrayList<>();      // type, w, h, colour (-1: clear image)
        final TreeMap<Integer, List<int[]>> seqs = new TreeMap<>();  // frame, dx, dy
        final TreeMap<Integer, List<int[]>> cycles = new TreeMap<>(); // sequence, duration
        /**
         * The part used for sequences that no seq line sets: width, height, dx, dy.
         */
        int[] size = { 10, 10, 0, 0 };
        /**
         * count and cycleCount are the minimum numbers of sequences and cycles that bytes() fills
         * in; tint shifts auto colours for repeated copies.
         */
        int count = 0, cycleCount = 0, tint = 0;

        /**
         * Every part gets a new frame, so two seq lines on one sequence stack two frames in it. c
         * = -1 makes a clear frame (type 0); any other value makes a coloured one (type 2).
         */
        void part(int s, int w, int h, int dx, int dy, int c) {
            frames.add(new int[] { c == -1 ? 0 : 2, w, h, c });
            seqs.computeIfAbsent(s, k -> new ArrayList<>()).add(new int[] { frames.size() - 1, dx, dy });
        }

        byte[] bytes() throws IOException {
            // Filling changes this sprite, so a copy made afterwards sees the defaults as ordinary
            // sequences.
            for (int s = 0; s < count; s++) {
                if (!seqs.containsKey(s)) part(s, size[0], size[1], size[2], size[3], auto(s + tint));
            }
            for (int c = 0; c < cycleCount; c++) {
                // A missing cycle c plays sequence c once, with duration 4.
                if (!cycles.containsKey(c)) cycles.put(c, List.of(new int[] { c, 4 }));
            }
            Out o = new Out();
            o.u16(frames.size());
            for (int[] f : frames) {
                o.u8(f[0]);
                // A clear frame writes five u16 values (three zeros, width, height) and takes its
                // image from the PNG blocks after the cycles. A coloured frame writes width,
                // height and a u32 colour.
                if (f[0] == 0) { o.u16(0); o.u16(0); o.u16(0); o.u16(f[1]); o.u16(f[2]); }
                else { o.u16(f[1]); o.u16(f[2]); o.u32(f[3]); }
            }
            // seqs.lastKey needs at least one sequence, from a seq line or a nonzero count. Gaps
            // below the highest are written as empty sequences. Each element takes 7 bytes: frame,
            // dx, dy and a zero byte.
            o.u16(seqs.lastKey() + 1);
            for (int s = 0; s <= seqs.lastKey(); s++) {
                List<int[]> seq = seqs.getOrDefault(s, List.of());
                o.u16(seq.size());
                for (int[] e : seq) { o.u16(e[0]); o.u16(e[1]); o.u16(e[2]); o.u8(0); }
            }
            // Each cycle element takes 9 bytes: sequence, duration, two zero u16 values and a zero
            // byte.
            o.u16(cycles.isEmpty() ? 0 : cycles.lastKey() + 1);
            for (int c = 0; !cycles.isEmpty() && c <= cycles.lastKey(); c++) {
                List<int[]> cycle = cycles.getOrDefault(c, List.of());
                o.u16(cycle.size());
                for (int[] e : cycle) { o.u16(e[0]); o.u16(e[1]); o.u16(0); o.u16(0); o.u8(0); }
            }
            // PNGs follow in frame order, one per clear frame, each after its u32 length.
            for (int[] f : frames) {
                if (f[0] == 0) {
                    byte[] p = png(f[1], f[2], -1);
                    o.u32(p.length);
                    o.bytes(p);
                }
            }
            return o.toByteArray();
        }
    }

    static final int[] PALETTE = { 0xC0392B, 0x2980B9, 0x27AE60, 0xD4AC0D, 0x8E44AD, 0x16A085,
        0xD35400, 0x2C3E50, 0x7F8C8D, 0xE84393, 0x00CEC9, 0x6C5CE7 };

    static int auto(int i) {
        // 5 shares no factor with 12, so consecutive i visit all 12 colours before repeating: i =
        // 0, 1, 2, 3 pick indices 0, 5, 10, 3. floorMod keeps negative i in range.
        return PALETTE[Math.floorMod(i * 5, PALETTE.length)];
    }

    /** Ranges "A" or "A-B". */
    static int[] range(String s) {
        // Splits only at a '-' followed by a digit. "3-7" gives {3, 7}; a single number such as
        // "4" gives {4, 4}.
        String[] p = s.split("-(?=\\d)");
        return new int[] { num(p[0]), num(p[p.length - 1]) };
    }

    static void sprites(List<String> lines) throws IOException {
        // Holds the sprite being built. Each sprite or font header first emits the previous
        // sprite, and the last one is emitted after the loop, so the file must begin with a
        // header.
        Sprite sp = null;
        String where = null;
        int[] glyph = null;
        for (String line : lines) {
            String[] w = line.split("\\s+");
            switch (w[0]) {
                case "sprite":
                case "font":
                    if (sp != null) emit(where, sp, glyph);
                    sp = new Sprite();
                    where = w[1];
                    // A font header carries glyph width and height as its third and fourth words.
                    glyph = w[0].equals("font") ? new int[] { num(w[2]), num(w[3]) } : null;
                    break;
                // Form is default W H [DX DY]; missing offsets are 0.
                case "default": sp.size = new int[] { num(w[1]), num(w[2]), w.length > 3 ? num(w[3]) : 0, w.length > 4 ? num(w[4]) : 0 }; break;
                case "seqs": sp.count = num(w[1]); break;
                case "cycles": sp.cycleCount = num(w[1]); break;
                case "seq": {
                    // seq A[-B] W H [DX DY] [#RRGGBB | clear]
                    int[] r = range(w[1]);
                    // An offset is read only when there are more than five words and the fifth is
                    // neither a colour nor clear. "seq 0-2 20 20 4 4 #FF0000" gives dx = dy = 4;
                    // "seq 1 20 20 #FF0000" gives no offset.
                    boolean offset = w.length > 5 && !w[4].startsWith("#") && !w[4].equals("clear");
                    int dx = offset ? num(w[4]) : 0;
                    int dy = offset ? num(w[5]) : 0;
                    for (int s = r[0]; s <= r[1]; s++) {
                        String last = w[w.length - 1];
                        // Without a colour or clear word, each sequence in the range gets its own
                        // auto colour from its number plus the tint.
                        int c = last.equals("clear") ? -1 : last.startsWith("#") ? colour(last) : auto(s + sp.tint);
                        sp.part(s, num(w[2]), num(w[3]), dx, dy, c);
                    }
                    break;
                }
                case "cycle": {
                    // cycle A[-B] S:D S:D ...  ("=" as S plays the cycle's own sequence)
                    int[] r = range(w[1]);
                    for (int c = r[0]; c <= r[1]; c++) {
                        List<int[]> cycle = new ArrayList<>();
                        for (int i = 2; i < w.length; i++) {
                            String[] e = w[i].split(":");
                            // For "cycle 2-3 =:4 5:2", cycle 2 becomes (2,4),(5,2) and cycle 3
                            // becomes (3,4),(5,2). A later line for the same cycle replaces it.
                            cycle.add(new int[] { e[0].equals("=") ? c : num(e[0]), num(e[1]) });
                        }
                        sp.cycles.put(c, cycle);
                    }
                    break;
                }
                default: throw new IOException("unknown line: " + line);
            }
        }
        emit(where, sp, glyph);
    }

    /** "F#A-B" repeats the sprite on entries A..B, each in shifted colours; a font adds its char map. */
    static void emit(String where, Sprite sp, int[] glyph) throws IOException {
        String[] p = where.split("#");
        // Each entry from A to B receives the sprite; a font also writes its char map to entry e +
        // 1.
        int[] r = range(p[1]);
        for (int e = r[0]; e <= r[1]; e++) {
            Sprite copy = sp;
            if (glyph != null) {
                // Printable ASCII, one sequence each: a block per glyph, the space left clear.
                copy = new Sprite();
                for (int ch = 32; ch < 127; ch++) {
                    copy.part(ch - 32, glyph[0], glyph[1], 0, 0, ch == 32 ? -1 : 0xFFFFFF);
                }
                Out map = new Out();
                // Big-endian u16 count 95, then for each character a u32 code and a u16 sequence
                // index, which is the code minus 32.
                map.be16(127 - 32);
                for (int ch = 32; ch < 127; ch++) { map.be32(ch); map.be16(ch - 32); }
                put(p[0] + "#" + (e + 1), map.toByteArray());
            } else if (e > r[0]) {
                copy = new Sprite();
                copy.size = sp.size; copy.count = sp.count; copy.cycleCount = sp.cycleCount;
                copy.cycles.putAll(sp.cycles);
                // Entry A+1 gets tint 1, so sequence s takes auto(s + 1). Clear frames stay clear,
                // and size and cycles are shared with sp.
                copy.tint = e - r[0];
                for (Map.Entry<Integer, List<int[]>> s : sp.seqs.entrySet()) {
                    for (int[] el : s.getValue()) {
                        int[] f = sp.frames.get(el[0]);
                        copy.part(s.getKey(), f[1], f[2], el[1], el[2], f[3] == -1 ? -1 : auto(s.getKey() + copy.tint));
                    }
                }
            }
            put(p[0] + "#" + e, copy.bytes());
        }
    }

    /**
     * ByteArrayOutputStream.write(int) keeps only the low 8 bits. u16 writes the low byte then the
     * high byte, and be16 the reverse; a negative dx or dy is written as its two's-complement low
     * 16 bits.
     */
    static final class Out extends ByteArrayOutputStream {
        void u8(int v) { write(v); }
        void u16(int v) { write(v); write(v >> 8); }
        void u32(int v) { u16(v); u16(v >> 16); }
        void be16(int v) { write(v >> 8); write(v); }
        void be32(int v) { be16(v >> 16); be16(v); }
        void bytes(byte[] b) { write(b, 0, b.length); }
        void ascii(String s) { bytes(s.getBytes(StandardCharsets.US_ASCII)); }
    }
}
