// Stand-in for the game's BlockState: a solid block or air.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.shapes.VoxelShape;

public record BlockState(boolean solid) {
    public static final BlockState AIR = new BlockState(false), SOLID = new BlockState(true);

    public VoxelShape m_60812_(Level level, BlockPos pos) {
        return new VoxelShape(!solid);
    }

    public boolean m_60828_(Level level, BlockPos pos) {
        return solid;
    }
}
