/*
 * Loads every player-facing message from its config file on enable and keeps them, already
 * colour-translated, for the rest of the plugin to read through getters. enable reloads the file
 * and then runs loadProperties, which refills each field; the getters return whatever the last
 * enable left. Keys that have defaults fall back to those defaults when absent. The others are
 * read with no default, so a missing key passes null into the colour translation. Placeholders
 * such as %PREFIX%, %COOLDOWN% and %MINENAME% stay in the text for callers to replace.
 */
package me.jet315.prisonmines.properties;

import java.util.ArrayList;

import me.jet315.prisonmines.JetsPrisonMines;
import me.jet315.prisonmines.utils.Utils;

public class Messages extends DataFile {

    /**
     * Countdown values parsed from the comma-separated reset.timed.times setting, in the order
     * written.
     */
    private ArrayList<Integer> numbersToBroadcastTime = new ArrayList<>();
    private String singularResetTimedMessage;
    private String pluralResetTimedMessage;
    private String resetMessage;
    private String onReset;

    private String playerNotStandingInMine;
    private String playerCooldownMineReset;
    private String playerMineReset;
    private String playerMineDoesNotExist;
    private String playerInMineGradual;
    private String timerHolo;
    private String blocksLeftHolo;
    private String blocksMinedHolo;
    private String noPermission;
    private String placeBlockInMine;
    private String noPermissionToMine;
    private String disabledMineBlock;

    public Messages(JetsPrisonMines instance, String configName) {
        super(instance, configName);
    }

    //Enable/Disable methods
    @Override
    public void enable() {
        // Reloading first means loadProperties reads the current file and not a cached copy.
        super.reload();
        loadProperties();
    }

    public void disable() {

    }
    //Private methods
    private void loadProperties() {

        // The key must be set, since split is called directly on its value. Example: "60,30,10"
        // adds 60, 30 and 10. An entry that is not a plain integer, such as " 5" with a leading
        // space or "1.5", is skipped silently by the catch. A reload starts from an empty list.
        numbersToBroadcastTime.clear();
        for (String s : getConfig().getString("reset.timed.times").split(",")) {
            try {
                numbersToBroadcastTime.add(Integer.valueOf(s));
            } catch (NumberFormatException ignored) {
            }
        }

        //Timed resets
        singularResetTimedMessage = Utils.translateColorCodes(getConfig().getString("reset.timed.singular"));
        pluralResetTimedMessage = Utils.translateColorCodes(getConfig().getString("reset.timed.plural"));
        // Of the timed messages, only onReset has a default, so a config without that key yields
        // the text "none" instead of null.
        onReset = Utils.translateColorCodes(getConfig().getString("reset.timed.onReset", "none"));
        resetMessage = Utils.translateColorCodes(getConfig().getString("reset.timed.reset"));
        //Gradual
        playerInMineGradual = Utils.translateColorCodes(getConfig().getString("reset.gradual.player_in_mine"));

        //Holo
        timerHolo = Utils.translateColorCodes(getConfig().getString("hologram.timer_holo"));
        blocksLeftHolo = Utils.translateColorCodes(getConfig().getString("hologram.blocks_left_holo"));
        blocksMinedHolo = Utils.translateColorCodes(getConfig().getString("hologram.blocks_mined_holo"));
        //Other
        noPermission = Utils.translateColorCodes(getConfig().getString("no_permission"));
        placeBlockInMine = Utils.translateColorCodes(getConfig().getString("place_block_in_mine"));
        // The default is chosen before colour translation, so the &c code in it is translated just
        // like one from the file.
        noPermissionToMine = Utils.translateColorCodes(getConfig().getString("no_permission_to_mine", "&cYou do not have permission to mine here"));
        disabledMineBlock = Utils.translateColorCodes(getConfig().getString("disabled_mine_block", "&cThis block is disabled, and cannot be mined!"));

        //Reset command messages
        playerNotStandingInMine = Utils.translateColorCodes(getConfig().getString("player_not_standing_in_mine", "%PREFIX%&cYou are currently not standing in a mine to reset!"));
        playerCooldownMineReset = Utils.translateColorCodes(getConfig().getString("player_cooldown_reset_message", "%PREFIX%&cYou can next reset a mine in %COOLDOWN% seconds!"));
        playerMineReset = Utils.translateColorCodes(getConfig().getString("player_reset_mine", "%PREFIX%&aYou have reset mine %MINENAME%!"));
        // The key is read exactly as spelled, player_mine_des_not_exist, so a config entry must
        // use that spelling to override the default.
        playerMineDoesNotExist = Utils.translateColorCodes(getConfig().getString("player_mine_des_not_exist", "%PREFIX%&cA Mine with the name %MINENAME% does not exist!"));

    }
    //Getter methods
    public String getSingularResetTimedMessage() {
        return singularResetTimedMessage;
    }

    public String getPluralResetTimedMessage() {
        return pluralResetTimedMessage;
    }

    public String getResetMessage() {
        return resetMessage;
    }

    public String getPlayerInMineGradual() {
        return playerInMineGradual;
    }

    /**
     * Returns the field's own list, which loadProperties clears and refills on each enable, so a
     * caller holding it sees the new values after a reload.
     */
    public ArrayList<Integer> getNumbersToBroadcastTime() {
        return numbersToBroadcastTime;
    }

    public String getTimerHolo() {
        return timerHolo;
    }

    public String getBlocksLeftHolo() {
        return blocksLeftHolo;
    }

    public String getBlocksMinedHolo() {
        return blocksMinedHolo;
    }

    public String getNoPermission() {
        return noPermission;
    }

    public String getPlaceBlockInMine() {
        return placeBlockInMine;
    }

    public String getOnReset() {
        return onReset;
    }

    public String getNoPermissionToMine() {
        return noPermissionToMine;
    }

    public String getDisabledMineBlock() {
        return disabledMineBlock;
    }

    public String getPlayerNotStandingInMine() {
        return playerNotStandingInMine;
    }

    public String getPlayerCooldownMineReset() {
        return playerCooldownMineReset;
    }

    public String getPlayerMineReset() {
        return playerMineReset;
    }

    public String getPlayerMineDoesNotExist() {
        return playerMineDoesNotExist;
    }
}
