// Stand-in for Forge's DistExecutor: runs code only on the side the game runs as.
package net.minecraftforge.fml;

import java.util.function.Supplier;
import net.minecraftforge.api.distmarker.Dist;

public class DistExecutor {
    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) {
        if (ModLoadingContext.get().dist == dist) toRun.get().run();
    }
}
