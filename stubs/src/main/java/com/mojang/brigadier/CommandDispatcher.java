// Stand-in for Mojang's brigadier (no registry serves it): parses command lines against the tree, runs and completes them.
package com.mojang.brigadier;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command";

    private final RootCommandNode<S> root = new RootCommandNode<>();

    private record Parsed<S>(CommandNode<S> node, Map<String, Object> arguments) {
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    /** Runs a command line (without the slash), its words split on spaces. */
    public int execute(String input, S source) throws CommandSyntaxException {
        String[] words = input.split(" ", -1);
        Parsed<S> parsed = parse(words, words.length, source);
        Command<S> command = parsed.node().getCommand();
        if (command == null) throw new CommandSyntaxException(UNKNOWN);
        return command.run(new CommandContext<>(source, parsed.arguments()));
    }

    /** The distinct, sorted completions of the last word of a partial command line (without the slash). */
    public List<String> suggest(String input, S source) {
        String[] words = input.split(" ", -1);
        String last = words[words.length - 1];
        Parsed<S> parsed;
        try {
            parsed = parse(words, words.length - 1, source);
        } catch (CommandSyntaxException e) {
            return List.of();
        }
        TreeSet<String> result = new TreeSet<>();
        for (CommandNode<S> child : parsed.node().getChildren()) {
            if (!child.canUse(source)) continue;
            if (child instanceof LiteralCommandNode<S>) {
                if (child.getName().toLowerCase(Locale.ROOT).startsWith(last.toLowerCase(Locale.ROOT))) result.add(child.getName());
            } else if (child instanceof ArgumentCommandNode<S, ?> argument && argument.getCustomSuggestions() != null) {
                try {
                    CompletableFuture<Suggestions> future = argument.getCustomSuggestions()
                            .getSuggestions(new CommandContext<>(source, parsed.arguments()), new SuggestionsBuilder(last));
                    if (future != null) result.addAll(future.join().getList());
                } catch (CommandSyntaxException ignored) {
                    // A provider that fails offers nothing.
                }
            }
        }
        return List.copyOf(result);
    }

    private Parsed<S> parse(String[] words, int count, S source) throws CommandSyntaxException {
        CommandNode<S> node = root;
        Map<String, Object> arguments = new LinkedHashMap<>();
        for (int i = 0; i < count; i++) {
            node = next(node, words[i], source, arguments);
        }
        return new Parsed<>(node, arguments);
    }

    private CommandNode<S> next(CommandNode<S> node, String word, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        CommandNode<S> literal = node.getChild(word);
        // Brigadier offers only an existing literal of that name, even when its requirement fails.
        // This stub instead falls back to the argument children.
        if (literal instanceof LiteralCommandNode<S> && literal.canUse(source)) return literal;
        CommandSyntaxException failure = null;
        for (CommandNode<S> child : node.getChildren()) {
            if (!(child instanceof ArgumentCommandNode<S, ?> argument) || !child.canUse(source)) continue;
            try {
                // The first argument child whose type parses the word wins, and parsing never
                // backtracks. Brigadier follows every parse that works and keeps the best one.
                arguments.put(child.getName(), argument.getType().parse(word));
                return child;
            } catch (CommandSyntaxException e) {
                if (failure == null) failure = e;
            }
        }
        throw failure != null ? failure : new CommandSyntaxException(UNKNOWN);
    }
}
