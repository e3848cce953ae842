package org.pririnia.plugin.sdhubpvp.command;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import io.papermc.paper.command.brigadier.CommandSourceStack;

import java.util.concurrent.CompletableFuture;

/**
 * Everything about Command construction is handled here.
 */
public interface PluginCommand {

    /**
     * In this method, instances of {@link com.mojang.brigadier.builder.LiteralArgumentBuilder} are built
     * using the {@link io.papermc.paper.command.brigadier.Commands} class.
     */
    void configure();

    /**
     * Register the command.
     */
    default void register() {}

    /**
     * Basic tab completions. To be used on the main Command.
     *
     * @param ctx The context instance of the command executed.
     * @param suggestionsBuilder The part of the args on this context that is being typed.
     * @return a Future Suggestions object for further parsing.
     */
    CompletableFuture<Suggestions> tabComplete(CommandContext<CommandSourceStack> ctx, SuggestionsBuilder suggestionsBuilder);
}
