// Stand-in for the Bukkit API's Bukkit and a Minecraft server that plays input lines.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Bukkit {
    private static Bukkit server;
    private final Map<String, Player> players = new HashMap<>();
    private final JavaPlugin plugin;
    private final Set<String> commands;
    private Listener listener;

    public Bukkit() throws Exception {
        server = this;
        Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        commands = ((Map<String, Object>) description.get("commands")).keySet();
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.dataFolder = new File("plugins", (String) description.get("name"));
        plugin.onEnable();
    }

    public static Bukkit getServer() {
        return server;
    }

    public Bukkit getPluginManager() {
        return this;
    }

    /**
     * Keeps only the last listener and ignores the plugin, unlike Bukkit, which registers every
     * listener with its plugin.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        this.listener = listener;
    }

    /**
     * Exact names only here; Bukkit's getPlayer also matches a case-insensitive name prefix.
     */
    public Player getPlayer(String name) {
        return players.get(name);
    }

    /** Plays a line as the README says. */
    public void play(String line) throws Exception {
        String[] words = line.split("\\s+");
        String[] rest = Arrays.copyOfRange(words, 2, words.length);
        if (words[0].equals("join")) {
            players.put(words[1], new Player(words[1], rest));
            return;
        }
        CommandSender sender = entity(words[0]);
        String command = words[1].substring(1);
        switch (words[1]) {
            case "moves" -> move((Player) sender);
            case "falls" -> hurt(new EntityDamageEvent(sender));
            case "hits" -> hurt(new EntityDamageByEntityEvent(sender, entity(words[2])));
            default -> {
                if (commands.contains(command)) {
                    plugin.onCommand(sender, new Command(command), command, rest);
                }
            }
        }
    }

    private CommandSender entity(String name) {
        return players.containsKey(name) ? players.get(name) : new CommandSender(name);
    }

    private void move(Player player) throws Exception {
        Location to = fire(new PlayerMoveEvent(player, new Location(0, 64, 0), new Location(1, 64, 0))).getTo();
        System.out.println(player.getName() + " is at " + to);
    }

    private void hurt(EntityDamageEvent event) throws Exception {
        fire(event);
        System.out.println(event.getEntity().getName() + (event.isCancelled() ? " is not hurt" : " is hurt"));
    }

    /** Hands the event to each handler that takes it; one with ignoreCancelled skips it once cancelled. */
    private <T> T fire(T event) throws Exception {
        // Calls handlers in getMethods order and ignores priority, unlike Bukkit, which runs them
        // in priority order.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler handler = method.getAnnotation(EventHandler.class);
            boolean cancelled = event instanceof EntityDamageEvent damage && damage.isCancelled();
            if (handler != null && method.getParameterTypes()[0].isInstance(event) && !(handler.ignoreCancelled() && cancelled)) {
                method.invoke(listener, event);
            }
        }
        return event;
    }

    public static void main(String[] args) throws Exception {
        Bukkit server = new Bukkit();
        Scanner input = new Scanner(System.in);
        while (input.hasNextLine()) {
            String line = input.nextLine();
            if (!line.isBlank()) {
                server.play(line);
            }
        }
    }
}
