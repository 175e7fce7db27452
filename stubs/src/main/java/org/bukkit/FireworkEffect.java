/*
 * Stand-in for the Bukkit API (not the real one): only the members this plug-in and its
 * libraries call, with the real API's kinds and signatures.
 */
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub has no equals or hashCode, so two effects built with the same settings compare
 * unequal, unlike Bukkit's FireworkEffect.
 */
public final class FireworkEffect {
    public enum Type {
        BALL, BALL_LARGE, STAR, BURST, CREEPER
    }

    private final Type type;
    private final boolean flicker;
    private final boolean trail;
    private final List<Color> colors;
    private final List<Color> fadeColors;

    private FireworkEffect(Type type, boolean flicker, boolean trail, List<Color> colors, List<Color> fadeColors) {
        this.type = type;
        this.flicker = flicker;
        this.trail = trail;
        this.colors = colors;
        this.fadeColors = fadeColors;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return "FireworkEffect{" + type + ", colors=" + colors + ", fade=" + fadeColors + ", flicker=" + flicker + ", trail=" + trail + "}";
    }

    public static final class Builder {
        private Type type = Type.BALL;
        private boolean flicker;
        private boolean trail;
        private final List<Color> colors = new ArrayList<>();
        private final List<Color> fadeColors = new ArrayList<>();

        Builder() {
        }

        /**
         * A null type is accepted here, and withColor accepts a null color; Bukkit's builder
         * rejects both with IllegalArgumentException.
         */
        public Builder with(Type type) {
            this.type = type;
            return this;
        }

        public Builder withColor(Color color) {
            colors.add(color);
            return this;
        }

        public Builder withFade(Color color) {
            fadeColors.add(color);
            return this;
        }

        public Builder flicker(boolean flicker) {
            this.flicker = flicker;
            return this;
        }

        public Builder trail(boolean trail) {
            this.trail = trail;
            return this;
        }

        public FireworkEffect build() {
            if (colors.isEmpty()) {
                throw new IllegalStateException("Cannot make a firework effect without any color");
            }
            return new FireworkEffect(type, flicker, trail, new ArrayList<>(colors), new ArrayList<>(fadeColors));
        }
    }
}
