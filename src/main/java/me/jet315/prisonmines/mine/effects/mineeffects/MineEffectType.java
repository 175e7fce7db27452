/*
 * Effect kinds; toString returns each constant's pipe-delimited text instead of its name, so
 * name() is what identifies a constant.
 */
package me.jet315.prisonmines.mine.effects.mineeffects;

public enum MineEffectType {
    FIREWORKS("FIREWORK_ROCKET|Firework Frenzy|Spawn Fireworks Everywhere!"),
    FLY("FEATHER|FLY|Give players|The ability to|Fly within mines!");

    private String value;

    MineEffectType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
