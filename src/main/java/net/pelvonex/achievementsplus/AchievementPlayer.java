package net.pelvonex.achievementsplus;

import com.connorlinfoot.actionbarapi.ActionBarAPI;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Holds one online player's unlocked achievement names. They are loaded from users/<uuid>.yml when
 * the object is created and written back by destroy().
 */
public class AchievementPlayer {

    private List<String> achievements = new ArrayList<String>();
    private Player player;

    public AchievementPlayer(Player player) {
        this.player = player;
        File file = new File(Achievements.get().getDataFolder(), "/users/" + player.getUniqueId() + ".yml");
        // A player with no user file yet starts with an empty list.
        if (!file.exists()) return;
        FileConfiguration data = YamlConfiguration.loadConfiguration(file);
        for (String achievement : data.getStringList("achievements")) {
            achievements.add(achievement);
        }
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * Returns the live list, so a caller's changes are what destroy() saves.
     */
    public List<String> getAchievements() {
        return achievements;
    }

    public boolean hasAchievement(CustomAchievement achievement) {
        return achievements.contains(achievement.getName());
    }

    /**
     * Awards a specific achievement to the player
     *
     * @param achievement achievement being added
     */
    public void addAchievement(CustomAchievement achievement) {
        // Permission is checked again here because this method can be called directly, not only
        // through check().
        if (!hasPermission(achievement)) return;
        String title = ChatColor.translateAlternateColorCodes('&', achievement.getTitle());
        String message = ChatColor.translateAlternateColorCodes('&', achievement.getMessage());

        player.sendMessage(Strings.get(Strings.Message.ACHIEVEMENT_UNLOCKED_CHAT_PREFIX) + title + Strings.get(Strings.Message.ACHIEVEMENT_UNLOCKED_CHAT_SUFFIX));
        player.sendMessage(message);

        if (achievement.getReward() != null) {
            player.getInventory().addItem(achievement.getReward());
            player.updateInventory();
        }

        if (achievement.getSound() != null)
            player.playSound(player.getLocation(), achievement.getSound(), achievement.getSoundVolume(), achievement.getSoundPitch());

        // If showing actionbar text, send.
        if (Achievements.get().getConfig().getBoolean("general.useactionbar"))
            ActionBarAPI.sendActionBar(Achievements.get(), player, Strings.get(Strings.Message.ACHIEVEMENT_UNLOCKED_ACTIONBAR_PREFIX) + title + Strings.get(Strings.Message.ACHIEVEMENT_UNLOCKED_ACTIONBAR_SUFFIX), 1000);

        // The name, not the title, is recorded. Adding it is what stops check() from awarding the
        // achievement again on the next one-second pass.
        achievements.add(achievement.getName());
    }

    /**
     * If permissions are to be used, checks to see if the player has the permission for the achievement provided.
     * <p/>
     * The permission that's checked for it in the format: achievementsplus.achievement.(achievement name)
     *
     * @param achievement achievement to check permission against
     * @return true if permissions aren't used or if they are and player has them
     */
    public boolean hasPermission(CustomAchievement achievement) {
        if (achievement.usePermissions()) {
            if (player.isOp() || player.hasPermission("achievementsplus.achievement." + achievement.getName()) || player.hasPermission("achievementsplus.*") || player.hasPermission("achievementsplus.achievements.*"))
                return true;
            return false;
        } else {
            return true;
        }
    }

    /**
     * Checks to see if the player has met the requirements
     * of the achievement provided, then adds to achievement list if so.
     *
     * @param achievement achievement to be checked
     */
    public void check(CustomAchievement achievement) {
        // Owned achievements are skipped before the permission test, so a player who later loses
        // permission keeps what they earned.
        if (hasAchievement(achievement)) return;
        if (!achievement.isEnabled() || !hasPermission(achievement)) return;
        // The threshold is inclusive: with a value of 10, a statistic reading of exactly 10
        // unlocks it.
        if (player.getStatistic(achievement.getStatistic()) >= achievement.getValue())
            addAchievement(achievement);
    }

    /**
     * Saves the player's achievements to their user file
     */
    public void destroy() {
        File file = new File(Achievements.get().getDataFolder(), "/users/" + player.getUniqueId() + ".yml");
        // The existing file is loaded first so only the achievements key is replaced and any other
        // keys in it survive the save.
        FileConfiguration data = YamlConfiguration.loadConfiguration(file);

        data.set("achievements", achievements);
        try {
            data.save(file);
        } catch (IOException e) {
            Achievements.log.severe("Error occurred while saving " + player.getName() + "'s Achievements");
            e.printStackTrace();
        }
    }
}
