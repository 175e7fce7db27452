package me.jet315.prisonmines.commands;

import org.bukkit.command.CommandSender;

/**
 * Base of every /prisonmines subcommand. It holds the name, permission, minimum args length,
 * usage and sender type that CommandHandler checks before calling execute.
 */
public abstract class CommandExecutor {

    //The subcommand name
    private String command;
    //The permission needed to run it, null when anyone may run it
    private String permission = null;
    //The minimum args length, counting the subcommand itself
    private int length = 0;
    //Shown when fewer args than the length are given
    private String usage;
    //If only players can run it
    private boolean player = false;
    //If both players and console can run it
    private boolean both = false;

    /**
     * Runs the subcommand. args[0] is the subcommand name itself.
     */
    public abstract void execute(CommandSender sender, String[] args);

    public void setCommand(String command) {
        this.command = command;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public void setPlayer() {
        this.player = true;
    }

    public void setBoth() {
        this.both = true;
    }

    public boolean isPlayer() {
        return player;
    }

    /**
     * A command set for neither players nor both is a console command.
     */
    public boolean isConsole() {
        return !player && !both;
    }

    public boolean isBoth() {
        return both;
    }
}
