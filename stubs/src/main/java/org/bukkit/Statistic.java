// Stand-in for the Bukkit API: only the statistics that the shipped config.yml and the tests name.
package org.bukkit;

public enum Statistic {
    JUMP, MOB_KILLS, WALK_ONE_CM, DEATHS
}
