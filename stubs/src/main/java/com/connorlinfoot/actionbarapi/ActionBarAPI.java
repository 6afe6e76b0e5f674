// Stand-in for the ActionBarAPI plug-in: its one called member, on the stand-in server.
package com.connorlinfoot.actionbarapi;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

import standin.StandInPlayer;

public class ActionBarAPI {

    /**
     * Shows message on the player's action bar; the stand-in prints it once, whatever the duration.
     */
    public static void sendActionBar(Plugin plugin, Player player, String message, int duration) {
        ((StandInPlayer) player).show("actionbar", message);
    }
}
