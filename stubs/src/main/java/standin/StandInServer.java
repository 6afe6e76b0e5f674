// Stand-in for a Minecraft server: it loads the plug-in jars of plugins/, ticks every 50 ms and
// takes console lines (join, quit, op, perm, stat, as, reload, stop, or a command).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.Statistic;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class StandInServer implements Server, PluginManager, BukkitScheduler {

    /** A loaded plug-in, with the file it came from and its plugin.yml. */
    private static class Loaded {
        File file;
        JavaPlugin plugin;
        YamlConfiguration description;
    }

    /** A sync repeating task. */
    private static class Task {
        Runnable runnable;
        long next;
        long period;
    }

    private final File folder;
    private final PrintStream out;
    private final Map<String, StandInPlayer> players = new LinkedHashMap<String, StandInPlayer>();
    private final List<Loaded> plugins = new ArrayList<Loaded>();
    private final List<Listener> listeners = new ArrayList<Listener>();
    private final List<Task> tasks = new ArrayList<Task>();
    private long ticks;

    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            out.println(message);
        }

        public boolean hasPermission(String node) {
            return true;
        }

        public boolean isOp() {
            return true;
        }

        public String getName() {
            return "CONSOLE";
        }
    };

    /**
     * @param folder the server's folder, which holds plugins/
     * @param out where all that players and the console are sent goes
     */
    public StandInServer(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.setServer(this);
    }

    /**
     * Loads the plug-in of a jar, or of a folder laid out as one, and enables it.
     */
    public void load(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[]{file.toURI().toURL()}, getClass().getClassLoader());
        Loaded loaded = new Loaded();
        loaded.file = file;
        loaded.description = new YamlConfiguration();
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            loaded.description.loadFromString(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
        String name = loaded.description.getString("name");
        loaded.plugin = (JavaPlugin) Class.forName(loaded.description.getString("main"), true, loader).newInstance();
        loaded.plugin.init(this, new File(folder, "plugins/" + name), loader);
        plugins.add(loaded);
        out.println("Enabling " + name);
        loaded.plugin.onEnable();
    }

    /**
     * Runs one tick: each task whose time has come.
     */
    public void tick() {
        ticks++;
        for (Task task : new ArrayList<Task>(tasks)) {
            if (ticks >= task.next) {
                task.next += task.period;
                task.runnable.run();
            }
        }
    }

    /**
     * Handles one console line.
     */
    public void handle(String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "join":
                if (players.containsKey(words[1])) return;
                StandInPlayer player = new StandInPlayer(words[1], out);
                players.put(words[1], player);
                callEvent(new PlayerJoinEvent(player));
                break;
            case "quit":
                callEvent(new PlayerQuitEvent(player(words[1])));
                players.remove(words[1]);
                break;
            case "op":
                player(words[1]).op = true;
                break;
            case "perm":
                player(words[1]).permissions.add(words[2]);
                break;
            case "stat":
                player(words[1]).statistics.put(Statistic.valueOf(words[2]), Integer.parseInt(words[3]));
                break;
            case "as":
                dispatch(player(words[1]), line.trim().split("\\s+", 3)[2]);
                break;
            case "reload":
                List<File> files = new ArrayList<File>();
                for (Loaded loaded : plugins) files.add(loaded.file);
                stop();
                for (File file : files) load(file);
                break;
            case "stop":
                stop();
                break;
            default:
                dispatch(console, line.trim());
        }
    }

    /**
     * Disables every plug-in and forgets its listeners and tasks.
     */
    private void stop() {
        for (Loaded loaded : plugins) loaded.plugin.onDisable();
        plugins.clear();
        listeners.clear();
        tasks.clear();
    }

    private StandInPlayer player(String name) {
        StandInPlayer player = players.get(name);
        if (player == null) throw new IllegalArgumentException("No player " + name + " is online");
        return player;
    }

    /**
     * Hands a typed command to the plug-in whose plugin.yml declares it.
     */
    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split("\\s+");
        String label = words[0];
        for (Loaded loaded : plugins) {
            // Only the declared name is matched, and neither aliases nor the command's permission
            // are checked, whereas Bukkit also accepts aliases and tests the permission before
            // running the command.
            ConfigurationSection declared = loaded.description.getConfigurationSection("commands." + label.toLowerCase());
            if (declared == null) continue;
            Command command = new Command(label.toLowerCase(), declared.getString("usage"));
            String[] args = Arrays.copyOfRange(words, 1, words.length);
            if (!loaded.plugin.onCommand(sender, command, label, args) && command.getUsage() != null)
                sender.sendMessage(command.getUsage().replace("<command>", label));
            return;
        }
        sender.sendMessage("Unknown command: " + label);
    }

    private void callEvent(Object event) throws Exception {
        // Only public @EventHandler methods are reached, and an exception from a handler escapes
        // from handle, whereas Bukkit also calls non-public handlers and logs a handler's
        // exception without stopping.
        for (Listener listener : new ArrayList<Listener>(listeners)) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1
                        && method.getParameterTypes()[0].isInstance(event))
                    method.invoke(listener, event);
            }
        }
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return new ArrayList<StandInPlayer>(players.values());
    }

    public PluginManager getPluginManager() {
        return this;
    }

    public BukkitScheduler getScheduler() {
        return this;
    }

    /**
     * The plugin argument is ignored, so stop forgets every listener at once, unlike Bukkit, which
     * keeps listeners per plug-in.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable runnable, long delay, long period) {
        Task task = new Task();
        task.runnable = runnable;
        task.next = ticks + delay;
        task.period = period;
        tasks.add(task);
        // The id is the list size, so it repeats after stop clears the tasks, unlike Bukkit's ids,
        // which differ for each scheduled task.
        return tasks.size();
    }

    /**
     * Starts the server in the working folder; console lines are read on another thread and
     * handled on this one between ticks.
     */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."), System.out);
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars != null) {
            for (File jar : jars) server.load(jar);
        }
        BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
        Thread reader = new Thread(() -> {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            try {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
        reader.setDaemon(true);
        reader.start();
        System.out.println("Done; type join NAME, quit NAME, op NAME, perm NAME NODE, stat NAME STATISTIC VALUE, as NAME COMMAND, reload, stop or a command");
        while (true) {
            long start = System.currentTimeMillis();
            for (String line; (line = lines.poll()) != null; ) {
                if (line.trim().isEmpty()) continue;
                try {
                    server.handle(line);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (line.trim().equals("stop")) return;
            }
            server.tick();
            Thread.sleep(Math.max(0, 50 - (System.currentTimeMillis() - start)));
        }
    }
}
