// Stand-in for Forge (stubs/), written for this project; not Forge's code.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {

    /** An object's @SubscribeEvent instance methods, or a class's static ones. */
    void register(Object target);

    /** A listener for the event type it takes. */
    <T extends Event> void addListener(Consumer<T> listener);

    /** Hands the event to every listener whose type it is. */
    void post(Event event);
}
