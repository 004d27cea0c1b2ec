// Stand-in for Forge (stubs/), written for this project; not Forge's code.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    /** The bus for game events: server, commands, players, client screens. */
    public static final IEventBus EVENT_BUS = new EventBus();
}
