// Stand-in for the Bukkit API's CommandSender, also a mob: it prints each message.
package org.bukkit.command;

import java.util.List;

import net.md_5.bungee.api.ChatColor;

public class CommandSender {
    private final String name;
    private final List<String> permissions;

    public CommandSender(String name, String... permissions) {
        this.name = name;
        this.permissions = List.of(permissions);
    }

    public String getName() {
        return name;
    }

    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    public void sendMessage(String message) {
        System.out.println(name + " < " + ChatColor.stripColor(message));
    }
}
