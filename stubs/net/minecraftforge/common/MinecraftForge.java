// Stand-in for Forge's MinecraftForge: the game bus; each stand-in game starts a new one.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    public static IEventBus EVENT_BUS = new IEventBus();
}
