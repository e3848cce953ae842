/*
 * Static helpers that build SemVer values from strings and test ordering.
 */
package org.pririnia.plugin.sdhubpvp.updatechecker.semver;

public class Version {
    public static SemVer of(String ver) {
        return new SemVer(ver);
    }

    public static boolean isNewerThan(SemVer current, SemVer other) {
        return current.compareTo(other) > 0;
    }
}
