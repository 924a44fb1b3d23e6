/*
 * Lets a holder of cached memory drop all of it, or trim it by a given level.
 */
package memory;

public interface MemoryTrimmer {
    void clearMemory();

    void trimMemory(int level);
}
