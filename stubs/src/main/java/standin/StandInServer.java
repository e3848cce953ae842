// Stand-in server for Paper: no world, no network; plugins, players, events, commands and ticks, driven by console lines.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import com.destroystokyo.paper.event.player.PlayerPostRespawnEvent;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.plugin.lifecycle.event.registrar.RegistrarEvent;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;
import io.papermc.paper.threadedregions.scheduler.AsyncScheduler;
import me.clip.placeholderapi.PlaceholderAPI;
import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.damage.DamageSource;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemDamageEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public final class StandInServer implements Server {
    static final String USAGE = "usage: join <name> [permission ...] | quit <name> | op <name> | <name|console> /<command>"
            + " | tab <name|console> /<partial command> | use <name> | hold <name> <0-8> | hit <attacker> <victim>"
            + " | shoot <shooter> <victim> | kill <killer> <victim> | die <name> | drop|click|drag|damageitem <name> <slot> | inv <name>"
            + " | papi <name> <text> | tick <n> | stop";
    private static final PlainTextComponentSerializer PLAIN = PlainTextComponentSerializer.plainText();
    private static final String END_OF_INPUT = new String("end of input");

    private final List<String> output = new ArrayList<>();
    private final Map<String, StandInPlayer> online = new LinkedHashMap<>();
    private final Map<String, StandInPlayer> known = new HashMap<>();
    private final Map<Plugin, List<String>> commandOwners = new HashMap<>();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final StandInScheduler scheduler = new StandInScheduler(this);
    private final StandInPluginManager pluginManager;
    private final CommandSender console = new Console();

    /** A problem with a console line, printed instead of run. */
    private static final class LineException extends RuntimeException {
        LineException(String message) {
            super(message, null, false, false);
        }
    }

    private record Source(CommandSender getSender, Entity getExecutor) implements CommandSourceStack {
    }

    private record DroppedItem(UUID getUniqueId, ItemStack getItemStack) implements Item {
    }

    private record Arrow(UUID getUniqueId) implements Entity {
    }

    private final class Console implements CommandSender {
        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String permission) {
            // Every node is granted here, while Paper's console, as an operator, still lacks nodes
            // whose registered default is false.
            return true;
        }

        @Override
        public void sendMessage(Component message) {
            print("[console] " + PLAIN.serialize(message));
        }
    }

    public StandInServer(File folder) {
        File plugins = new File(folder, "plugins");
        plugins.mkdirs();
        this.pluginManager = new StandInPluginManager(this, plugins);
        Bukkit.setServer(this);
    }

    // ---- plugins

    public void loadPlugins() {
        pluginManager.loadJars();
    }

    public void loadPlugin(ClassLoader loader) {
        URL url = loader.getResource("plugin.yml");
        if (url == null) throw new IllegalArgumentException("No plugin.yml on the given class loader");
        try (InputStream in = url.openStream()) {
            pluginManager.load(loader, new PluginDescriptionFile(in));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + url, e);
        }
    }

    public void enablePlugins() {
        for (JavaPlugin plugin : pluginManager.enableAll()) {
            RegistrarEvent<Commands> event = () -> node -> {
                // Only the bare name is added here; Paper also registers each plugin command under
                // the plugin's namespace.
                dispatcher.getRoot().addChild(node);
                commandOwners.computeIfAbsent(plugin, p -> new ArrayList<>()).add(node.getName());
            };
            try {
                plugin.getLifecycleManager().fire(LifecycleEvents.COMMANDS, event);
            } catch (RuntimeException e) {
                log("SEVERE", plugin.getName(), "Registering commands failed: " + e);
                e.printStackTrace();
            }
        }
    }

    public void stop() {
        List<JavaPlugin> plugins = new ArrayList<>(pluginManager.plugins());
        Collections.reverse(plugins);
        plugins.forEach(pluginManager::disablePlugin);
    }

    /** Drops a disabled plugin's tasks and commands. */
    void forget(Plugin plugin) {
        scheduler.cancelTasks(plugin);
        List<String> names = commandOwners.remove(plugin);
        if (names != null) names.forEach(dispatcher.getRoot()::removeChild);
    }

    // ---- output

    void print(String line) {
        synchronized (output) {
            output.add(line);
            System.out.println(line);
        }
    }

    void log(String level, String source, String message) {
        String prefix = "[" + level + "] " + (source == null ? "" : "[" + source + "] ");
        message.lines().forEach(line -> print(prefix + line));
    }

    Logger createLogger(String pluginName) {
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                if (!isLoggable(record)) return;
                log(record.getLevel().getName(), pluginName, new SimpleFormatter().formatMessage(record));
                if (record.getThrown() != null) record.getThrown().printStackTrace();
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return logger;
    }

    public List<String> output() {
        synchronized (output) {
            return new ArrayList<>(output);
        }
    }

    public void awaitOutput(String fragment) {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (output().stream().noneMatch(line -> line.contains(fragment))) {
            if (System.nanoTime() > deadline) throw new IllegalStateException("No output containing '" + fragment + "' within 10 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw new IllegalStateException("Interrupted while waiting for '" + fragment + "'", e);
            }
        }
    }

    // ---- ticks and console lines

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
        }
    }

    public StandInPlayer player(String name) {
        synchronized (online) {
            return online.get(name.toLowerCase(Locale.ROOT));
        }
    }

    public List<String> run(String line) {
        int start;
        synchronized (output) {
            start = output.size();
        }
        try {
            execute(line.stripLeading());
        } catch (LineException e) {
            print(e.getMessage());
        } catch (RuntimeException e) {
            print("error: " + e);
            e.printStackTrace();
        }
        synchronized (output) {
            return new ArrayList<>(output.subList(start, output.size()));
        }
    }

    private void execute(String line) {
        if (line.isBlank()) return;
        String[] words = line.strip().split("\\s+");
        String[] head = line.split(" ", 2);
        if (head.length == 2 && head[1].startsWith("/")) {
            command(head[0], head[1].substring(1).strip());
            return;
        }
        switch (words[0]) {
            case "join" -> join(arg(words, 1), Arrays.asList(words).subList(2, words.length));
            case "quit" -> quit(online(words, 1));
            case "op" -> {
                StandInPlayer player = online(words, 1);
                player.setOp(true);
                print("Made " + player.getName() + " a server operator");
            }
            case "tab" -> {
                String[] parts = line.split(" ", 3);
                if (parts.length < 3 || !parts[2].startsWith("/")) throw new LineException(USAGE);
                List<String> suggestions = dispatcher.suggest(parts[2].substring(1), source(parts[1]));
                print(("suggestions: " + String.join(", ", suggestions)).strip());
            }
            case "use" -> {
                StandInPlayer player = online(words, 1);
                PlayerInventory inventory = player.getInventory();
                fire(new PlayerInteractEvent(player, inventory.getItem(inventory.getHeldItemSlot())));
            }
            case "hold" -> {
                StandInPlayer player = online(words, 1);
                int slot = slot(words, 9);
                int previous = player.getInventory().getHeldItemSlot();
                if (!fire(new PlayerItemHeldEvent(player, previous, slot))) player.getInventory().setHeldItemSlot(slot);
            }
            case "hit" -> {
                StandInPlayer attacker = online(words, 1);
                StandInPlayer victim = online(words, 2);
                // Only the event fires and a line is printed; no health changes, unlike a hit in
                // Paper.
                if (!fire(new EntityDamageByEntityEvent(attacker, victim, new DamageSource(attacker)))) print("hit " + attacker.getName() + " -> " + victim.getName());
            }
            case "shoot" -> {
                StandInPlayer shooter = online(words, 1);
                StandInPlayer victim = online(words, 2);
                Entity arrow = new Arrow(UUID.randomUUID());
                if (!fire(new EntityDamageByEntityEvent(arrow, victim, new DamageSource(shooter)))) print("arrow of " + shooter.getName() + " -> " + victim.getName());
            }
            case "kill" -> die(online(words, 2), online(words, 1));
            case "die" -> die(online(words, 1), null);
            case "drop" -> {
                StandInPlayer player = online(words, 1);
                int slot = slot(words, PlayerInventory.SIZE);
                Item drop = new DroppedItem(UUID.randomUUID(), stackIn(player, slot));
                if (!fire(new PlayerDropItemEvent(player, drop))) player.getInventory().setItem(slot, null);
            }
            case "click" -> {
                StandInPlayer player = online(words, 1);
                fire(new InventoryClickEvent(player, player.getInventory().getItem(slot(words, PlayerInventory.SIZE))));
            }
            case "drag" -> {
                StandInPlayer player = online(words, 1);
                fire(new InventoryDragEvent(player, stackIn(player, slot(words, PlayerInventory.SIZE))));
            }
            case "damageitem" -> {
                StandInPlayer player = online(words, 1);
                fire(new PlayerItemDamageEvent(player, stackIn(player, slot(words, PlayerInventory.SIZE))));
            }
            case "inv" -> printInventory(online(words, 1));
            case "papi" -> {
                String[] parts = line.split(" ", 3);
                if (parts.length < 3) throw new LineException(USAGE);
                print(PlaceholderAPI.setPlaceholders(online(parts, 1), parts[2]));
            }
            case "tick" -> {
                try {
                    tick(Integer.parseInt(arg(words, 1)));
                } catch (NumberFormatException e) {
                    throw new LineException(USAGE);
                }
            }
            case "stop" -> stop();
            default -> throw new LineException(USAGE);
        }
    }

    private static String arg(String[] words, int index) {
        if (words.length <= index) throw new LineException(USAGE);
        return words[index];
    }

    private StandInPlayer online(String[] words, int index) {
        StandInPlayer player = player(arg(words, index));
        if (player == null) throw new LineException("no player named " + words[index] + " is online");
        return player;
    }

    private static int slot(String[] words, int size) {
        try {
            int slot = Integer.parseInt(arg(words, 2));
            if (slot >= 0 && slot < size) return slot;
        } catch (NumberFormatException ignored) {
            // Reported below.
        }
        throw new LineException("the slot must be a number from 0 to " + (size - 1));
    }

    private static ItemStack stackIn(StandInPlayer player, int slot) {
        ItemStack stack = player.getInventory().getItem(slot);
        if (stack == null) throw new LineException("slot " + slot + " of " + player.getName() + " is empty");
        return stack;
    }

    private CommandSourceStack source(String senderName) {
        if (senderName.equalsIgnoreCase("console")) return new Source(console, null);
        StandInPlayer player = online(new String[]{senderName}, 0);
        return new Source(player, player);
    }

    /** Fires the event to the plugins; true (and printed) when one cancelled it. */
    private boolean fire(Event event) {
        pluginManager.callEvent(event);
        boolean cancelled = event instanceof Cancellable cancellable && cancellable.isCancelled();
        if (cancelled) print(event.getEventName() + " cancelled");
        return cancelled;
    }

    private void join(String name, List<String> permissions) {
        StandInPlayer player;
        synchronized (online) {
            String key = name.toLowerCase(Locale.ROOT);
            if (online.containsKey(key)) throw new LineException(name + " is already online");
            player = known.computeIfAbsent(key, k -> new StandInPlayer(this, name));
            player.setPermissions(permissions);
            online.put(key, player);
        }
        fire(new PlayerJoinEvent(player));
        // A fixed line is printed here; Paper broadcasts the join message the event ends with.
        print(player.getName() + " joined the game");
    }

    private void quit(StandInPlayer player) {
        fire(new PlayerQuitEvent(player));
        synchronized (online) {
            online.remove(player.getName().toLowerCase(Locale.ROOT));
        }
        // A fixed line, as on join; Paper uses the event's quit message.
        print(player.getName() + " left the game");
    }

    private void command(String senderName, String commandLine) {
        CommandSourceStack source = source(senderName);
        if (source.getSender() instanceof Player player) {
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, "/" + commandLine);
            if (fire(event)) return;
            commandLine = event.getMessage().substring(1);
        }
        try {
            dispatcher.execute(commandLine, source);
        } catch (CommandSyntaxException e) {
            source.getSender().sendMessage(Component.text(e.getMessage()));
        } catch (RuntimeException e) {
            log("SEVERE", null, "Command /" + commandLine + " failed: " + e);
            e.printStackTrace();
            source.getSender().sendMessage(Component.text("An internal error occurred while attempting to perform this command"));
        }
    }

    private void die(StandInPlayer victim, StandInPlayer killer) {
        List<ItemStack> drops = new ArrayList<>();
        for (ItemStack stack : victim.getInventory().getContents()) {
            if (stack != null) drops.add(stack);
        }
        String message = killer == null ? victim.getName() + " died" : victim.getName() + " was slain by " + killer.getName();
        PlayerDeathEvent event = new PlayerDeathEvent(victim, new DamageSource(killer), drops, Component.text(message));
        fire(event);
        // The drops list, even if handlers change it, is not spawned anywhere; Paper drops those
        // items in the world.
        if (!event.getKeepInventory()) victim.getInventory().clear();
        if (event.deathMessage() != null) sendMessage(event.deathMessage());
        // Respawn follows at once, with no PlayerRespawnEvent first, where Paper waits for the
        // player to respawn and fires PlayerRespawnEvent before this one.
        fire(new PlayerPostRespawnEvent(victim));
    }

    private void printInventory(StandInPlayer player) {
        for (int slot = 0; slot < PlayerInventory.SIZE; slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (stack == null) continue;
            StringBuilder line = new StringBuilder("slot " + slot + ": " + stack.getType() + " x" + stack.getAmount());
            ItemMeta meta = stack.getItemMeta();
            if (meta.customName() != null) line.append(" name=\"").append(PLAIN.serialize(meta.customName())).append('"');
            if (meta.lore() != null) line.append(" lore=").append(meta.lore().stream().map(PLAIN::serialize).toList());
            if (!meta.getEnchants().isEmpty()) {
                line.append(" enchantments=").append(meta.getEnchants().entrySet().stream()
                        .map(e -> e.getKey().getKey().asString() + " " + e.getValue()).sorted().toList());
            }
            if (!meta.getItemFlags().isEmpty()) line.append(" flags=").append(meta.getItemFlags());
            PersistentDataContainer data = meta.getPersistentDataContainer();
            if (!data.isEmpty()) {
                line.append(" data=").append(data.getKeys().stream()
                        .map(key -> key.asString() + "=" + data.get(key, PersistentDataType.STRING)).sorted().toList());
            }
            print(line.toString());
        }
    }

    // ---- org.bukkit.Server

    @Override
    public Iterable<? extends Audience> audiences() {
        List<Audience> audiences = new ArrayList<>(getOnlinePlayers());
        audiences.add(console);
        return audiences;
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public AsyncScheduler getAsyncScheduler() {
        return scheduler;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        synchronized (online) {
            return List.copyOf(online.values());
        }
    }

    /**
     * An exact, case-insensitive match only; Bukkit's getPlayer also accepts the start of a name
     * and picks the closest online player.
     */
    @Override
    public Player getPlayer(String name) {
        return player(name);
    }

    @Override
    public String getName() {
        return "StandInServer";
    }

    /**
     * A fixed text, not a real build.
     */
    @Override
    public String getVersion() {
        return "1.21-standin (MC: 1.21)";
    }

    /**
     * Always false here, where Paper reads its online-mode setting.
     */
    @Override
    public boolean getOnlineMode() {
        return false;
    }

    // ---- the program

    public static void main(String[] args) throws InterruptedException {
        StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "."));
        server.loadPlugins();
        server.enablePlugins();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (IOException e) {
                System.err.println("Console input failed: " + e);
            }
            lines.add(END_OF_INPUT);
        }, "console-reader");
        reader.setDaemon(true);
        reader.start();
        long nextTick = System.nanoTime();
        while (true) {
            // 20 ticks a second, with at most one console line between two ticks, as typed lines
            // would come.
            nextTick = Math.max(nextTick + TimeUnit.MILLISECONDS.toNanos(50), System.nanoTime());
            String line = lines.poll(Math.max(0, nextTick - System.nanoTime()), TimeUnit.NANOSECONDS);
            if (line == END_OF_INPUT || line != null && line.strip().equals("stop")) {
                server.stop();
                System.exit(0);
            }
            if (line != null) server.run(line);
            TimeUnit.NANOSECONDS.sleep(nextTick - System.nanoTime());
            server.tick(1);
        }
    }
}
