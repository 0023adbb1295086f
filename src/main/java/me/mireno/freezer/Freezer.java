/*
 * Keeps an in-memory list of player names that the freeze command toggles, and uses event
 * listeners to lock those players in place and block damage to and from them. The command handler
 * adds or removes a target's name in the shared list after permission, argument and bypass checks,
 * while each listener only reads that list. Player messages join the config "prefix" value to
 * another config key, with '&' color codes translated. The listeners act only after onEnable
 * registers this object, and the list is never saved, so it starts empty whenever the plugin
 * object is created.
 */
package me.mireno.freezer;

import java.util.ArrayList;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Freezer extends JavaPlugin implements Listener {
    /**
     * Names are added only when contains reports them absent, so each name appears at most once
     * and a single remove fully unfreezes.
     */
    ArrayList<String> frozen = new ArrayList<>();

    /**
     * Runs at HIGHEST priority and skips already-cancelled events, so it acts on the result of
     * lower-priority listeners; here a player hitting a frozen player is stopped and told via
     * "hitfrozen".
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    public void onEntity(EntityDamageByEntityEvent event) {
        // only player-on-player hits concern frozen victims
        if (event.getDamager() instanceof Player && event.getEntity() instanceof Player) {
            Player player = (Player) event.getEntity();
            Player p = (Player) event.getDamager();
            if (frozen.contains(player.getName())) {
                event.setCancelled(true);
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("prefix") + ChatColor.translateAlternateColorCodes('&', getConfig().getString("hitfrozen"))));
            }
        }
    }

    /**
     * Checks the attacker side of the same event, so a frozen player cannot damage any entity, not
     * only players; if both sides are frozen, whichever handler runs first cancels and
     * ignoreCancelled stops the other, giving one message.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    public void onDamage1(EntityDamageByEntityEvent event) {
        if (event.getDamager() instanceof Player) {
            Player player = (Player) event.getDamager();
            if (frozen.contains(player.getName())) {
                event.setCancelled(true);
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("prefix") + ChatColor.translateAlternateColorCodes('&', getConfig().getString("frozenhit"))));
            }
        }
    }

    /**
     * Covers every damage cause for a frozen player, such as falls or fire, and sends no message.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    public void onEntityDamage(EntityDamageEvent event) {
        if (event.getEntity() instanceof Player) {
            Player player = (Player) event.getEntity();
            if (frozen.contains(player.getName())) {
                event.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        Player p = event.getPlayer();
        if (frozen.contains(p.getName())) {
            // Resetting the destination to the origin undoes the move, including pure head turns,
            // and the "message" text is sent again on every attempt.
            event.setTo(event.getFrom());
            p.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("prefix") + ChatColor.translateAlternateColorCodes('&', getConfig().getString("message"))));
        }
    }

    /**
     * copyDefaults merges the bundled defaults into the loaded config, saveConfig writes any
     * missing keys to disk, and reloadConfig rereads the file.
     */
    public void onEnable() {
        Bukkit.getServer().getPluginManager().registerEvents(this, this);
        this.getConfig().options().copyDefaults(true);
        this.saveConfig();
        this.reloadConfig();
    }

    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        // Console senders are turned away before either command is checked, since both rely on the
        // Player cast below.
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "Only players can use freezer!");
            return true;
        }
        Player player = (Player) sender;
        if (cmd.getName().equalsIgnoreCase("freeze")) {
            if (player.hasPermission("Freeze.allow")) {
                if (args.length == 0) {
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("prefix") + ChatColor.RED + "Please specify a player!"));
                    return true;
                }
                Player target = Bukkit.getServer().getPlayer(args[0]);
                if (target == null) {
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("prefix") + ChatColor.RED + "Could not find player " + args[0] + "!"));
                    return true;
                }
                if (target == sender) {
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("prefix") + ChatColor.RED + "You can't freeze yourself."));
                    return true;
                }
                // The name is removed even when absent, so a frozen player who later gains bypass
                // is released by the next freeze attempt on them.
                if (target.hasPermission("Freeze.bypass")) {
                    frozen.remove(target.getName());
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("prefix") + ChatColor.translateAlternateColorCodes('&', getConfig().getString("bypass"))));
                    return true;
                }
                // Toggle: running /freeze on the same online player twice freezes, then unfreezes.
                if (frozen.contains(target.getName())) {
                    frozen.remove(target.getName());
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("prefix") + ChatColor.GREEN + target.getName() + " has been unfrozen!"));
                    target.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("prefix") + ChatColor.GREEN + "You have been unfrozen by " + sender.getName()));
                } else {
                    frozen.add(target.getName());
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("prefix") + ChatColor.GREEN + target.getName() + " has been frozen!"));
                    target.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("prefix") + ChatColor.GREEN + "You have been frozen by " + sender.getName()));
                }
                return true;
            }
            // Only reached without the permission, because the permitted branch above always
            // returns.
            if (!player.hasPermission("Freeze.allow")) {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("noaccess")));
            }
        }
        if (cmd.getName().equalsIgnoreCase("freezereload")) {
            if (player.hasPermission("Freeze.reload")) {
                this.reloadConfig();
                sender.sendMessage(ChatColor.GREEN + "Freeze Plugin Reloaded");
            }
            if (!player.hasPermission("Freeze.reload")) {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("noaccess")));
            }
        }
        // Returning true on every path means Bukkit never shows the command's usage text.
        return true;
    }

}
