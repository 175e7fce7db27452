/*
 * Stand-in for the Bukkit API (not the real one): only the members this plug-in and its
 * libraries call, with the real API's kinds and signatures.
 */
package org.bukkit.configuration.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection {
    public FileConfiguration() {
    }

    public void save(File file) throws IOException {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
    }

    public void load(File file) throws FileNotFoundException, IOException, InvalidConfigurationException {
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            load(reader);
        }
    }

    /**
     * The reader is left open after reading, unlike Bukkit's load, which closes it when done.
     */
    public void load(Reader reader) throws IOException, InvalidConfigurationException {
        StringBuilder builder = new StringBuilder();
        BufferedReader input = reader instanceof BufferedReader ? (BufferedReader) reader : new BufferedReader(reader);
        String line;
        while ((line = input.readLine()) != null) {
            builder.append(line).append('\n');
        }
        loadFromString(builder.toString());
    }

    public abstract String saveToString();

    public abstract void loadFromString(String contents) throws InvalidConfigurationException;
}
