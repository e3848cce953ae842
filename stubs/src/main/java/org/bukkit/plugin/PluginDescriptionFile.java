// Stand-in for the Paper 1.21 server API (no registry serves it): what a plugin's plugin.yml says about it.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
    private final String name;
    private final String version;
    private final String main;
    private final List<String> depend;

    public PluginDescriptionFile(InputStream stream) {
        Map<String, Object> map = new Yaml().load(stream);
        if (map == null || map.get("name") == null || map.get("main") == null) {
            throw new IllegalArgumentException("plugin.yml needs a name and a main class");
        }
        this.name = map.get("name").toString();
        // A missing version gives an empty string in this stub, where Bukkit rejects the
        // plugin.yml.
        this.version = String.valueOf(map.getOrDefault("version", ""));
        this.main = map.get("main").toString();
        this.depend = map.get("depend") instanceof List<?> list ? list.stream().map(String::valueOf).toList() : List.of();
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    public List<String> getDepend() {
        return depend;
    }

    public String getFullName() {
        return name + " v" + version;
    }
}
