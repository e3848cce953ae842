/*
 * Holds the running version, the retrieved version and the download address, with an empty form
 * for failed checks.
 */
package org.pririnia.plugin.sdhubpvp.updatechecker;

import org.pririnia.plugin.sdhubpvp.updatechecker.semver.SemVer;

public record CheckerResult(SemVer actualVersion, SemVer retrievedVersion, String downloadUrl) {
    public static CheckerResult empty() {
        return new CheckerResult(SemVer.empty(), SemVer.empty(), "");
    }

    public boolean isEmpty() {
        // A blank download address alone makes the result empty.
        return (this.actualVersion.isEmpty() && this.retrievedVersion().isEmpty()) || this.downloadUrl.isBlank();
    }
}
