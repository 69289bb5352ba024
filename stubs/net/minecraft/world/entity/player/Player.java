// Stand-in for the game's Player: the forced pose, and a tick that applies it.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private Pose forcedPose;

    public Player(String name, Level level) {
        super(name, level);
    }

    public void setForcedPose(Pose pose) {
        forcedPose = pose;
    }

    public Pose getForcedPose() {
        return forcedPose;
    }

    public void tick() {
        f_19797_++;
        m_20124_(forcedPose != null ? forcedPose : Pose.STANDING);
    }
}
