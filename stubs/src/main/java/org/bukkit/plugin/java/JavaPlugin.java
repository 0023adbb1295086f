// Stand-in for the Bukkit API's JavaPlugin: its config is plugins/<name>/config.yml over its own.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    /**
     * A public field set by the stub server, in place of Bukkit's getDataFolder().
     */
    public File dataFolder;
    private Config config;

    public abstract void onEnable();

    public abstract boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args);

    public Config getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        Map<String, Object> values;
        try (Reader reader = new FileReader(new File(dataFolder, "config.yml"))) {
            values = new Yaml().load(reader);
        } catch (IOException noFileYet) {
            values = new LinkedHashMap<>();
        }
        config = new Config(new Yaml().load(getClass().getResourceAsStream("/config.yml")), values);
    }

    public void saveConfig() {
        dataFolder.mkdirs();
        try (Writer writer = new FileWriter(new File(dataFolder, "config.yml"))) {
            writer.write(new Yaml().dumpAsMap(getConfig().values()));
        } catch (IOException e) {
            // Throws on a failed write, unlike Bukkit's saveConfig, which logs the error.
            throw new UncheckedIOException(e);
        }
    }

    public record Config(Map<String, Object> defaults, Map<String, Object> values) {
        public Config options() {
            return this;
        }

        public void copyDefaults(boolean copy) {
            if (copy) {
                defaults.forEach(values::putIfAbsent);
            }
        }

        public String getString(String key) {
            return Objects.toString(values.getOrDefault(key, defaults.get(key)), null);
        }
    }
}
