// Stand-in for Forge's ModLoadingContext: the side, the game directory, the mod's configs and its
// extension points, for the mod that the stand-in game is loading.
package net.minecraftforge.fml;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    protected static ModLoadingContext current;
    public final Path gameDir;
    public final Dist dist;
    private final Map<Class<?>, Supplier<?>> extensionPoints = new HashMap<>();

    public ModLoadingContext(Path gameDir, Dist dist) {
        this.gameDir = gameDir;
        this.dist = dist;
        current = this;
    }

    public static ModLoadingContext get() {
        return current;
    }

    public <T> void registerExtensionPoint(Class<T> point, Supplier<T> extension) {
        extensionPoints.put(point, extension);
    }

    public <T> T getExtensionPoint(Class<T> point) {
        Supplier<?> extension = extensionPoints.get(point);
        return extension == null ? null : point.cast(extension.get());
    }

    /**
     * Ignores the type and loads the spec at once from config/fileName under the game directory,
     * where Forge registers it and loads it later.
     */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        spec.load(gameDir.resolve("config").resolve(fileName));
    }
}
