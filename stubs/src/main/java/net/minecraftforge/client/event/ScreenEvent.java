// Stand-in for Forge (stubs/), written for this project; not Forge's code.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

/** Posted on the client as a screen opens. */
public class ScreenEvent extends Event {

    public static class Init extends ScreenEvent {

        /** Posted once a screen that opens is set up. */
        public static class Post extends Init {
        }
    }
}
