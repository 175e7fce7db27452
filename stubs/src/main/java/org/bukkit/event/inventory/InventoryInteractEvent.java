/*
 * Stand-in for the Bukkit API (not the real one): only the members this plug-in and its
 * libraries call, with the real API's kinds and signatures.
 */
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.InventoryView;

public abstract class InventoryInteractEvent extends InventoryEvent implements Cancellable {
    private boolean cancel;

    public InventoryInteractEvent(InventoryView transaction) {
        super(transaction);
    }

    public HumanEntity getWhoClicked() {
        return getView().getPlayer();
    }

    @Override
    public boolean isCancelled() {
        return cancel;
    }

    @Override
    public void setCancelled(boolean toCancel) {
        this.cancel = toCancel;
    }
}
