// Stand-in for Forge (stubs/), written for this project; not Forge's code.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

/** Posted on the mod bus once mods are constructed and registries filled. */
public class FMLCommonSetupEvent extends Event {

    /** Runs the work on the main thread, which is where the stand-in loader posts this event. */
    public void enqueueWork(Runnable work) {
        work.run();
    }
}
