package org.pririnia.plugin.sdhubpvp.command.requirements;

import io.papermc.paper.command.brigadier.CommandSourceStack;

import java.util.function.Predicate;

import org.bukkit.entity.Player;

/**
 * Special class that is used for requiring
 * common checks on multiple commands.
 */
public class BaseRequirement {

    /**
     * Always-true predicate shared by every empty() instance.
     */
    private final static Predicate<CommandSourceStack> DEFAULT = (source -> true);
    private final Predicate<CommandSourceStack> predicate;

    /**
     * Instances come only from the factories and combinators below. Each returns a new object, so
     * shared constants such as MAIN_REQUIREMENT are never changed.
     */
    private BaseRequirement(final Predicate<CommandSourceStack> predicate) {
        this.predicate = predicate;
    }

    /**
     * Creates new {@link BaseRequirement} instance with an always-true predicate.
     *
     * @param predicate unused.
     * @return the new instance.
     */
    public static BaseRequirement empty(final String predicate) {
        // The argument is ignored. The result always passes.
        return new BaseRequirement(DEFAULT);
    }

    /**
     * Creates new {@link BaseRequirement} instance with a permission as a predicate.
     *
     * @param permission the permission string.
     * @return the new instance.
     */
    public static BaseRequirement permission(final String permission) {
        return new BaseRequirement((source -> source.getSender().hasPermission(permission)));
    }

    /**
     * Creates new {@link BaseRequirement} instance with player-only
     * as predicate.
     *
     * @return the new instance.
     */
    public static BaseRequirement playerOnly() {
        // Fails for any sender that is not a Player, such as the console.
        return new BaseRequirement((source -> source.getSender() instanceof Player));
    }

    /**
     * Create a new {@link BaseRequirement} that requires
     * the executor instance to be null, meaning the command
     * is not being executed as an entity.
     *
     * @return the new instance.
     */
    public static BaseRequirement executorNull() {
        // True only when the source has no executing entity.
        return new BaseRequirement((source -> source.getExecutor() == null));
    }

    /**
     * Combines and returns this predicate and the specified predicate.
     *
     * @param other the specified predicate
     * @return A composed {@link BaseRequirement} that represents a short-circuiting logical AND
     * of this predicate and another.
     */
    public BaseRequirement and(final BaseRequirement other) {
        // Short-circuits: other is not tested when this requirement fails.
        return new BaseRequirement(predicate.and(other.predicate));
    }

    /**
     * Combines and returns this predicate and the specified predicate.
     *
     * @param other the specified predicate
     * @return A composed {@link BaseRequirement} that represents a short-circuiting logical OR
     * of this predicate and another.
     */
    public BaseRequirement or(final BaseRequirement other) {
        // Short-circuits: other is not tested when this requirement passes.
        return new BaseRequirement(predicate.or(other.predicate));
    }

    /**
     * @return the predicate.
     */
    public Predicate<CommandSourceStack> asPredicate() {
        return predicate;
    }

}
