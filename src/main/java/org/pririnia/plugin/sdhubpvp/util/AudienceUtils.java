/*
 * Sends MiniMessage-formatted chat lines, titles and sounds to Adventure audiences. For players,
 * PlaceholderAPI placeholders are resolved before MiniMessage parsing; for other audiences, the
 * text is parsed as is. The String[] overloads take fields split from config strings, parse or
 * default their numbers, then delegate to the typed overloads.
 */
package org.pririnia.plugin.sdhubpvp.util;

import java.util.Collection;
import java.util.OptionalInt;

import me.clip.placeholderapi.PlaceholderAPI;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.key.Key;
import net.kyori.adventure.sound.Sound;
import net.kyori.adventure.sound.SoundStop;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.title.Title;

import org.bukkit.entity.Player;

public class AudienceUtils {
    private static final MiniMessage MINI_MESSAGE = MiniMessage.miniMessage();

    /**
     * Send adventure message to any audience, if the audience is a player, it will parse the placeholders.
     */
    public static <T extends Audience> void sendMessage(T audience, String message) {
        // A blank line sends nothing, so empty config entries stay silent.
        if (message.isBlank()) return;

        if (audience instanceof Player player) {
            audience.sendMessage(processMessage(player, message));
        }else {
            audience.sendMessage(MINI_MESSAGE.deserialize(message));
        }
    }

    /**
     * Send a list of adventure messages to any audience, if the audience is a player, it will parse the placeholders.
     */
    public static <T extends Audience> void sendMessage(T audience, Collection<String> message) {
        if (message.isEmpty()) return;

        // Each line goes through the single-line overload, so blank lines inside the list are
        // skipped one by one.
        for (String line : message) {
            sendMessage(audience, line);
        }
    }

    /**
     * Send a title to any audience.
     */
    public static <T extends Audience> void sendTitle(T audience, String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        // Ticks become durations at 50 ms per tick; for example, 20 ticks become 1000 ms.
        Title.Times times = Title.Times.times(
                JavaUtils.ticksToMillis(fadeIn),
                JavaUtils.ticksToMillis(stay),
                JavaUtils.ticksToMillis(fadeOut)
        );

        // Either part can be suppressed with "none" or a blank value, so a title without a
        // subtitle, or the reverse, can be shown.
        Component titleComponent = checkNone(title);
        Component subtitleComponent = checkNone(subtitle);

        Title finalTitle = Title.title(titleComponent, subtitleComponent, times);
        audience.showTitle(finalTitle);
    }

    /**
     * Send a title to any audience using an String array.
     */
    public static <T extends Audience> void sendTitle(T audience, String[] params) {
        if (params == null) return;
        // The expected order is title;subtitle;fadeIn;stay;fadeOut. With fewer than five fields,
        // nothing is shown.
        if (params.length < 5) return;

        String title = params[0];
        String subtitle = params[1];
        // A blank or non-numeric timing becomes 20 ticks; for example, "abc" gives 20 and "40"
        // gives 40.
        int fadeIn = getTitleNumber(params[2], 20);
        int stay = getTitleNumber(params[3], 20);
        int fadeOut = getTitleNumber(params[4], 20);

        sendTitle(audience, title, subtitle, fadeIn, stay, fadeOut);
    }

    /**
     * Send a sound to any audience.
     */
    public static <T extends Audience> void sendSound(T audience, String sound, float volume, float pitch) {
        // Key.checkValue returns the index of the first character not allowed in a key value. Any
        // such character means nothing is played.
        OptionalInt check = Key.checkValue(sound);
        if (check.isPresent()) return;

        Sound adventureSound = Sound.sound()
                .type(Key.key(sound))
                .source(Sound.Source.NEUTRAL)
                .volume(volume)
                .pitch(pitch).build();

        // All sounds already playing are stopped first, so repeated triggers don't layer on top of
        // each other.
        audience.stopSound(SoundStop.all());
        audience.playSound(adventureSound);
    }

    /**
     * Send a sound to any audience using an String array.
     */
    public static <T extends Audience> void sendSound(T audience, String[] params) {
        // Expects sound;volume;pitch.
        String sound = params[0];
        OptionalInt check = Key.checkValue(sound);
        if (check.isPresent()) return;

        float volume;
        try {
            // A missing or unparsable volume or pitch falls back to 1.0.
            volume = Float.parseFloat(params[1]);
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            volume = 1.0f;
        }

        float pitch;
        try {
            // Pitch follows the same fallback rule as volume; for example, "wind;0.5" plays at
            // volume 0.5 and pitch 1.0.
            pitch = Float.parseFloat(params[2]);
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            pitch = 1.0f;
        }

        sendSound(audience, sound, volume, pitch);
    }

    private static Component checkNone(String param) {
        // The null test must come first, since calling equals on a null param would throw.
        return (param == null || param.equals("none") || param.isBlank() ? Component.empty() : MINI_MESSAGE.deserialize(param));
    }

    private static int getTitleNumber(String input, int def) {
        // Null or blank input returns the default without attempting a parse.
        if (input == null || input.isBlank()) return def;

        int result = def;

        try {
            result = Integer.parseInt(input);
        } catch (NumberFormatException ignored) {
        }

        return result;
    }

    private static Component processMessage(Player player, String msg) {
        // Placeholders are replaced before parsing, so tags inside placeholder values are rendered
        // as MiniMessage formatting.
        return MINI_MESSAGE.deserialize(PlaceholderAPI.setPlaceholders(player, msg));
    }
}
