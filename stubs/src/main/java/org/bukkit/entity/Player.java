// Stand-in for the Bukkit API's Player: a sender who has joined.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
    public Player(String name, String... permissions) {
        super(name, permissions);
    }
}
