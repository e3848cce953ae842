/*
 * Adds a no-argument sub-command that calls ReloadHandler.reloadConfigurations and then sends the
 * sender the reload message. Its requirement is the root requirement AND the reload permission,
 * with no player-only check, so both players and the console can run it when both checks pass.
 */
package org.pririnia.plugin.sdhubpvp.command.subcommand.impl;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import io.papermc.paper.command.brigadier.CommandSourceStack;

import java.util.concurrent.CompletableFuture;

import org.pririnia.plugin.sdhubpvp.command.RootCommand;
import org.pririnia.plugin.sdhubpvp.command.permissions.CommandPermissions;
import org.pririnia.plugin.sdhubpvp.command.requirements.BaseRequirement;
import org.pririnia.plugin.sdhubpvp.command.subcommand.AbstractSubCommand;
import org.pririnia.plugin.sdhubpvp.command.subcommand.impl.auxiliar.ReloadHandler;
import org.pririnia.plugin.sdhubpvp.config.cache.ConfigCacheContainer;
import org.pririnia.plugin.sdhubpvp.config.cache.message.MessageConfigCache;
import org.pririnia.plugin.sdhubpvp.util.AudienceUtils;

/**
 * Sub-command of {@link org.pririnia.plugin.sdhubpvp.command.RootCommand} that allows
 * the server or a player to reload the configuration files.
 */
public class ReloadCommand extends AbstractSubCommand {

    private final ConfigCacheContainer configCacheContainer;
    private final ReloadHandler reloadHandler;
    private final MessageConfigCache messageConfigCache;

    public ReloadCommand(final String name, final ConfigCacheContainer configCacheContainer,
                         final ReloadHandler reloadHandler) {
        super(name);
        this.configCacheContainer = configCacheContainer;
        this.reloadHandler = reloadHandler;
        // Obtained once at construction. After reloadConfigurations, the reload message is still
        // read through this reference and not fetched again from the container.
        this.messageConfigCache = configCacheContainer.getMessageConfigCache();
    }

    @Override
    public void configure() {
        cmd = LiteralArgumentBuilder.literal(name);
        // The sub-command is shown and runnable only for sources that pass the root requirement
        // and hold the reload permission.
        cmd.requires(
                    RootCommand.MAIN_REQUIREMENT
                            .and(BaseRequirement.permission(CommandPermissions.RELOAD_PERMISSION.toString()))
                            .asPredicate());
        cmd.executes(context -> {
            // The reload runs first and within the same call, so the message is sent only after
            // reloadConfigurations has returned.
            reloadHandler.reloadConfigurations();
            AudienceUtils.sendMessage(context.getSource().getSender(), messageConfigCache.getReloadMessage());
            return Command.SINGLE_SUCCESS;
        });
    }

    @Override
    public CompletableFuture<Suggestions> tabComplete(final CommandContext<CommandSourceStack> ctx,
                                                           final SuggestionsBuilder suggestionsBuilder) {
        return null;
    }
}
