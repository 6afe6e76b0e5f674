/*
 * Runs the plugin: on enable it loads achievement definitions from config.yml, wraps every online
 * player and each later joiner in an AchievementPlayer, and once a second checks every player
 * against every achievement. Earned lists are written to user files when a player quits and, for
 * everyone still listed, on disable. The instance is kept statically so other classes reach the
 * config and data folder through get().
 */
package net.pelvonex.achievementsplus;

import java.util.ArrayList;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.Statistic;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Achievements extends JavaPlugin implements Listener {

    protected static String prefix = "§d[AchievementsPlus] ";

    /**
     * Definitions built once by loadAchievements; the repeating check, the listing and the lookup
     * by name all iterate this list.
     */
    private ArrayList<CustomAchievement> achievements = new ArrayList<CustomAchievement>();
    /**
     * One wrapper per online player, added on enable and join and removed on quit; the repeating
     * task and getAchievementPlayer search it.
     */
    private ArrayList<AchievementPlayer> players = new ArrayList<AchievementPlayer>();

    public static Logger log = Logger.getLogger("Minecraft");

    private static Achievements instance;

    @Override
    public void onEnable() {
        instance = this;
        // Copies the bundled config.yml and strings.yml into the data folder only when absent, so
        // edited files are kept.
        saveDefaultConfig();
        saveResource("strings.yml", false);
        loadAchievements();
        for (Player player : Bukkit.getOnlinePlayers()) {
            players.add(new AchievementPlayer(player));
        }
        getServer().getPluginManager().registerEvents(this, this);
        // Runs on the main server thread after a 20-tick delay and every 20 ticks after, about
        // once a second at the normal 20 ticks per second.
        getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
            public void run() {
                for (AchievementPlayer player : players) {
                    for (CustomAchievement achievement : achievements) {
                        // check repeats these tests and adds a permission test; it awards once the
                        // player's statistic reaches the value, and the name it adds makes later
                        // passes skip that achievement.
                        if (achievement.isEnabled() && !player.hasAchievement(achievement))
                            player.check(achievement);
                    }
                }
            }
        }, 20L, 20L);
    }

    @Override
    public void onDisable() {
        for (AchievementPlayer player : players) {
            player.destroy();
        }
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
        players.add(new AchievementPlayer(e.getPlayer()));
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent e) {
        AchievementPlayer player = getAchievementPlayer(e.getPlayer());
        if (player == null) return;
        // Saves first, then drops the wrapper so the repeating task stops checking this player.
        player.destroy();
        players.remove(player);
    }

    /**
     * @param player Player to get
     * @return AchievementPlayer instance of player
     */
    public AchievementPlayer getAchievementPlayer(Player player) {
        for (AchievementPlayer achievementPlayer : players) {
            // Matches by player name ignoring case rather than by the Player object; returns the
            // first match, or null when none matches.
            if (achievementPlayer.getPlayer().getName().equalsIgnoreCase(player.getName()))
                return achievementPlayer;
        }
        return null;
    }

    /**
     * Returns the instance of the Achievements class
     *
     * @return instance of Achievements class
     */
    public static Achievements get() {
        return instance;
    }

    /**
     * Loads achievements from config.yml
     */
    private void loadAchievements() {
        // General sound settings stay null and zero unless a general.sound section exists with
        // enabled set to true.
        Sound generalSound = null;
        float generalPitch = 0;
        float generalVolume = 0;
        if (getConfig().get("general.sound") != null) {
            if (getConfig().getBoolean("general.sound.enabled")) {
                generalSound = Sound.valueOf(getConfig().getString("general.sound.name"));
                generalPitch = Float.parseFloat(getConfig().getString("general.sound.pitch"));
                generalVolume = Float.parseFloat(getConfig().getString("general.sound.volume"));
            }
        }
        // A missing key reads as false, which turns permission checks off for every achievement
        // regardless of its own setting.
        boolean usePermissions = getConfig().getBoolean("general.usePermissions");
        // One definition per direct key under achievements; the key becomes the name used in
        // permissions, user files and the command.
        for (String name : getConfig().getConfigurationSection("achievements").getKeys(false)) {
            String title = getConfig().getString("achievements." + name + ".title");
            String message = getConfig().getString("achievements." + name + ".message");
            String statistic = getConfig().getString("achievements." + name +
                    ".statistic");
            // A missing enabled key reads as false, so an achievement must opt in; a missing value
            // reads as 0.
            boolean enabled = getConfig().getBoolean("achievements." + name +
                    ".enabled");
            int value = getConfig().getInt("achievements." + name + ".value");
            String rewardStr = getConfig().getString("achievements." + name +
                    ".reward");
            // Statistic.valueOf needs the exact enum constant name, otherwise it throws
            // IllegalArgumentException.
            CustomAchievement achievement = new CustomAchievement(name, title,
                    message, Statistic.valueOf(statistic), value);
            if (rewardStr != null) {
                achievement.setReward(Util.parseItemStack(rewardStr));
            }
            achievement.setEnabled(enabled);
            // Both switches must be true: general true and achievement true gives checks; general
            // false or a missing per-achievement key gives none.
            achievement.setUsePermissions(usePermissions && getConfig().getBoolean("achievements." + name + ".usePermissions"));

            // Each achievement starts from the general sound; its own section changes only its
            // copy, so the achievements after it still get the general sound.
            Sound sound = generalSound;
            float soundPitch = generalPitch;
            float soundVolume = generalVolume;
            // Cases: no sound section keeps the general sound; enabled true replaces name, pitch
            // and volume; enabled false or missing sets null, silencing this achievement even when
            // a general sound exists.
            if (getConfig().get("achievements." + name + ".sound") != null) {
                if (getConfig().getBoolean("achievements." + name + ".sound.enabled")) {
                    sound = Sound.valueOf(getConfig().getString("achievements." + name + ".sound.name"));
                    soundPitch = Float.parseFloat(getConfig().getString("achievements." + name + ".sound.pitch"));
                    soundVolume = Float.parseFloat(getConfig().getString("achievements." + name + ".sound.volume"));
                } else {
                    sound = null;
                }
            }
            // With a null sound the setters are skipped, so the achievement's sound stays null and
            // pitch and volume stay 0.
            if (sound != null) {
                achievement.setSound(sound);
                achievement.setSoundVolume(soundVolume);
                achievement.setSoundPitch(soundPitch);
            }

            achievements.add(achievement);
        }
    }

    /**
     * Command handling for viewing Achievements
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (cmd.getName().equalsIgnoreCase("achievements")) {
            // With no arguments a player sees only achievements passing hasPermission, green if
            // earned and red if not; the console sees all, green if enabled and red if disabled.
            if (args.length == 0 && (sender.hasPermission("achievementsplus.viewachievements") || sender.isOp() || sender.hasPermission("achievementsplus.*"))) {
                if (sender instanceof Player) {
                    AchievementPlayer aP = getAchievementPlayer((Player) sender);
                    sender.sendMessage(ChatColor.DARK_AQUA + "---= Achievements =---");
                    for (CustomAchievement achievement : achievements) {
                        if (aP.hasPermission(achievement)) {
                            if (aP.hasAchievement(achievement))
                                sender.sendMessage(ChatColor.GREEN + "" + ChatColor.BOLD + achievement.getName());
                            else
                                sender.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + achievement.getName());
                        }
                    }
                }
                else {
                    sender.sendMessage(ChatColor.DARK_AQUA + "---= Achievements =---");
                    for (CustomAchievement achievement : achievements) {
                        if (achievement.isEnabled())
                            sender.sendMessage(ChatColor.GREEN + "" + ChatColor.BOLD + achievement.getName());
                        else
                            sender.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + achievement.getName());
                    }
                }
                return true;
            } else if (sender.hasPermission("achievementsplus.viewachievements") || sender.isOp() || sender.hasPermission("achievementsplus.*")) {
                // The named achievement is looked up ignoring case; if several names match that
                // way, the last one in the list wins.
                CustomAchievement achievement = null;
                for (CustomAchievement a : achievements) {
                    if (a.getName().equalsIgnoreCase(args[0])) achievement = a;
                }
                if (achievement == null) {
                    sender.sendMessage(prefix + "§cAchievement not found");
                    return true;
                }
                if (sender instanceof Player) {
                    AchievementPlayer aP = getAchievementPlayer((Player) sender);
                    // Returning false makes Bukkit show the command's usage message to a player
                    // lacking the achievement's permission.
                    if (!aP.hasPermission(achievement)) return false;
                }

                String title = ChatColor.translateAlternateColorCodes('&', achievement.getTitle());
                String message = ChatColor.translateAlternateColorCodes('&', achievement.getMessage());
                if (achievement.isEnabled())
                    sender.sendMessage("§7Achievement Information For: §a" + achievement.getName());
                else
                    sender.sendMessage("§7Achievement Information For: §c" + achievement.getName());
                // Colour codes are translated and then stripped, so title and description show as
                // plain text.
                sender.sendMessage("§7Title: §f " + ChatColor.stripColor(title));
                sender.sendMessage("§7Enabled: §f " + achievement.isEnabled());
                sender.sendMessage("§7Desc: §f" + ChatColor.stripColor(message));
                if (achievement.getReward() != null)
                    sender.sendMessage("§7Reward: §e" + Util.format(achievement.getReward()));
                else
                    sender.sendMessage("§7Reward: §cNone");
                if (achievement.getSound() != null)
                    sender.sendMessage("§7Sound: §e" + Util.format(achievement.getSound()) + "§7(" + achievement.getSoundPitch() + ", " + achievement.getSoundVolume() + ")");
                else
                    sender.sendMessage("§7Sound: §cNone");
            }
        }
        // Senders without any of the viewing permissions also end here, receiving no message.
        return true;
    }

}
