// Stand-in for Brigadier (stubs/), written for this project; not Mojang's code.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/** Holds the command tree; parses a command line against it and runs the matched command. */
public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /** Runs a command line (without its leading slash) and returns the command's result. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        while (node == root || reader.canRead()) {
            if (node != root) {
                reader.skip();
            }
            node = parseChild(node, reader, arguments);
        }
        if (node.getCommand() == null) {
            throw reader.error("Unknown or incomplete command, see below for error");
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /** The completions for the last token of a command line, as pressing Tab would offer them. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        while (true) {
            int start = reader.getCursor();
            CommandNode<S> next;
            try {
                next = parseChild(node, reader, arguments);
            } catch (CommandSyntaxException e) {
                next = null;
            }
            if (next == null || !reader.canRead()) {
                return suggest(node, new SuggestionsBuilder(input, start), new CommandContext<>(source, arguments));
            }
            reader.skip();
            node = next;
        }
    }

    private CompletableFuture<Suggestions> suggest(CommandNode<S> node, SuggestionsBuilder builder, CommandContext<S> context) {
        try {
            for (CommandNode<S> child : node.getChildren().values()) {
                if (child.getType() == null) {
                    builder.suggest(child.getName());
                } else if (child.getSuggestions() != null) {
                    child.getSuggestions().getSuggestions(context, builder);
                }
            }
        } catch (CommandSyntaxException e) {
            return CompletableFuture.completedFuture(new Suggestions(List.of()));
        }
        return builder.buildFuture();
    }

    /** Reads the next token as one of the node's children; it must end at a space or the end of the line. */
    private CommandNode<S> parseChild(CommandNode<S> node, StringReader reader, Map<String, Object> arguments)
            throws CommandSyntaxException {
        int start = reader.getCursor();
        CommandNode<S> match = node.getChildren().get(reader.readWord());
        if (match == null || match.getType() != null) {
            reader.setCursor(start);
            match = node.getChildren().values().stream().filter(child -> child.getType() != null).findFirst().orElse(null);
            if (match == null) {
                throw reader.error("Unknown or incomplete command, see below for error");
            }
            arguments.put(match.getName(), match.getType().parse(reader));
        }
        if (reader.canRead() && reader.peek() != ' ') {
            throw reader.error("Expected whitespace to end one argument, but found trailing data");
        }
        return match;
    }
}
