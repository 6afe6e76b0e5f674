package net.pelvonex.achievementsplus;

import org.bukkit.Sound;
import org.bukkit.inventory.ItemStack;

/**
 * Reads rewards from config.yml and formats rewards and sounds for /achievements NAME.
 */
public class Util {

    /**
     * @param str a reward as config.yml writes it, "ID:DURABILITY:AMOUNT"
     * @return that stack, so "264:0:5" gives five diamonds
     */
    public static ItemStack parseItemStack(String str) {
        String[] parts = str.split(":");
        return new ItemStack(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[2].trim()),
                Short.parseShort(parts[1].trim()));
    }

    /**
     * @return "AMOUNT x NAME", or "AMOUNT x ID:DURABILITY" where ItemAPI has no name
     */
    public static String format(ItemStack stack) {
        String name = ItemAPI.getForStack(stack);
        if (name == null) name = stack.getTypeId() + ":" + stack.getDurability();
        return stack.getAmount() + " x " + name;
    }

    /**
     * @return the sound's name in words, so LEVEL_UP gives "Level Up"
     */
    public static String format(Sound sound) {
        StringBuilder words = new StringBuilder();
        for (String word : sound.name().split("_")) {
            if (words.length() > 0) words.append(' ');
            words.append(word.charAt(0)).append(word.substring(1).toLowerCase());
        }
        return words.toString();
    }
}
