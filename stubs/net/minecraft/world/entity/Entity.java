// Stand-in for the game's Entity: identity, level, position, look, motion, pose and the flags that the
// stand-in game sets. It moves nothing by itself.
package net.minecraft.world.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity {
    public int f_19797_;
    public boolean f_19862_, sprinting, onGround = true, inWater, passenger, spectator;
    public Vec3 look = new Vec3(0, 0, 1), motion = Vec3.f_82478_;
    public double height = 1.8;
    private final String name;
    private final Level level;
    private Pose pose = Pose.STANDING;

    public Entity(String name, Level level) {
        this.name = name;
        this.level = level;
    }

    /**
     * This stub derives the id from the name as an offline player's; the game returns the UUID the
     * entity stores.
     */
    public UUID m_20148_() {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    public Level m_9236_() {
        return level;
    }

    /**
     * Fixed at 0, 64, 0 in this stub; the game returns the block position the entity stands in.
     */
    public BlockPos m_20183_() {
        return new BlockPos(0, 64, 0);
    }

    public boolean m_20142_() {
        return sprinting;
    }

    public boolean m_20096_() {
        return onGround;
    }

    public boolean m_20069_() {
        return inWater;
    }

    public boolean m_20159_() {
        return passenger;
    }

    public boolean m_5833_() {
        return spectator;
    }

    public Vec3 m_20154_() {
        return look;
    }

    public Vec3 m_20184_() {
        return motion;
    }

    public void m_20334_(double x, double y, double z) {
        motion = new Vec3(x, y, z);
    }

    public Pose m_20089_() {
        return pose;
    }

    public void m_20124_(Pose pose) {
        if (pose == this.pose) return;
        this.pose = pose;
        m_6210_();
    }

    /**
     * This stub only switches the height between 0.6 and 1.8; the game recomputes the full
     * dimensions from the pose.
     */
    public void m_6210_() {
        height = pose == Pose.SWIMMING ? 0.6 : 1.8;
    }
}
