/*
 * Tests the Modrinth update checker against a local HTTP server that answers with whatever status
 * and body the test last set through modrinth(). A checker gets that URL either through its
 * constructor or, for the plugin's own checker, by reflection into its apiUrl field. The tests
 * cover version comparison, failures that give an empty result and one logged warning each, and a
 * join notice that depends on a permission and on the update_checker setting. The server is
 * created lazily and stopped after each test.
 */
package org.pririnia.plugin.sdhubpvp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.pririnia.plugin.sdhubpvp.updatechecker.AbstractChecker;
import org.pririnia.plugin.sdhubpvp.updatechecker.impl.ModrinthChecker;
import org.pririnia.plugin.sdhubpvp.updatechecker.semver.SemVer;
import org.pririnia.plugin.sdhubpvp.updatechecker.semver.Version;

import standin.StandInPlayer;

/**
 * Modrinth is out of reach here: a local HTTP server on 127.0.0.1 answers in its place.
 */
class UpdateCheckerTest extends ServerHarness {

    private static final String NOTICE = "SDHubPvP 1.1.0 is out (you run 1.0.0): https://modrinth.com/plugin/sdhubpvp";

    private HttpServer modrinth;
    private int status;
    private String body;

    /**
     * Records the reply for the next request and starts the server only once, on a port the OS
     * picks (port 0). Later calls just swap the reply. Returns a URL on that port in the
     * project-versions path form.
     */
    private String modrinth(int status, String body) throws Exception {
        this.status = status;
        this.body = body;
        if (modrinth == null) {
            modrinth = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            modrinth.createContext("/", exchange -> {
                // Reads the fields, not the method's parameters, so each request gets the latest
                // reply set by modrinth().
                byte[] bytes = this.body.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(this.status, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            });
            modrinth.start();
        }
        return "http://127.0.0.1:" + modrinth.getAddress().getPort() + "/v2/project/sdhubpvp/version";
    }

    @AfterEach
    void stopModrinth() {
        // Runs after each test so the port is freed. JUnit 5 makes a new instance per test by
        // default, so each test starts with its own null server field.
        if (modrinth != null) modrinth.stop(0);
    }

    private JavaPlugin plugin() {
        return (JavaPlugin) server.getPluginManager().getPlugin("SDHubPvP");
    }

    private boolean hasUpdate(String url) {
        return new ModrinthChecker(plugin(), url).hasUpdate();
    }

    @Test
    void aNewerVersionIsAnUpdateAndTheSameOrAnOlderIsNot() throws Exception {
        start();
        // The answer contains 1.1.0 while 1.0.0 runs, so an update is reported and the result
        // records both versions.
        ModrinthChecker checker = new ModrinthChecker(plugin(), modrinth(200, "[{\"version_number\":\"1.1.0\"},{\"version_number\":\"0.9.0\"}]"));
        assertTrue(checker.hasUpdate());
        assertEquals("1.0.0", checker.getCheckerResult().actualVersion().toString());
        assertEquals("1.1.0", checker.getCheckerResult().retrievedVersion().toString());

        // An equal version and an older one both give no update.
        assertFalse(hasUpdate(modrinth(200, "[{\"version_number\":\"1.0.0\"}]")));
        assertFalse(hasUpdate(modrinth(200, "[{\"version_number\":\"0.9.9\"}]")));
    }

    @Test
    void noUsableAnswerGivesAnEmptyResultAndNoUpdate() throws Exception {
        start();
        // A 500 status gives an empty result.
        assertTrue(new ModrinthChecker(plugin(), modrinth(500, "[]")).getCheckerResult().isEmpty());
        // The bad answers are a non-numeric version, an empty array, an object, a non-JSON body,
        // and null. Null stands for a URL on port 1, where no listener is expected, so the
        // connection itself fails.
        for (String answer : new String[]{"[{\"version_number\":\"latest\"}]", "[]", "{}", "not json", null}) {
            String url = answer == null ? "http://127.0.0.1:1/v2" : modrinth(200, answer);
            long warnings = warnings();
            ModrinthChecker checker = new ModrinthChecker(plugin(), url);
            assertTrue(checker.getCheckerResult().isEmpty(), url);
            assertFalse(checker.hasUpdate());
            // The query happens on construction, so right after new the result is already empty
            // and exactly one more warning has been logged.
            assertEquals(warnings + 1, warnings());
        }
    }

    private long warnings() {
        return server.output().stream().filter(l -> l.contains("Could not access the Modrinth API")).count();
    }

    @Test
    void joinShowsTheNoticeToPermittedPlayersWhileTheCheckerIsOn() throws Exception {
        start();
        // Points the plugin's own checker at the local server by reflection, then calls
        // checkerResult() so the join handler sees 1.1.0.
        AbstractChecker checker = (AbstractChecker) field(SDHubPvP.class, "updateChecker").get(plugin());
        field(AbstractChecker.class, "apiUrl").set(checker, modrinth(200, "[{\"version_number\":\"1.1.0\"}]"));
        ((ModrinthChecker) checker).checkerResult();

        // Steve joins with sdhubpvp.notify.updates and gets the notice. Alex joins without it and
        // does not.
        StandInPlayer steve = join("Steve sdhubpvp.notify.updates");
        StandInPlayer alex = join("Alex");
        assertTrue(steve.received().contains(NOTICE));
        assertFalse(alex.received().contains(NOTICE));

        // Turning update_checker off and reloading suppresses the notice even for a player who has
        // the permission.
        edit("config.yml", "update_checker: true", "update_checker: false");
        run("console /sdhubpvp reload");
        assertFalse(join("Bob sdhubpvp.notify.updates").received().contains(NOTICE));
    }

    @Test
    void versionsCompareNumberByNumber() {
        // 1.10.0 beats 1.9.0 because parts compare as numbers, not text. 1.0 is not newer than
        // 1.0.0, and a suffix such as -beta is rejected.
        assertTrue(Version.isNewerThan(Version.of("1.10.0"), Version.of("1.9.0")));
        assertFalse(Version.isNewerThan(Version.of("1.0"), Version.of("1.0.0")));
        assertFalse(Version.isNewerThan(Version.of("1.9.9"), Version.of("2.0.0")));
        assertTrue(SemVer.empty().isEmpty());
        assertThrows(IllegalArgumentException.class, () -> Version.of("1.2-beta"));
    }

    /**
     * getDeclaredField does not search superclasses, so owner must be the class that declares the
     * field.
     */
    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
