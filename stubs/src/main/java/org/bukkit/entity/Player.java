// Stand-in for the Bukkit API, written from this project's callers.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.Statistic;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

/**
 * Extends only CommandSender, whereas Bukkit's Player also extends HumanEntity, OfflinePlayer and
 * other interfaces.
 */
public interface Player extends CommandSender {

    UUID getUniqueId();

    PlayerInventory getInventory();

    void updateInventory();

    Location getLocation();

    void playSound(Location location, Sound sound, float volume, float pitch);

    int getStatistic(Statistic statistic);
}
