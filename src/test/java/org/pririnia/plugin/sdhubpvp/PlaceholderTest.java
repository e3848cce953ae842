/*
 * Reads the kills, deaths, kdr and mode placeholders through PlaceholderAPI before and after the
 * counts change and the mode starts.
 */
package org.pririnia.plugin.sdhubpvp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PlaceholderTest extends ServerHarness {

    @Test
    void placeholdersShowTheRegistryAndTheMode() {
        start();
        join("Steve");
        assertEquals("0 0 0 false", papi("Steve", "%sdhubpvp_kills% %sdhubpvp_deaths% %sdhubpvp_kdr% %sdhubpvp_is_in_mode%"));

        run("console /sdhubpvp set Steve kills 7");
        // With no deaths the ratio equals the kills, 7, and upper-case names still match. Later, 7
        // kills and 2 deaths show as 3, and an unknown name gives Error.
        assertEquals("7", papi("Steve", "%sdhubpvp_KDR%"));
        run("console /sdhubpvp set Steve deaths 2");
        run("hold Steve 4");
        run("use Steve");
        assertEquals("7 2 3 true", papi("Steve", "%sdhubpvp_kills% %sdhubpvp_deaths% %sdhubpvp_kdr% %sdhubpvp_is_in_mode%"));
        assertEquals("Error", papi("Steve", "%sdhubpvp_rank%"));
    }
}
