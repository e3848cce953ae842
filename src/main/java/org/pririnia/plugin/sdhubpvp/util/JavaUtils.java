/*
 * Converts game ticks to a Duration at 50 ms per tick.
 */
package org.pririnia.plugin.sdhubpvp.util;

import java.time.Duration;

public class JavaUtils {
    public static Duration ticksToMillis(int ticks) {
        // The long literal keeps the product in long range, so large tick counts don't overflow
        // int.
        return Duration.ofMillis(ticks * 50L);
    }
}
