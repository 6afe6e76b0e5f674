// Stand-in for a player of a Minecraft server: what the player would see or hear goes to the
// server's output, one line each, starting with the player's name.
package standin;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.Statistic;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer implements Player, PlayerInventory {

    private final String name;
    private final PrintStream out;
    boolean op;
    final Set<String> permissions = new HashSet<String>();
    final Map<Statistic, Integer> statistics = new HashMap<Statistic, Integer>();

    StandInPlayer(String name, PrintStream out) {
        this.name = name;
        this.out = out;
    }

    /**
     * Prints one thing that the player is shown, such as "Steve chat: hello".
     */
    public void show(String what, String text) {
        out.println(name + " " + what + ": " + text);
    }

    public void sendMessage(String message) {
        show("chat", message);
    }

    public boolean hasPermission(String node) {
        return op || permissions.contains(node);
    }

    public boolean isOp() {
        return op;
    }

    public String getName() {
        return name;
    }

    /**
     * The offline-mode UUID, the same each time the name joins.
     */
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public PlayerInventory getInventory() {
        return this;
    }

    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        for (ItemStack item : items) {
            show("item", item.getAmount() + " x " + item.getTypeId() + ":" + item.getDurability());
        }
        return new HashMap<Integer, ItemStack>();
    }

    /**
     * There is no client to resend the inventory to.
     */
    public void updateInventory() {
    }

    public Location getLocation() {
        return new Location();
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        show("sound", sound + " volume " + volume + " pitch " + pitch);
    }

    public int getStatistic(Statistic statistic) {
        Integer value = statistics.get(statistic);
        return value == null ? 0 : value;
    }
}
