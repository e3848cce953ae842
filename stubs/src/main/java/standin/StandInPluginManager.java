// Stand-in server for Paper: loads, enables and disables plugins and calls their event handlers.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

final class StandInPluginManager implements PluginManager {
    /** Served by the server itself, so plugins that depend on it load. */
    static final String PLACEHOLDER_API = "PlaceholderAPI";

    private record Registration(Plugin plugin, Listener listener, Method method, Class<?> eventType, EventPriority priority) {
    }

    private final StandInServer server;
    private final File pluginsFolder;
    private final List<JavaPlugin> plugins = new CopyOnWriteArrayList<>();
    private final Set<JavaPlugin> started = new HashSet<>();
    private final List<Registration> registrations = new CopyOnWriteArrayList<>();

    StandInPluginManager(StandInServer server, File pluginsFolder) {
        this.server = server;
        this.pluginsFolder = pluginsFolder;
    }

    List<JavaPlugin> plugins() {
        return List.copyOf(plugins);
    }

    /** Loads every jar of the plugins folder, each plugin after the ones it depends on. */
    void loadJars() {
        File[] jars = pluginsFolder.listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars == null) return;
        Arrays.sort(jars);
        Map<PluginDescriptionFile, ClassLoader> pending = new LinkedHashMap<>();
        for (File jar : jars) {
            try (JarFile file = new JarFile(jar)) {
                ZipEntry entry = file.getEntry("plugin.yml");
                if (entry == null) throw new IOException("no plugin.yml");
                try (InputStream in = file.getInputStream(entry)) {
                    URL url = jar.toURI().toURL();
                    // Each jar gets its own class loader whose parent is the server's, so, unlike
                    // Paper, a plugin cannot load classes from the jar of a plugin it depends on.
                    pending.put(new PluginDescriptionFile(in), new URLClassLoader(new URL[]{url}, StandInServer.class.getClassLoader()));
                }
            } catch (IOException | RuntimeException e) {
                server.log("SEVERE", null, "Could not load " + jar + ": " + e);
            }
        }
        boolean progress = true;
        while (progress) {
            progress = false;
            for (Iterator<Map.Entry<PluginDescriptionFile, ClassLoader>> it = pending.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<PluginDescriptionFile, ClassLoader> entry = it.next();
                if (!entry.getKey().getDepend().stream().allMatch(this::isLoaded)) continue;
                it.remove();
                progress = true;
                try {
                    load(entry.getValue(), entry.getKey());
                } catch (RuntimeException e) {
                    server.log("SEVERE", null, "Could not load " + entry.getKey().getName() + ": " + e);
                    e.printStackTrace();
                }
            }
        }
        pending.keySet().forEach(d -> server.log("SEVERE", null, "Could not load " + d.getName() + ": missing dependency among " + d.getDepend()));
    }

    void load(ClassLoader loader, PluginDescriptionFile description) {
        List<String> missing = description.getDepend().stream().filter(name -> !isLoaded(name)).toList();
        if (!missing.isEmpty()) throw new IllegalStateException(description.getName() + " misses its dependencies " + missing);
        JavaPlugin plugin;
        try {
            Class<?> main = Class.forName(description.getMain(), true, loader);
            plugin = main.asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException("Cannot create the main class of " + description.getName(), e);
        }
        server.log("INFO", description.getName(), "Loading " + description.getFullName());
        plugin.init(server, description, new File(pluginsFolder, description.getName()), loader, server.createLogger(description.getName()));
        plugins.add(plugin);
    }

    private boolean isLoaded(String name) {
        return name.equals(PLACEHOLDER_API) || plugins.stream().anyMatch(p -> p.getName().equals(name));
    }

    /** Enables each plugin not started before; returns those that are enabled afterwards. */
    List<JavaPlugin> enableAll() {
        List<JavaPlugin> enabled = new ArrayList<>();
        for (JavaPlugin plugin : plugins) {
            if (!started.add(plugin)) continue;
            server.log("INFO", plugin.getName(), "Enabling " + plugin.getDescription().getFullName());
            plugin.setEnabled(true);
            try {
                plugin.onEnable();
            } catch (Throwable e) {
                server.log("SEVERE", null, "Error occurred while enabling " + plugin.getDescription().getFullName() + ": " + e);
                e.printStackTrace();
                disablePlugin(plugin);
            }
            if (plugin.isEnabled()) enabled.add(plugin);
        }
        return enabled;
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
        // Only public methods, inherited ones included, are found here; Bukkit also finds the
        // listener class's own non-public handlers.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            if (handler == null || method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) continue;
            method.setAccessible(true);
            registrations.add(new Registration(plugin, listener, method, method.getParameterTypes()[0], handler.priority()));
        }
    }

    @Override
    public void callEvent(Event event) {
        List<Registration> handlers = registrations.stream()
                .filter(r -> r.eventType().isInstance(event))
                .sorted(Comparator.comparing(Registration::priority))
                .toList();
        for (Registration r : handlers) {
            // Every registered handler runs even after the event was cancelled, since
            // ignoreCancelled is never read; Bukkit skips handlers that ask to ignore cancelled
            // events.
            if (!r.plugin().isEnabled()) continue;
            try {
                r.method().invoke(r.listener(), event);
            } catch (InvocationTargetException e) {
                server.log("SEVERE", null, "Could not pass event " + event.getEventName() + " to " + r.plugin().getName() + ": " + e.getCause());
                e.getCause().printStackTrace();
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        if (!(plugin instanceof JavaPlugin javaPlugin) || !javaPlugin.isEnabled()) return;
        server.log("INFO", plugin.getName(), "Disabling " + plugin.getDescription().getFullName());
        javaPlugin.setEnabled(false);
        try {
            javaPlugin.onDisable();
        } catch (Throwable e) {
            server.log("SEVERE", null, "Error occurred while disabling " + plugin.getDescription().getFullName() + ": " + e);
            e.printStackTrace();
        }
        server.forget(plugin);
        registrations.removeIf(r -> r.plugin() == plugin);
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.stream().filter(p -> p.getName().equals(name)).findFirst().orElse(null);
    }

    @Override
    public boolean isPluginEnabled(String name) {
        // PlaceholderAPI counts as loaded and enabled in this stub, while getPlugin still gives
        // null for it.
        return name.equals(PLACEHOLDER_API) || plugins.stream().anyMatch(p -> p.getName().equals(name) && p.isEnabled());
    }
}
