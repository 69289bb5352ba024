// Stand-in for Forge's FMLJavaModLoadingContext: the loading mod's own event bus.
package net.minecraftforge.fml.javafmlmod;

import java.nio.file.Path;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;

public class FMLJavaModLoadingContext extends ModLoadingContext {
    private final IEventBus modEventBus = new IEventBus();

    public FMLJavaModLoadingContext(Path gameDir, Dist dist) {
        super(gameDir, dist);
    }

    public static FMLJavaModLoadingContext get() {
        return (FMLJavaModLoadingContext) current;
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }
}
