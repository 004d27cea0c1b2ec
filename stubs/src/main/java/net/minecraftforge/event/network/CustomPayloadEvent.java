// Stand-in for Forge (stubs/), written for this project; not Forge's code.
package net.minecraftforge.event.network;

import net.minecraftforge.eventbus.api.Event;

/** A mod's packet arriving. */
public class CustomPayloadEvent extends Event {

    /** What a packet handler is given beside the packet. */
    public static class Context {
        private boolean packetHandled;

        /** Runs the work on the main thread, where the stand-in's channel hands packets over. */
        public void enqueueWork(Runnable work) {
            work.run();
        }

        public void setPacketHandled(boolean packetHandled) {
            this.packetHandled = packetHandled;
        }
    }
}
