/*
 * Handles the player reset subcommand. It finds a mine from the given name, or with no name from
 * the first mine at the player's location, then accepts only if one of the player's configured
 * reset permission nodes names that mine. The smallest timer among those matching nodes is the
 * cooldown, checked against one per-player timestamp shared by all mines, before the mine is reset
 * and the player is told.
 */
package me.jet315.prisonmines.commands.player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import me.jet315.prisonmines.JetsPrisonMines;
import me.jet315.prisonmines.commands.CommandExecutor;
import me.jet315.prisonmines.manager.MineManager;
import me.jet315.prisonmines.manager.PlayerManager;
import me.jet315.prisonmines.mine.Mine;
import me.jet315.prisonmines.properties.Messages;
import me.jet315.prisonmines.properties.Properties;
import me.jet315.prisonmines.utils.UserResetPermissionNode;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class Reset extends CommandExecutor {

    private JetsPrisonMines instance;
    private MineManager mineManager;
    private Messages messages;
    private Properties properties;
    private PlayerManager playerManager;

    /**
     * Epoch milliseconds of each player's last accepted reset, keyed by UUID alone, so resetting
     * any mine starts the cooldown for every mine.
     */
    private HashMap<UUID,Long> lastDoneResetCommand = new HashMap<>();

    public Reset(JetsPrisonMines instance,MineManager mineManager, Messages messages, Properties properties, PlayerManager playerManager){
        super();
        this.instance = instance;
        this.mineManager = mineManager;
        this.messages = messages;
        this.properties = properties;
        this.playerManager = playerManager;

        setCommand("resetU");
        setPermission("jetsprisonmines.user.reset");
        setLength(2);
        setPlayer();
        setUsage("/prisonmines resetU <name>");
    }



    public void execute(CommandSender sender, String[] args) {
        Player p = (Player)sender;
        String mineName = null;
        // Only the subcommand was given, so the mine comes from the player's position; where mines
        // overlap, the first one returned is used.
        if(args.length<=1){
            //Try get mine via location
            ArrayList<Mine> mines = mineManager.getMinesByLocation(p.getLocation());
            if(mines.size()>0){
                mineName = mines.get(0).getCustomName();
            } else {
                sender.sendMessage(messages.getPlayerNotStandingInMine().replaceAll("%PREFIX%", properties.getPluginPrefix()));
                return;
            }
        } else {
            mineName = args[1];
        }
        // The lookup ignores case, but the messages still show the name as typed.
        Mine mine = mineManager.getMineByNameIgnoreCase(mineName);
        boolean hasPermissionToResetMine = false;
        if (mine == null) {
            sender.sendMessage(messages.getPlayerMineDoesNotExist().replaceAll("%PREFIX%", properties.getPluginPrefix()).replaceAll("%MINENAME%",mineName));
            return;
        }

        //Start above any configured timer, so the smallest matching one wins
        int timer = 2140000000;

        //Loop through perms, see which one they have,
        for(UserResetPermissionNode resetPermissionNode : properties.getUserResetPermissionNodes()){
            // A node counts only if the player holds it and a dot-separated segment other than
            // jetsprisonmines, user and reset equals the mine's custom name ignoring case; e.g.
            // jetsprisonmines.user.reset.a grants mine A.
            if(p.hasPermission(resetPermissionNode.getPermissionNode())){
                boolean namesThisMine = false;
                for(String cutInPermission : resetPermissionNode.getPermissionNode().split("\\.")){


                    //Skip the fixed parts of the node and check whether the rest names this mine
                if(!cutInPermission.equalsIgnoreCase("jetsprisonmines") && !cutInPermission.equalsIgnoreCase("user") && !cutInPermission.equalsIgnoreCase("reset")){

                if(cutInPermission.equalsIgnoreCase(mine.getCustomName())){
                    hasPermissionToResetMine = true;
                    namesThisMine = true;
                }

                }
                }
                //Check my perm for this mine has a lower timer limit
                if(namesThisMine && resetPermissionNode.getTimer() < timer){
                    // With matching nodes of timers 300 and 60 the loop ends at 60, since a node
                    // only replaces a larger value.
                    timer = resetPermissionNode.getTimer();
                }
            }
        }

        if(!hasPermissionToResetMine){
            sender.sendMessage(messages.getNoPermission().replaceAll("%PREFIX%",properties.getPluginPrefix()));
            return;
        }

        // The sentinel remains only if no matching node had a smaller timer, and then no cooldown
        // applies.
        if(timer == 2140000000){
            timer = 0;
        }
        if(lastDoneResetCommand.containsKey(p.getUniqueId())){
            // Whole seconds, truncated; e.g. 45.7 s gives 45, and with a 60 s timer the reply
            // shows 15 seconds left.
            int secsSinceLastDone = (int)((System.currentTimeMillis()-(lastDoneResetCommand.get(p.getUniqueId()))) / 1000L);
            // Because of <=, the wait must strictly exceed the timer, and a rejected attempt
            // leaves the stored time unchanged, so retrying does not extend the wait.
            if(secsSinceLastDone<=timer){
                sender.sendMessage(messages.getPlayerCooldownMineReset()
                                                                    .replaceAll("%PREFIX%",properties.getPluginPrefix())
                                                                    .replaceAll("%MINENAME%",mineName)
                                                                    .replaceAll("%COOLDOWN%",String.valueOf(timer-secsSinceLastDone)));
                return;
            } else {
                lastDoneResetCommand.put(p.getUniqueId(),System.currentTimeMillis());
            }
        } else {
            lastDoneResetCommand.put(p.getUniqueId(),System.currentTimeMillis());
        }


        mine.reset(true);
        sender.sendMessage(messages.getPlayerMineReset().replaceAll("%PREFIX%",properties.getPluginPrefix()).replaceAll("%MINENAME%",mineName));
    }

    private void resetAll(){

        ArrayList<Mine> mines = new ArrayList<>(mineManager.getActiveMines().values());
        new BukkitRunnable(){
            int c = 0;
            @Override
            public void run() {
                if(mines.size()>c) {
                    Mine mine = mines.get(c);
                    if(mine!=null) {
                        mine.reset(true);
                    } else {
                        cancel();
                    }
                } else {
                    cancel();
                }
                c++;
            }
        }.runTaskTimer(instance,0L,20L);
    }

}
