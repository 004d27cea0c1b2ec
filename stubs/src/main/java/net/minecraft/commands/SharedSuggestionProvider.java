// Stand-in for Minecraft (stubs/), written for this project; not Mojang's code.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;

import net.minecraft.resources.ResourceLocation;

/** Completions built from lists of ids. */
public interface SharedSuggestionProvider {

    /** Offers the ids as completions; the builder keeps those that begin with what is typed. */
    static CompletableFuture<Suggestions> suggestResource(Iterable<ResourceLocation> ids, SuggestionsBuilder builder) {
        ids.forEach(id -> builder.suggest(id.toString()));
        return builder.buildFuture();
    }
}
