/*
 * Holds one mine's reset settings and state: the timer and percentage triggers, the countdown, the
 * player minimum, direction, schematic location, reset commands and the executor that does the
 * reset. shouldReset combines these into a yes-or-no. The constructors and setResetType keep the
 * executor in step with the reset type: GradualReset for GRADUAL, InstantReset otherwise. The
 * isResetting flag is set from outside through setResetting, and shouldReset refuses to fire while
 * it is set.
 */
package me.jet315.prisonmines.mine.reset;

import java.util.ArrayList;
import java.util.List;

import me.jet315.prisonmines.JetsPrisonMines;
import me.jet315.prisonmines.mine.AbstractMine;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public class ResetManager {

    private AbstractMine mine;
    /**
     * Set only by the two-argument constructor. The full constructor leaves it null, so executors
     * built there or later in setResetType fall back to the plugin-manager lookup in
     * ResetExecutor.getInstance.
     */
    private JetsPrisonMines instance;

    private boolean isResetting = false;

    private ResetExecutor resetExecutor;

    //What type of reset it is
    private ResetType resetType;

    private boolean useTimer = false;

    /**
     * Length of the countdown in seconds; setMineResetTime also restarts the countdown at this
     * value.
     */
    private int mineResetTime = 10;

    // Also read by a reset's waiting threads, so each change is seen there.
    private volatile int timeTillReset = 10;

    //If the mine resets at a certain percentage
    private boolean usePercentage = true;

    //What mine percentage it resets at
    private int percentageReset = 45;

    private boolean useMessages;

    /**
     * Zero or below turns off the player check in shouldReset; the default of -1 does that.
     */
    private int minPlayersToReset = -1;

    //The reset direction
    private ResetDirection resetDirection = ResetDirection.TOPTOBOTTOM;

    //Location of schematic
    private Location schematicLocation = null;

    private boolean permissionRequiredToMine = false;

    private List<String> resetCommands = new ArrayList<>();
    public ResetManager(JetsPrisonMines instance, AbstractMine mine, boolean useTimer, int mineResetTime, boolean usePercentage, int percentageReset, ResetType resetType, boolean useMessages,
                        ResetDirection resetDirection, Location schematicLocation, boolean permissionRequiredToMine, List<String> resetCommands){
        this.mine = mine;
        this.useTimer = useTimer;
        this.mineResetTime = mineResetTime;
        // Without a timer the countdown keeps its default of 10.
        if(useTimer)
        this.timeTillReset = mineResetTime;
        this.usePercentage = usePercentage;
        this.percentageReset = percentageReset;
        this.resetType = resetType;
        // Any type other than GRADUAL gets an instant executor.
        if(resetType == ResetType.GRADUAL) {
            resetExecutor = new GradualReset(instance);
        }else {
            resetExecutor = new InstantReset(instance);
        }
        this.useMessages = useMessages;
        this.resetDirection = resetDirection;
        this.schematicLocation = schematicLocation;
        this.permissionRequiredToMine = permissionRequiredToMine;
        this.resetCommands = resetCommands;
    }

    /**
     * Defaults: gradual resets, messages on, timer off, and percentage resets on at 45.
     */
    public ResetManager(JetsPrisonMines instance, AbstractMine mine){
        this.instance = instance;
        this.mine = mine;
        resetType = ResetType.GRADUAL;
        resetExecutor = new GradualReset(instance);
        useMessages = true;
    }


    /**
     * With fewer players online than the minimum, a mine without a timer never resets. With a
     * timer it is held back only while more than 10 seconds remain. For example, with a minimum of
     * 5 and 2 online, a countdown at 30 gives false, but at 8 the checks below still run. A mine
     * already resetting never triggers again.
     */
    public boolean shouldReset(){
        if(getMinPlayersToReset() > 0){
            if(Bukkit.getOnlinePlayers().size() < getMinPlayersToReset()){
                if(!useTimer) {
                    return false;
                }else {
                    if(timeTillReset > 10) {
                        return false;
                    }
                }
            }
        }
        if(isResetting){
            return false;
        }
        if(useTimer) {
            // The timer trigger also fires early once every block in the region has been mined,
            // whatever the countdown says.
            if(timeTillReset <= 0 || mine.getMineRegion().getTotalBlocksInRegion() == mine.getMineRegion().getBlocksMinedInRegion()){
                return true;
            }
        }
        if(usePercentage) {
            // Fires only when the region reports itself complete and the share of blocks left is
            // at or below the threshold; with 45, 40% left resets and 50% does not.
            if(mine.getMineRegion().isMineRegionComplete()
                    && mine.getMineRegion().getBlocksLeftPercentage() <= percentageReset){
                return true;
            }
        }
        return false;
    }

    public boolean isUseTimer() {
        return useTimer;
    }

    public void setUseTimer(boolean useTimer) {
        this.useTimer = useTimer;
    }

    public boolean isUsePercentage() {
        return usePercentage;
    }

    public void setUsePercentage(boolean usePercentage) {
        this.usePercentage = usePercentage;
    }

    public int getMineResetTime() {
        return mineResetTime;
    }

    public void setMineResetTime(int mineResetTime) {
        this.mineResetTime = mineResetTime;
        timeTillReset = mineResetTime;
    }

    public int getPercentageReset() {
        return percentageReset;
    }

    public void setPercentageReset(int percentageReset) {
        this.percentageReset = percentageReset;
    }

    public ResetType getResetType() {
        return resetType;
    }

    /**
     * The executor is rebuilt so the next reset uses the new type.
     */
    public void setResetType(ResetType resetType) {
        this.resetType = resetType;
        if(resetType == ResetType.GRADUAL){
            resetExecutor = new GradualReset(instance);
        }else {
            resetExecutor = new InstantReset(instance);
        }
    }

    public boolean isResetting() {
        return isResetting;
    }

    public void setResetting(boolean resetting) {
        isResetting = resetting;
    }

    public ResetExecutor getResetExecutor() {
        return resetExecutor;
    }

    public int getTimeTillReset() {
        return timeTillReset;
    }

    public void setTimeTillReset(int timeTillReset) {
        // Zero or negative values are stored as 0, so the countdown never goes below zero and the
        // timer trigger in shouldReset sees it as due.
        if(timeTillReset <= 0){
            this.timeTillReset = 0;
            return;
        }
        this.timeTillReset = timeTillReset;
    }

    public boolean isUseMessages() {
        return useMessages;
    }

    public void setUseMessages(boolean useMessages) {
        this.useMessages = useMessages;
    }

    public ResetDirection getResetDirection() {
        return resetDirection;
    }

    public void setResetDirection(ResetDirection resetDirection) {
        this.resetDirection = resetDirection;
    }

    public Location getSchematicLocation() {
        return schematicLocation;
    }

    public void setSchematicLocation(Location schematicLocation) {
        this.schematicLocation = schematicLocation;
    }

    public boolean isPermissionRequiredToMine() {
        return permissionRequiredToMine;
    }

    public void setPermissionRequiredToMine(boolean permissionRequiredToMine) {
        this.permissionRequiredToMine = permissionRequiredToMine;
    }

    /**
     * Returns the stored list itself, so changes to it change this mine's commands.
     */
    public List<String> getResetCommands() {
        return resetCommands;
    }

    public int getMinPlayersToReset() {
        return minPlayersToReset;
    }

    public void setMinPlayersToReset(int minPlayersToReset) {
        this.minPlayersToReset = minPlayersToReset;
    }
}
