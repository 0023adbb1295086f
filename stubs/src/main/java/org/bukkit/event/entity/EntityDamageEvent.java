// Stand-in for the Bukkit API's EntityDamageEvent.
package org.bukkit.event.entity;

import org.bukkit.command.CommandSender;

/**
 * Unlike Bukkit's event, holds no cause or damage amount.
 */
public class EntityDamageEvent {
    private final CommandSender entity;
    private boolean cancelled;

    public EntityDamageEvent(CommandSender entity) {
        this.entity = entity;
    }

    public CommandSender getEntity() {
        return entity;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
