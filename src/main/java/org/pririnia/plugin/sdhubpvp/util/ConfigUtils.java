/*
 * Splits semicolon-separated config strings into fields. Sound strings are lower-cased first;
 * titles keep their case.
 */
package org.pririnia.plugin.sdhubpvp.util;

import java.util.Locale;

public class ConfigUtils {
    public static String[] splitSound(String sound) {
        return sound.toLowerCase(Locale.ROOT).split(";");
    }

    public static String[] splitTitle(String title) {
        return title.split(";");
    }
}
