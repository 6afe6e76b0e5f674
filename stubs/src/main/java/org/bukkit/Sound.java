// Stand-in for the Bukkit API: only the sounds that the shipped config.yml and the tests name.
package org.bukkit;

public enum Sound {
    LEVEL_UP, NOTE_PLING
}
