// Stand-in for Forge (stubs/), written for this project; not Forge's code.
package net.minecraftforge.eventbus.api;

/** The base of everything posted on an event bus. */
public class Event {
}
