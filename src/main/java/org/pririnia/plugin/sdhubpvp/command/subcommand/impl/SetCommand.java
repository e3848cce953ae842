/*
 * Adds "<name> <player> kills|deaths <number>", which overwrites an online player's kill or death
 * count in the PlayerData held by PlayerRegistry. Both branches follow the same steps: read the
 * number and the name, and stop with a message if no online player has that name. Next they fetch
 * the data by UUID through getDataOrFail. If no data is found, they tell the sender and log a
 * severe error; otherwise they send the success message with %username% filled in and write the
 * value. The requirement is the root requirement AND the set permission. Player names are
 * suggested from online players.
 */
package org.pririnia.plugin.sdhubpvp.command.subcommand.impl;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.IntegerArgumentType;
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
import org.bukkit.plugin.java.JavaPlugin;
import org.pririnia.plugin.sdhubpvp.command.RootCommand;
import org.pririnia.plugin.sdhubpvp.command.permissions.CommandPermissions;
import org.pririnia.plugin.sdhubpvp.command.requirements.BaseRequirement;
import org.pririnia.plugin.sdhubpvp.command.subcommand.AbstractSubCommand;
import org.pririnia.plugin.sdhubpvp.config.cache.ConfigCacheContainer;
import org.pririnia.plugin.sdhubpvp.config.cache.message.MessageConfigCache;
import org.pririnia.plugin.sdhubpvp.players.PlayerRegistry;
import org.pririnia.plugin.sdhubpvp.storage.domain.entity.PlayerData;
import org.pririnia.plugin.sdhubpvp.util.AudienceUtils;

/**
 * Sub-command of {@link org.pririnia.plugin.sdhubpvp.command.RootCommand} that allows setting
 * the kills or deaths of an online player.
 */
public class SetCommand extends AbstractSubCommand {

    private final JavaPlugin plugin;
    private final ConfigCacheContainer configCacheContainer;
    private final PlayerRegistry playerRegistry;
    /**
     * Read once at construction; all messages from both branches come through this reference.
     */
    private final MessageConfigCache messageConfigCache;

    public SetCommand(final String name, final JavaPlugin plugin,
                      final ConfigCacheContainer configCacheContainer,
                      final PlayerRegistry playerRegistry) {
        super(name);
        this.plugin = plugin;
        this.configCacheContainer = configCacheContainer;
        this.playerRegistry = playerRegistry;
        this.messageConfigCache = configCacheContainer.getMessageConfigCache();
    }

    @Override
    public void configure() {
        cmd = LiteralArgumentBuilder.literal(name);
        // No player-only check is added, so a source that is not a player, such as the console,
        // can edit data when it passes both checks.
        cmd.requires(
                    RootCommand.MAIN_REQUIREMENT
                            .and(BaseRequirement
                                        .permission(CommandPermissions.SET_PERMISSION.toString()))
                            .asPredicate());
        // Only the number nodes have executes. The sub-command alone, "<player>" alone, or
        // "<player> kills" with no number are incomplete commands to Brigadier.
        cmd.then(Commands.argument("player", StringArgumentType.word())
                .suggests(this::tabComplete)
                .then(Commands.literal("kills")
                        .then(Commands.argument("number", IntegerArgumentType.integer())
                                .executes(ctx -> {
                                    // These lookups must use the same names as the declared
                                    // argument nodes, "number" and "player", or the retrieval
                                    // fails at run time.
                                    final int number = IntegerArgumentType.getInteger(ctx, "number");
                                    final String name = StringArgumentType.getString(ctx, "player");
                                    // An unknown or offline name ends the command here and tells
                                    // the sender.
                                    final Player target = Bukkit.getPlayer(name);
                                    if (target == null) {
                                        AudienceUtils.sendMessage(
                                                    ctx.getSource().getSender(),
                                                    messageConfigCache.getPlayerDoesntExistMessage());
                                        return Command.SINGLE_SUCCESS;
                                    }
                                    // The player is known to be online at this point, so a null
                                    // result means PlayerRegistry has no entry for their UUID.
                                    final PlayerData playerData = getDataOrFail(ctx, name);
                                    if (playerData == null) {
                                        AudienceUtils.sendMessage(
                                                    ctx.getSource().getSender(),
                                                    messageConfigCache.getDataErrorMessage());
                                        // The severe log lines include the player name, so an
                                        // operator can tell which player's in-memory data was
                                        // missing.
                                        plugin.getLogger().severe("Error encountered while trying to edit the data");
                                        plugin.getLogger().severe("for player " + name + ", its data does not exist in");
                                        plugin.getLogger().severe("memory. This can be a serious problem, please");
                                        plugin.getLogger().severe("reach us in the Discord Support Server.");
                                        plugin.getLogger().severe("Link -> https://support.example/discord");
                                        return Command.SINGLE_SUCCESS;
                                    }
                                    // The success message goes out before the value is written.
                                    AudienceUtils.sendMessage(
                                                ctx.getSource().getSender(),
                                                messageConfigCache.getSuccessfullyEditedDataMessage()
                                                    .replace("%username%", name));
                                    // Replaces the count rather than adding to it: a player with
                                    // 12 kills who is set to 5 ends with 5.
                                    playerData.setKills(number);
                                    return Command.SINGLE_SUCCESS;
                                })
                        )
                )
                .then(Commands.literal("deaths")
                        .then(Commands.argument("number", IntegerArgumentType.integer())
                                .executes(ctx -> {
                                    final int number = IntegerArgumentType.getInteger(ctx, "number");
                                    final String name = StringArgumentType.getString(ctx, "player");
                                    // Same checks as the kills branch; only the field written at
                                    // the end differs.
                                    final Player target = Bukkit.getPlayer(name);
                                    if (target == null) {
                                        AudienceUtils.sendMessage(
                                                    ctx.getSource().getSender(),
                                                    messageConfigCache.getPlayerDoesntExistMessage());
                                        return Command.SINGLE_SUCCESS;
                                    }
                                    // As in the kills branch, a null result here means the
                                    // registry has no entry for this online player's UUID.
                                    final PlayerData playerData = getDataOrFail(ctx, name);
                                    if (playerData == null) {
                                        AudienceUtils.sendMessage(
                                                    ctx.getSource().getSender(),
                                                    messageConfigCache.getDataErrorMessage());
                                        plugin.getLogger().severe("Error encountered while trying to edit the data");
                                        plugin.getLogger().severe("for player " + name + ", its data does not exist in");
                                        plugin.getLogger().severe("memory. This can be a serious problem, please");
                                        plugin.getLogger().severe("reach us in the Discord Support Server.");
                                        plugin.getLogger().severe("Link -> https://support.example/discord");
                                        return Command.SINGLE_SUCCESS;
                                    }
                                    AudienceUtils.sendMessage(
                                                ctx.getSource().getSender(),
                                                messageConfigCache.getSuccessfullyEditedDataMessage()
                                                    .replace("%username%", name));
                                    // Replaces the death count with the parsed number, the same
                                    // way the kills branch replaces kills.
                                    playerData.setDeaths(number);
                                    return Command.SINGLE_SUCCESS;
                                }))
                )
        );
    }

    public CompletableFuture<Suggestions> actionTypes(final CommandContext<CommandSourceStack> ctx,
                                                      final SuggestionsBuilder suggestionsBuilder) {

        return suggestionsBuilder.buildFuture();
    }

    @Override
    public CompletableFuture<Suggestions> tabComplete(final CommandContext<CommandSourceStack> ctx,
                                                      final SuggestionsBuilder suggestionsBuilder) {
        // Case-insensitive prefix match over online player names, as in the give sub-command:
        // remaining "al" matches "Alex".
        Bukkit.getOnlinePlayers().stream()
                .map(Player::getName)
                .filter(name -> name.toLowerCase(Locale.ROOT).startsWith(suggestionsBuilder.getRemainingLowerCase()))
                .forEach(suggestionsBuilder::suggest);
        return suggestionsBuilder.buildFuture();
    }

    /**
     * Resolves the name to an online player, then looks up that player's data in PlayerRegistry by
     * UUID. It returns null in two cases: the name is not online, in which case the not-exist
     * message is sent to the sender here, or the registry holds no data for that UUID.
     */
    private PlayerData getDataOrFail(final CommandContext<CommandSourceStack> ctx,
                                     final String playerName) {
        final Player target = Bukkit.getPlayer(playerName);
        if (target == null) {
            AudienceUtils.sendMessage(
                        ctx.getSource().getSender(),
                        messageConfigCache.getPlayerDoesntExistMessage());
            return null;
        }
        // orElse(null) turns an empty Optional into null, which is what the callers' null checks
        // test for.
        return playerRegistry.get(target.getUniqueId()).orElse(null);
    }
}
