// Stand-in for the Bukkit API, written from this project's callers.
package org.bukkit.inventory;

/**
 * An amount of one item, by numeric type id and durability.
 */
public class ItemStack {

    private final int typeId;
    private final int amount;
    private final short durability;

    public ItemStack(int typeId, int amount, short durability) {
        this.typeId = typeId;
        this.amount = amount;
        this.durability = durability;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getAmount() {
        return amount;
    }

    public short getDurability() {
        return durability;
    }
}
