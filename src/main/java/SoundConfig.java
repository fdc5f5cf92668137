/**
 * One flag per sound slot 0..14 of 6.bin; a set flag gets a prefetched player at load time.
 */
final class SoundConfig {
    /**
     * Indexed by slot. All start false, so nothing is prefetched until set.
     */
    static final boolean[] preloaded = new boolean[15];
}
