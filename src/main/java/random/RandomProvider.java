/*
 * One shared Random yields a uniform index from 0 to size-1; a size below 1 makes nextInt throw.
 */
package random;

import java.util.Random;

/**
 * Picks the index of the sentence shown by the exit popup.
 */
public final class RandomProvider {

    private static final Random RANDOM = new Random();

    private RandomProvider() {}

    public static int nextIndex(int size) {
        return RANDOM.nextInt(size);
    }
}
