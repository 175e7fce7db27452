/*
 * Stand-in for the Bukkit API (not the real one): only the members this plug-in and its
 * libraries call, with the real API's kinds and signatures.
 */
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public abstract class Command {
    private final String name;
    private List<String> aliases = new ArrayList<>();

    protected Command(String name) {
        this.name = name;
    }

    public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

    public String getName() {
        return name;
    }

    public List<String> getAliases() {
        return aliases;
    }

    public Command setAliases(List<String> aliases) {
        this.aliases = new ArrayList<>(aliases);
        return this;
    }
}
