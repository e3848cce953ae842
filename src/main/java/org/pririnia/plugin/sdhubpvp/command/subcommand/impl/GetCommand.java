/*
 * Adds a no-argument sub-command that gives the sender an activation item through ItemModeProvider
 * and then sends them the configured item-received message. Its requirement is the root
 * requirement AND the get permission AND a player-only check, so only players who hold both
 * permissions can use or even see it.
 */
package org.pririnia.plugin.sdhubpvp.command.subcommand.impl;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import io.papermc.paper.command.brigadier.CommandSourceStack;

import java.util.concurrent.CompletableFuture;

import org.bukkit.entity.Player;
import org.pririnia.plugin.sdhubpvp.command.RootCommand;
import org.pririnia.plugin.sdhubpvp.command.permissions.CommandPermissions;
import org.pririnia.plugin.sdhubpvp.command.requirements.BaseRequirement;
import org.pririnia.plugin.sdhubpvp.command.subcommand.AbstractSubCommand;
import org.pririnia.plugin.sdhubpvp.config.cache.ConfigCacheContainer;
import org.pririnia.plugin.sdhubpvp.config.cache.message.MessageConfigCache;
import org.pririnia.plugin.sdhubpvp.mode.item.ItemModeProvider;
import org.pririnia.plugin.sdhubpvp.util.AudienceUtils;

/**
 * Sub-command of {@link org.pririnia.plugin.sdhubpvp.command.RootCommand} that allows the player to give
 * themselves an activation item.
 */
public class GetCommand extends AbstractSubCommand {

    private final ConfigCacheContainer configCacheContainer;
    private final ItemModeProvider itemModeProvider;
    private final MessageConfigCache messageConfigCache;

    public GetCommand(final String name, final ConfigCacheContainer configCacheContainer,
                      final ItemModeProvider itemModeProvider) {
        super(name);
        this.configCacheContainer = configCacheContainer;
        this.itemModeProvider = itemModeProvider;
        // Read once at construction; the item-received message is fetched through this reference
        // on every execution.
        this.messageConfigCache = configCacheContainer.getMessageConfigCache();
    }

    @Override
    public void configure() {
        cmd = LiteralArgumentBuilder.literal(name);
        // All three checks must pass. MAIN_REQUIREMENT alone can pass for a source with no
        // executing entity, so the player-only check is what guarantees the sender is a Player,
        // and the cast in the executor relies on that.
        cmd.requires(
                    RootCommand.MAIN_REQUIREMENT
                            .and(BaseRequirement
                                        .permission(CommandPermissions.GET_PERMISSION.toString()))
                            .and(BaseRequirement.playerOnly())
                            .asPredicate());
        cmd.executes(context -> {
            final Player player = (Player) context.getSource().getSender();
            // The item is given first, so the confirmation is only sent once giveActivationItem
            // has returned.
            itemModeProvider.giveActivationItem(player);
            AudienceUtils.sendMessage(player, messageConfigCache.getItemReceivedMessage());
            return Command.SINGLE_SUCCESS;
        });
    }

    @Override
    public CompletableFuture<Suggestions> tabComplete(final CommandContext<CommandSourceStack> ctx,
                                                      final SuggestionsBuilder suggestionsBuilder) {
        return null;
    }
}
