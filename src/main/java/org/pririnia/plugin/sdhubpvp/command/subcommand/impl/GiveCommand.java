/*
 * Adds a sub-command that takes one word, a player name, with online player names as suggestions.
 * When run, it looks up that online player. If there is none, it tells the sender and stops.
 * Otherwise it sends the target the item-received message and sends the sender the item-given
 * message with %username% filled in. Only after those two messages does it give the target the
 * activation item. The requirement is the root requirement AND the give permission, with no
 * player-only check, so a source that is not a player, such as the console, can run it.
 */
package org.pririnia.plugin.sdhubpvp.command.subcommand.impl;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.command.brigadier.Commands;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import org.bukkit.Bukkit;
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
 * Sub-command of {@link org.pririnia.plugin.sdhubpvp.command.RootCommand} that allows the server or a player
 * to give an activation item to them or another player.
 */
public class GiveCommand extends AbstractSubCommand {

    private final ConfigCacheContainer configCacheContainer;
    private final ItemModeProvider itemModeProvider;
    private final MessageConfigCache messageConfigCache;

    public GiveCommand(final String name, final ConfigCacheContainer configCacheContainer,
                       final ItemModeProvider itemModeProvider) {
        super(name);
        this.configCacheContainer = configCacheContainer;
        // Read once at construction; every execution takes its messages through this reference.
        this.messageConfigCache = configCacheContainer.getMessageConfigCache();
        this.itemModeProvider = itemModeProvider;
    }

    @Override
    public void configure() {
        cmd = LiteralArgumentBuilder.literal(name);
        // Unlike get, there is no player-only check here, because the target comes from the
        // argument and not from the sender.
        cmd.requires(
                    RootCommand.MAIN_REQUIREMENT
                            .and(BaseRequirement.permission(CommandPermissions.GIVE_PERMISSION.toString()))
                            .asPredicate());
        // Only the argument node has executes, so the bare sub-command without a name is an
        // incomplete command to Brigadier.
        cmd.then(Commands
                        .argument("player", StringArgumentType.word())
                        .suggests(this::tabComplete)
                        .executes(context -> {
                            final String playerName = context.getArgument("player", String.class);
                            // Returns null when no online player matches the typed name, which the
                            // branch below reports to the sender.
                            final Player player = Bukkit.getPlayer(playerName);
                            if (player == null) {
                                AudienceUtils.sendMessage(
                                            context.getSource().getSender(),
                                            messageConfigCache.getPlayerDoesntExistMessage());
                                return Command.SINGLE_SUCCESS;
                            }
                            AudienceUtils.sendMessage(player, messageConfigCache.getItemReceivedMessage());
                            // %username% is replaced with the name as typed in the argument, not
                            // with the name read back from the Player object.
                            AudienceUtils.sendMessage(
                                        context.getSource().getSender(), messageConfigCache.getItemGivenMessage()
                                            .replace("%username%", playerName));
                            // Given after both messages are sent.
                            itemModeProvider.giveActivationItem(player);
                            return Command.SINGLE_SUCCESS;
                        })
        );
    }

    @Override
    public CompletableFuture<Suggestions> tabComplete(final CommandContext<CommandSourceStack> ctx,
                                                      final SuggestionsBuilder suggestionsBuilder) {
        // Case-insensitive prefix match on online player names; typed "st" gives remaining "st",
        // which matches "Steve" through its lower-case form "steve".
        Bukkit.getOnlinePlayers().stream()
                .map(Player::getName)
                .filter(name -> name.toLowerCase(Locale.ROOT).startsWith(suggestionsBuilder.getRemainingLowerCase()))
                .forEach(suggestionsBuilder::suggest);
        return suggestionsBuilder.buildFuture();
    }
}
