// Stand-in for the Bukkit API, written from this project's callers.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

/**
 * A configuration that is read from and saved to a file.
 */
public abstract class FileConfiguration extends ConfigurationSection {

    protected FileConfiguration(Map<String, Object> map) {
        super(map);
    }

    /**
     * Writes the configuration to file, making its parent folders.
     */
    public abstract void save(File file) throws IOException;
}
