/*
 * Builds the "sdhubpvp" Brigadier command tree and registers it with Paper. Sub-commands are
 * collected with addSub, then configure creates the root literal. Run bare, the root sends the
 * configured help message. The root also gets a word argument that suggests sub-command names,
 * plus each sub-command's own built node. register hands the built root to the lifecycle COMMANDS
 * event, so the order is addSub calls, then configure, then register: configure only sees
 * sub-commands already in the list, and register reads the root that configure assigns.
 */
package org.pririnia.plugin.sdhubpvp.command;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import org.bukkit.plugin.java.JavaPlugin;
import org.pririnia.plugin.sdhubpvp.command.permissions.CommandPermissions;
import org.pririnia.plugin.sdhubpvp.command.requirements.BaseRequirement;
import org.pririnia.plugin.sdhubpvp.command.subcommand.AbstractSubCommand;
import org.pririnia.plugin.sdhubpvp.config.cache.ConfigCacheContainer;
import org.pririnia.plugin.sdhubpvp.config.cache.message.MessageConfigCache;
import org.pririnia.plugin.sdhubpvp.util.AudienceUtils;

/**
 * Class representation of the root of the command.
 */
public class RootCommand implements PluginCommand {

    /**
     * Passes when the sender has the main permission, or when the source has no executing entity.
     * Every sub-command ANDs its own checks onto this, so a sub-command is reachable only when
     * this passes as well.
     */
    public static final BaseRequirement MAIN_REQUIREMENT =
                BaseRequirement.permission(CommandPermissions.MAIN_PERMISSION.toString())
                        .or(BaseRequirement.executorNull());
    private final ConfigCacheContainer configCacheContainer;
    private final JavaPlugin plugin;
    private final List<AbstractSubCommand> subCommands;
    private final MessageConfigCache messageConfigCache;
    /**
     * Assigned only by configure, so configure must have run before the COMMANDS event fires and
     * register's handler calls root.build().
     */
    private LiteralArgumentBuilder<CommandSourceStack> root;

    public RootCommand(final JavaPlugin pluginInstance,
                       final ConfigCacheContainer configCacheContainer) {
        this.configCacheContainer = configCacheContainer;
        this.plugin = pluginInstance;
        subCommands = new ArrayList<>();
        // Taken once here; the help message is read from this same reference on every bare
        // execution.
        messageConfigCache = configCacheContainer.getMessageConfigCache();
    }

    /**
     * Adds a {@link AbstractSubCommand} object
     * to this root command.
     *
     * @param sub the sub-command class to add.
     */
    public void addSub(final AbstractSubCommand sub) {
        subCommands.add(sub);
    }

    @Override
    public void configure() {
        root = LiteralArgumentBuilder.literal("sdhubpvp");
        // The root node and everything under it are hidden and unusable for sources that fail
        // MAIN_REQUIREMENT.
        root.requires(MAIN_REQUIREMENT.asPredicate())
                .executes(ctx -> {
                    AudienceUtils.sendMessage(
                                ctx.getSource().getSender(), messageConfigCache.getHelpMessage());
                    return Command.SINGLE_SUCCESS;
                });
        // A single free word after the root whose suggestions come from tabComplete below, so
        // typing "/sdhubpvp " lists the sub-command names.
        root.then(Commands.argument("auxiliar", StringArgumentType.word())
                .suggests(this::tabComplete));
        // configure must run on each sub-command before getCmd is read, since getCmd returns the
        // builder that the sub-command's configure assigns; its built node then becomes a child of
        // the root.
        subCommands.forEach(subCommand -> {
            subCommand.configure();
            root.then(subCommand.getCmd().build());
        });
    }

    @Override
    public void register() {
        plugin.getLifecycleManager().registerEventHandler(
                LifecycleEvents.COMMANDS, event -> event.registrar()
                        .register(root.build()));
    }

    @Override
    public CompletableFuture<Suggestions> tabComplete(final CommandContext<CommandSourceStack> ctx,
                                                      final SuggestionsBuilder suggestionsBuilder) {
        // Offers only names whose sub-command requirement passes for this source, so a sender
        // missing a sub-command's permission is not shown it. Matching is a case-insensitive
        // prefix: typed "RE" becomes remaining "re" and matches a sub-command named "reload". This
        // runs only after configure, because getCmd must already be assigned.
        subCommands.stream()
                .filter(command -> command.getCmd().getRequirement().test(ctx.getSource()))
                .map(AbstractSubCommand::getName).filter(
                        name -> name.toLowerCase(Locale.ROOT).startsWith(suggestionsBuilder.getRemainingLowerCase()))
                .forEach(suggestionsBuilder::suggest);
        return suggestionsBuilder.buildFuture();
    }
}
