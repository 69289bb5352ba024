/*
 * Declares the client-side dive settings as bounded, defaulted Forge config values and registers
 * them under one client TOML file. The static block defines every value inside a single section
 * and only then builds SPEC, so the order push, define, pop, build must hold. The dive handler
 * reads these values when it uses them, and the config screen writes them.
 */
package com.dalrevik;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

/**
 * Client-side config.
 */
public class DalreVikConfig {

    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec SPEC;

    // Dive settings
    public static final ForgeConfigSpec.DoubleValue DIVE_FORWARD_SPEED;
    /**
     * Each ground tick of a slide multiplies the horizontal slide velocity by this factor, so at
     * 0.88 a 0.9 launch drops to 0.792 and then to about 0.697.
     */
    public static final ForgeConfigSpec.DoubleValue SLIDE_FRICTION;
    public static final ForgeConfigSpec.IntValue DIVE_COOLDOWN;
    /**
     * A slide cannot end before this many ticks have passed, even after its speed falls below 0.1.
     */
    public static final ForgeConfigSpec.IntValue MIN_SLIDE_DURATION;
    public static final ForgeConfigSpec.BooleanValue AUTO_STAND_ON_JUMP;

    static {
        BUILDER.push("Dolphin Dive Settings");

        // These ranges and defaults are repeated in DalreVikConfigScreen, so change both
        // together.
        DIVE_FORWARD_SPEED = BUILDER
            .comment("How fast you launch forward when diving (default: 0.9)")
            .comment("Higher = faster dive, Lower = slower dive")
            .defineInRange("diveForwardSpeed", 0.9, 0.1, 3.0);

        SLIDE_FRICTION = BUILDER
            .comment("How quickly you slow down while sliding (default: 0.88)")
            .comment("Higher = slide longer (0.95), Lower = stop faster (0.80)")
            .defineInRange("slideFriction", 0.88, 0.5, 0.99);

        DIVE_COOLDOWN = BUILDER
            .comment("Cooldown between dives in ticks (default: 20 = 1 second)")
            .comment("20 ticks = 1 second. Lower = dive more often")
            .defineInRange("diveCooldown", 20, 0, 100);

        MIN_SLIDE_DURATION = BUILDER
            .comment("Minimum slide duration before stopping (default: 15 ticks)")
            .comment("Prevents dive from ending too early")
            .defineInRange("minSlideDuration", 15, 5, 60);

        AUTO_STAND_ON_JUMP = BUILDER
            .comment("Automatically stand up when pressing jump/space (default: true)")
            .comment("If false, you'll need to manually press the dive key again to stand")
            .define("autoStandOnJump", true);

        BUILDER.pop();
        // Built after pop so that every value above belongs to SPEC, and values defined after this
        // call would not be part of it.
        SPEC = BUILDER.build();
    }

    public static void register() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, SPEC, "dalrevik-client.toml");
    }
}
