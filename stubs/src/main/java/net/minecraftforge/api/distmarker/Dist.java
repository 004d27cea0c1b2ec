// Stand-in for Forge (stubs/), written for this project; not Forge's code.
package net.minecraftforge.api.distmarker;

/** The two kinds of game: a client (with its integrated server) and a dedicated server. */
public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
