// Stand-in for the Bukkit API's EntityDamageByEntityEvent.
package org.bukkit.event.entity;

import org.bukkit.command.CommandSender;

public class EntityDamageByEntityEvent extends EntityDamageEvent {
    private final CommandSender damager;

    /**
     * Takes no cause or damage, unlike Bukkit's constructor.
     */
    public EntityDamageByEntityEvent(CommandSender damager, CommandSender entity) {
        super(entity);
        this.damager = damager;
    }

    public CommandSender getDamager() {
        return damager;
    }
}
