/*
 * Fetches the release list from the configured API address. It reads version_number from the first
 * array entry and stores it in checkerResult, together with the plugin's declared version and a
 * fixed download page. A non-200 status, a null parse result or any caught exception leaves an
 * empty result instead; only the exception path logs a warning.
 */
package org.pririnia.plugin.sdhubpvp.updatechecker.impl;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.bukkit.plugin.java.JavaPlugin;
import org.pririnia.plugin.sdhubpvp.updatechecker.AbstractChecker;
import org.pririnia.plugin.sdhubpvp.updatechecker.CheckerResult;
import org.pririnia.plugin.sdhubpvp.updatechecker.semver.Version;

public class ModrinthChecker extends AbstractChecker {
    // Static so it is already set when the super constructor runs checkerResult()
    private static final String DOWNLOAD_URL = "https://modrinth.com/plugin/sdhubpvp";

    public ModrinthChecker(JavaPlugin plugin, String apiUrl) {
        super(plugin, apiUrl);
    }

    @Override
    public void checkerResult() {
        var actualVersion = plugin.getDescription().getVersion();
        var request = HttpRequest.newBuilder()
                .uri(URI.create(this.apiUrl))
                .GET()
                .build();

        // send blocks until the response arrives, and because this runs from the super
        // constructor, building a ModrinthChecker blocks the calling thread for the whole request.
        try (var client = HttpClient.newHttpClient()) {
            var response = client.send(request, HttpResponse.BodyHandlers.ofString());

            if (response.statusCode() != 200) {
                this.checkerResult = CheckerResult.empty();
                return;
            }
            var jsonElement = JsonParser.parseString(response.body());
            if (jsonElement == null) {
                this.checkerResult = CheckerResult.empty();
                return;
            }

            // A body that is not a JSON array fails this cast, and an empty array fails get(0).
            // Both throw RuntimeExceptions, which the catch below turns into an empty result.
            var jsonArray = (JsonArray) jsonElement;
            var jsonObject = jsonArray.get(0).getAsJsonObject();

            // A missing version_number key makes get return null, so the call throws a
            // NullPointerException that the catch below handles.
            var retrievedVersion = jsonObject.get("version_number").getAsString();

            this.checkerResult = new CheckerResult(Version.of(actualVersion), Version.of(retrievedVersion), DOWNLOAD_URL);
        } catch (IOException | InterruptedException | RuntimeException e) {
            this.plugin.getLogger().warning("Could not access the Modrinth API. Skipping...");
            this.checkerResult = CheckerResult.empty();
        }
    }
}
