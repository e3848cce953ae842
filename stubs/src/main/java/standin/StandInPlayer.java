// Stand-in server for Paper: a player, who records and prints what reaches them.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.sound.Sound;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import net.kyori.adventure.title.Title;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public final class StandInPlayer implements Player {
    private static final PlainTextComponentSerializer PLAIN = PlainTextComponentSerializer.plainText();

    private final StandInServer server;
    private final String name;
    private final UUID uuid;
    private final PlayerInventory inventory = new PlayerInventory();
    private final List<String> received = new ArrayList<>();
    private volatile Set<String> permissions = Set.of();
    private volatile boolean op;
    private volatile ItemStack cursor;

    StandInPlayer(StandInServer server, String name) {
        this.server = server;
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** Every chat line, title and sound that reached this player, oldest first. */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    private void receive(String entry) {
        synchronized (received) {
            received.add(entry);
        }
        server.print("[" + name + "] " + entry);
    }

    void setPermissions(Collection<String> granted) {
        this.permissions = Set.copyOf(granted);
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /**
     * An operator holds every node in this stub, and anyone else only the nodes given at join;
     * Paper also applies each registered permission's default, so an operator there can lack a
     * node that defaults to false.
     */
    @Override
    public boolean hasPermission(String permission) {
        return op || permissions.contains(permission);
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public ItemStack getItemOnCursor() {
        // As in Paper, an empty cursor holds air, not null.
        return cursor == null ? new ItemStack(Material.AIR, 1) : cursor;
    }

    @Override
    public void setItemOnCursor(ItemStack item) {
        this.cursor = item == null ? null : item.clone();
    }

    /**
     * Only turned into plain text, stored and printed.
     */
    @Override
    public void sendMessage(Component message) {
        receive(PLAIN.serialize(message));
    }

    @Override
    public void showTitle(Title title) {
        receive("title: " + PLAIN.serialize(title.title()) + " | " + PLAIN.serialize(title.subtitle()));
    }

    @Override
    public void playSound(Sound sound) {
        receive("sound: " + sound.name().asString() + " " + sound.volume() + " " + sound.pitch());
    }

    @Override
    public String toString() {
        return "StandInPlayer{" + name + "}";
    }
}
