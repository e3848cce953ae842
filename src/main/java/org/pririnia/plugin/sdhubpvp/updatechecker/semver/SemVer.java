/*
 * Holds a dotted version number and orders versions by comparing their numbers position by
 * position, treating any missing position as 0. The public constructor parses the text and refuses
 * anything but digits joined by dots, while the private one builds the shared empty instance,
 * which has no numbers.
 */
package org.pririnia.plugin.sdhubpvp.updatechecker.semver;

import java.util.Arrays;

/**
 * A version such as 1.2.0, compared number by number: 1.10.0 is newer than 1.9.0, and a missing
 * number counts as 0.
 */
public class SemVer implements Comparable<SemVer> {
    /**
     * This instance compares equal to 0, 0.0 and any other all-zero version, because every part it
     * lacks reads as 0.
     */
    private static final SemVer EMPTY = new SemVer("", new int[0]);

    private final String text;
    private final int[] numbers;

    /**
     * @throws IllegalArgumentException when the text is not numbers separated by dots.
     */
    public SemVer(String text) {
        this(text, parse(text));
    }

    private SemVer(String text, int[] numbers) {
        this.text = text;
        this.numbers = numbers;
    }

    public static SemVer empty() {
        return EMPTY;
    }

    public boolean isEmpty() {
        return numbers.length == 0;
    }

    @Override
    public int compareTo(SemVer other) {
        for (int i = 0; i < Math.max(numbers.length, other.numbers.length); i++) {
            int result = Integer.compare(part(i), other.part(i));
            if (result != 0) return result;
        }
        return 0;
    }

    @Override
    public String toString() {
        return text;
    }

    private int part(int index) {
        return index < numbers.length ? numbers[index] : 0;
    }

    private static int[] parse(String text) {
        // A number too large for an int passes the pattern, but Integer.parseInt then throws
        // NumberFormatException, which is itself an IllegalArgumentException.
        if (text == null || !text.matches("\\d+(\\.\\d+)*")) {
            throw new IllegalArgumentException("Not a version: " + text);
        }
        return Arrays.stream(text.split("\\.")).mapToInt(Integer::parseInt).toArray();
    }
}
