/*
 * Base for the sub-commands placed under the root: it keeps the literal name, used as the node
 * name and in root tab completion, and the builder that a subclass's configure must assign before
 * the root reads it through getCmd.
 */
package org.pririnia.plugin.sdhubpvp.command.subcommand;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import io.papermc.paper.command.brigadier.CommandSourceStack;

import org.pririnia.plugin.sdhubpvp.command.PluginCommand;

/**
 * Abstract class representation of a root sub-command.
 */
public abstract class AbstractSubCommand implements PluginCommand {

    protected final String name;
    /**
     * Null until the subclass's configure runs.
     */
    protected LiteralArgumentBuilder<CommandSourceStack> cmd;


    public AbstractSubCommand(final String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public LiteralArgumentBuilder<CommandSourceStack> getCmd() {
        return cmd;
    }
}
