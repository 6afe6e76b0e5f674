/*
 * Resolves the unlock message fragments: each get call reloads strings.yml from the data folder,
 * reads messages.<constant name> and turns &-codes into colour codes, so edits to the file apply
 * without a restart.
 */
package net.pelvonex.achievementsplus;

import java.io.File;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Strings {

    public enum Message {
        ACHIEVEMENT_UNLOCKED_CHAT_PREFIX,
        ACHIEVEMENT_UNLOCKED_CHAT_SUFFIX,
        ACHIEVEMENT_UNLOCKED_ACTIONBAR_PREFIX,
        ACHIEVEMENT_UNLOCKED_ACTIONBAR_SUFFIX
    }

    /**
     * @param message Enum of the message to retrieve
     * @return requested String
     */
    public static String get(Message message) {
        File file = new File(Achievements.get().getDataFolder(), "strings.yml");
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        return ChatColor.translateAlternateColorCodes('&', config.getString("messages." + message.toString()));
    }
}
