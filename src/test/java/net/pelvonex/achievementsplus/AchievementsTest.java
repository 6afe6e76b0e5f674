/*
 * Drives the plug-in built into target/classes through a StandInServer and checks the exact lines
 * it prints for a server owner and for players. Each test calls start to enable the plug-in in a
 * fresh temporary folder. It then calls run to type console lines such as join, stat, perm and
 * reload. run empties the shared output buffer first, so each returned string holds only what that
 * call printed. The uuid and user helpers read back the per-player YAML files kept under users/.
 */
package net.pelvonex.achievementsplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

/**
 * The plug-in's jobs, run on the stand-in server as a server owner runs them.
 */
public class AchievementsTest {

    /**
     * Gives each test a new empty root, so config.yml, strings.yml and user files never carry over
     * between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Collects everything the server, the console and players print; run empties it before each
     * batch.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private StandInServer server;
    /**
     * Matches the plug-in's data folder only if its plugin.yml names it AchievementsPlus, because
     * the server makes the data folder plugins/ plus that name.
     */
    private File data;

    /**
     * Enables the plug-in of target/classes on a server in a temporary folder, with
     * test-config.yml as its config.yml when config is true.
     */
    private void start(boolean config) throws Exception {
        data = new File(folder.getRoot(), "plugins/AchievementsPlus");
        data.mkdirs();
        // Left out when config is false, so a test can check that the plug-in saves its own
        // default config.yml.
        if (config) Files.copy(getClass().getResourceAsStream("/test-config.yml"), new File(data, "config.yml").toPath());
        // Autoflush is on, so every println is already in out when run reads it.
        server = new StandInServer(folder.getRoot(), new PrintStream(out, true, "UTF-8"));
        // load opens the target/classes folder as if it were a jar; onEnable runs inside load, so
        // its output lands in out before the first run resets it.
        server.load(new File(Achievements.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
    }

    /**
     * Types the console lines, runs a second of ticks and returns what was printed meanwhile.
     */
    private String run(String... lines) throws Exception {
        out.reset();
        // Every line is handled before any tick, so scheduled tasks see the state left by the
        // whole batch at once.
        for (String line : lines) server.handle(line);
        // The server's main loop makes 20 ticks a second at 50 ms each; 21 calls run each task
        // whose next run falls within 21 ticks of now.
        for (int i = 0; i < 21; i++) server.tick();
        return out.toString("UTF-8");
    }

    /**
     * Makes parent folders, so strings.yml or a user file can be placed before the plug-in creates
     * its own folders.
     */
    private void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void enableSavesDefaultsKeepsEditsAndTracksOnlinePlayers() throws Exception {
        // An empty chat prefix and suffix, written before enable, reduce the unlock chat line to
        // the coloured title alone.
        String strings = "messages: {ACHIEVEMENT_UNLOCKED_CHAT_PREFIX: '', ACHIEVEMENT_UNLOCKED_CHAT_SUFFIX: ''}\n";
        write(new File(folder.getRoot(), "plugins/AchievementsPlus/strings.yml"), strings);
        // No config.yml is copied, so its existence afterwards shows the plug-in saved its
        // default.
        start(false);
        assertTrue(new File(data, "config.yml").exists());
        String list = run("achievements");
        assertTrue(list, list.contains("§a§lFirstJump\n§a§lMonsterHunter\n§c§lTraveller\n"));
        // Steve joins before reload, and the server sends no join event to the re-enabled plug-in,
        // so this unlock shows that it finds players already online.
        assertTrue(run("join Steve", "reload", "stat Steve JUMP 1").contains("Steve chat: §aFirst Jump\n"));
    }

    @Test
    public void unlockGivesEverythingOnce() throws Exception {
        start(true);
        String unlock = run("join Steve", "stat Steve JUMP 10");
        // One statistic change gives, in this order, the chat title and description, the item, the
        // sound and the action bar.
        assertTrue(unlock, unlock.contains("Steve chat: §6§lAchievement unlocked: §r§aOwn§6!\nSteve chat: §7Ten jumps\n"
                + "Steve item: 5 x 264:0\nSteve sound: NOTE_PLING volume 0.5 pitch 2.0\nSteve actionbar: §6Achievement unlocked: §aOwn\n"));
        // A further second of ticks prints nothing, so the reward is not repeated while Steve
        // keeps his 10 jumps.
        assertEquals("", run());
    }

    @Test
    public void thresholdIsInclusiveAndDisabledNeverUnlocks() throws Exception {
        start(true);
        // Nine jumps, one under 10, print nothing, while exactly 10 unlocks, so reaching the value
        // is enough.
        assertEquals("", run("join Steve", "stat Steve JUMP 9"));
        String unlock = run("stat Steve JUMP 10");
        assertTrue(unlock.contains("§aOwn") && unlock.contains("Plain"));
        assertFalse(unlock.contains("Idle"));
    }

    @Test
    public void permissionNodeUnlocks() throws Exception {
        start(true);
        // DEATHS 1 alone prints nothing; Secret unlocks only after the node is granted, on a
        // following tick.
        assertEquals("", run("join Steve", "stat Steve DEATHS 1"));
        assertTrue(run("perm Steve achievementsplus.achievement.Secret").contains("Secret"));
    }

    @Test
    public void everyNodeOrOpPassesAndBothFlagsAreNeeded() throws Exception {
        start(true);
        // A is op, B has achievementsplus.*, C has achievementsplus.achievements.* and D has no
        // node; all four reach DEATHS 1 in the same batch.
        String unlocks = run("join A", "op A", "join B", "perm B achievementsplus.*", "join C",
                "perm C achievementsplus.achievements.*", "join D", "stat A DEATHS 1", "stat B DEATHS 1",
                "stat C DEATHS 1", "stat D DEATHS 1");
        for (String name : new String[]{"A", "B", "C"})
            assertTrue(unlocks, unlocks.contains(name + " chat: §6§lAchievement unlocked: §rSecret"));
        assertFalse(unlocks.contains("D chat"));
        // Edits the file on disk; the enabled plug-in keeps its cached config until reload builds
        // a new instance whose getConfig reads the file again.
        YamlConfiguration config = YamlConfiguration.loadConfiguration(new File(data, "config.yml"));
        config.set("general.usePermissions", false);
        config.save(new File(data, "config.yml"));
        assertTrue(run("reload").contains("D chat: §6§lAchievement unlocked: §rSecret"));
    }

    @Test
    public void ownedAchievementIsKeptAfterItsPermissionIsLost() throws Exception {
        start(true);
        run("join Steve", "op Steve", "stat Steve DEATHS 1");
        run("quit Steve");
        // Rejoining makes a fresh player who is no longer op and has no statistics, so Secret can
        // only come from the saved file.
        run("join Steve");
        run("quit Steve");
        assertEquals(Arrays.asList("Secret"), user("Steve").getStringList("achievements"));
    }

    @Test
    public void progressIsSavedKeepingOtherKeysAndNotAwardedAgain() throws Exception {
        start(true);
        // Puts a key the plug-in does not write under Steve's offline UUID, before he first joins.
        write(new File(data, "users/" + uuid("Steve") + ".yml"), "nick: Stevie\n");
        run("join Steve", "stat Steve JUMP 10");
        run("quit Steve");
        assertEquals(Arrays.asList("Own", "Plain", "Quiet"), user("Steve").getStringList("achievements"));
        assertEquals("Stevie", user("Steve").getString("nick"));
        // After rejoining, 20 jumps print nothing because Own, Plain and Quiet were read back as
        // owned.
        assertEquals("", run("join Steve", "stat Steve JUMP 20"));
        run("stat Steve DEATHS 1", "perm Steve achievementsplus.*");
        // Steve never quits, so Secret reaches the file only through what the plug-in does when it
        // is disabled on stop.
        run("stop");
        assertEquals(Arrays.asList("Own", "Plain", "Quiet", "Secret"), user("Steve").getStringList("achievements"));
    }

    @Test
    public void playerListsWhatThePlayerMaySee() throws Exception {
        start(true);
        run("join Steve", "stat Steve JUMP 10");
        // Without achievementsplus.viewachievements a player gets no output at all, not even a
        // refusal.
        assertEquals("", run("as Steve achievements"));
        assertEquals("Steve chat: §3---= Achievements =---\nSteve chat: §a§lOwn\nSteve chat: §a§lPlain\n"
                + "Steve chat: §a§lQuiet\nSteve chat: §c§lIdle\n", run("perm Steve achievementsplus.viewachievements", "as Steve achievements"));
    }

    @Test
    public void detailsOfOneAchievement() throws Exception {
        start(true);
        // Asking for "own" finds Own, so the name matches in any case; the sound line shows pitch
        // before volume, matching the 2.0 pitch and 0.5 volume heard at unlock.
        assertEquals("§7Achievement Information For: §aOwn\n§7Title: §f Own\n§7Enabled: §f true\n§7Desc: §fTen jumps\n"
                + "§7Reward: §e5 x Diamond\n§7Sound: §eNote Pling§7(2.0, 0.5)\n", run("achievements own"));
        // Secret's reward has no ItemAPI name, so it falls back to ID:DURABILITY.
        assertTrue(run("achievements Secret").contains("§7Reward: §e1 x 3000:7\n"));
        assertEquals("§d[AchievementsPlus] §cAchievement not found\n", run("achievements Nope"));
        // A player asking for one achievement's details gets only the command usage, which the
        // server sends when onCommand returns false.
        assertEquals("Steve chat: /achievements [achievement]\n",
                run("join Steve", "perm Steve achievementsplus.viewachievements", "as Steve achievements Secret"));
    }

    @Test
    public void ownSoundDoesNotLeakIntoTheNextAchievement() throws Exception {
        start(true);
        assertTrue(run("achievements Plain").contains("§7Sound: §eLevel Up§7(1.0, 1.0)"));
        // Quiet sits between two achievements that play Level Up yet shows None, so a sound read
        // for one achievement is not reused for the next.
        assertTrue(run("achievements Quiet").contains("§7Sound: §cNone"));
        assertTrue(run("achievements Idle").contains("§7Sound: §eLevel Up§7(1.0, 1.0)"));
    }

    @Test
    public void editedStringsShowAtTheNextUnlock() throws Exception {
        start(true);
        // Written after enable with no reload, so the new text shows only if strings.yml is read
        // again later; the & codes come out as section-sign codes.
        write(new File(data, "strings.yml"), "messages: {ACHIEVEMENT_UNLOCKED_CHAT_PREFIX: '&bGot ', ACHIEVEMENT_UNLOCKED_CHAT_SUFFIX: '',"
                + " ACHIEVEMENT_UNLOCKED_ACTIONBAR_PREFIX: '', ACHIEVEMENT_UNLOCKED_ACTIONBAR_SUFFIX: '&e!'}\n");
        String unlock = run("join Steve", "stat Steve JUMP 10");
        assertTrue(unlock, unlock.contains("Steve chat: §bGot §aOwn\n") && unlock.contains("Steve actionbar: §aOwn§e!\n"));
    }

    @Test
    public void itemNamesByIdAndDurability() {
        // Names depend on durability as well as id; id 256 with durability 5 has no name.
        assertEquals("Purple Wool", ItemAPI.getForStack(new ItemStack(35, 1, (short) 10)));
        assertNull(ItemAPI.getForStack(new ItemStack(256, 1, (short) 5)));
    }

    private static UUID uuid(String name) {
        // Gives the same offline-mode UUID as the server's player, so a user file can be found or
        // written without a join.
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    private YamlConfiguration user(String name) {
        // A missing file gives an empty configuration, so an absent list reads as empty.
        return YamlConfiguration.loadConfiguration(new File(data, "users/" + uuid(name) + ".yml"));
    }
}
