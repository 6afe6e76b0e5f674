// Stand-in for the Bukkit API, written from this project's callers.
package org.bukkit.inventory;

import java.util.HashMap;

public interface PlayerInventory {

    /**
     * @return the stacks that did not fit, by argument index
     */
    HashMap<Integer, ItemStack> addItem(ItemStack... items);
}
