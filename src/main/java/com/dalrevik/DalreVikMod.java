/*
 * Sets up the mod when Forge constructs it. The server pose handler is registered on every side,
 * while the client config, the config screen factory, the key mapping listener and the dive input
 * handler are registered only on the client. Packet registration is deferred to common setup. The
 * key mapping is created inside the RegisterKeyMappingsEvent listener, so the dive handler treats
 * a null key as not yet registered.
 */
package com.dalrevik;

import com.dalrevik.network.DalreVikNetwork;
import com.mojang.logging.LogUtils;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

/**
 * DalreVik mod entry point.
 */
@Mod(DalreVikMod.MODID)
public class DalreVikMod {
    public static final String MODID = "dalrevik";
    private static final Logger LOGGER = LogUtils.getLogger();

    public DalreVikMod() {
        LOGGER.info("[DalreVik] Mod initializing...");

        // The mod bus carries lifecycle events such as common setup and key mapping registration.
        // Tick and input events go on the separate game event bus.
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        modEventBus.addListener(this::commonSetup);

        // Register server-side handler on the game event bus (for all sides)
        MinecraftForge.EVENT_BUS.register(new DalreVikServerHandler());

        // Register client-only handlers
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            // Register config
            DalreVikConfig.register();

            // Register Cloth Config screen factory
            ModLoadingContext.get().registerExtensionPoint(
                ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory((client, parent) ->
                    DalreVikConfigScreen.createConfigScreen(parent))
            );

            // Register key mappings
            modEventBus.addListener((RegisterKeyMappingsEvent event) -> {
                LOGGER.info("[DalreVik] Registering key mappings...");
                KeyBindings.register();
                // KeyBindings.register() must run before this line, because DOLPHIN_DIVE_KEY stays
                // null until it creates the mapping.
                event.register(KeyBindings.DOLPHIN_DIVE_KEY);
            });

            // Register the dolphin dive handler on the game event bus
            MinecraftForge.EVENT_BUS.register(new DalreVikHandler());
        });

        LOGGER.info("[DalreVik] Mod initialized!");
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        // enqueueWork runs the channel registration on the main thread after the parallel setup
        // work finishes.
        event.enqueueWork(() -> {
            // Register network packets
            DalreVikNetwork.register();
        });
    }
}
