/*
 * Holds one achievement definition built by loadAchievements: the name, texts, statistic and
 * threshold are fixed in the constructor, while reward, enabled state, sound and permission use
 * are set afterwards through setters.
 */
package net.pelvonex.achievementsplus;

import org.bukkit.Sound;
import org.bukkit.Statistic;
import org.bukkit.inventory.ItemStack;

public class CustomAchievement {

    private String name;
    private String title;
    private String message;
    private Statistic statistic;
    /**
     * Threshold: check awards the achievement once the player's statistic is greater than or equal
     * to this.
     */
    private int value;
    /**
     * Null means no item is given and the command shows no reward.
     */
    private ItemStack reward = null;
    /**
     * Starts true, but loadAchievements overwrites it from config.
     */
    private boolean enabled = true;
    private Sound sound;
    /**
     * Stay 0 unless a sound is set; they are only read when sound is non-null.
     */
    private float soundVolume;
    private float soundPitch;
    /**
     * False means hasPermission lets every player through.
     */
    private boolean usePermissions = false;

    public CustomAchievement(String name, String title, String message, Statistic statistic, int value) {
        this.name = name;
        this.title = title;
        this.message = message;
        this.statistic = statistic;
        this.value = value;
    }

    public boolean usePermissions() {
        return this.usePermissions;
    }

    public void setUsePermissions(boolean usePermissions){
        this.usePermissions = usePermissions;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public Statistic getStatistic() {
        return statistic;
    }

    public int getValue() {
        return value;
    }

    public ItemStack getReward() {
        return reward;
    }

    public void setReward(ItemStack reward) {
        this.reward = reward;
    }

    public void setEnabled(boolean enabled){
        this.enabled = enabled;
    }
    public boolean isEnabled(){
        return enabled;
    }

    public Sound getSound() {
        return this.sound;
    }

    public void setSound(Sound sound) {
        this.sound = sound;
    }

    public float getSoundVolume() {
        return this.soundVolume;
    }

    public void setSoundVolume(float volume) {
        this.soundVolume = volume;
    }

    public float getSoundPitch() {
        return this.soundPitch;
    }

    public void setSoundPitch(float pitch) {
        this.soundPitch = pitch;
    }

}
