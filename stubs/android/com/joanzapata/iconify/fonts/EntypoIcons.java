/*
 * Stand-in for the iconify-entypo module's EntypoIcons: a plain stand-in written for this project, not
 * the library. Only the icons the app uses; each maps to a symbol the bundled machine font
 * (assets/iconify/android-iconify-entypo.ttf) has.
 */
package com.joanzapata.iconify.fonts;

import com.joanzapata.iconify.Icon;

public enum EntypoIcons implements Icon {
    entypo_bar_graph('\u2585'),
    entypo_box('\u2610'),
    entypo_chevron_right('\u276f'),
    entypo_controller_record('\u25cf'),
    entypo_database('\u26c1'),
    entypo_emoji_sad('\u2639'),
    entypo_help('\u2047'),
    entypo_news('\u2630'),
    entypo_shopping_cart('\u229e'),
    entypo_star('\u2605'),
    entypo_trophy('\u265b'),
    entypo_users('\u263b');

    private final char character;

    EntypoIcons(char character) {
        this.character = character;
    }

    @Override
    public String key() {
        return name().replace('_', '-');
    }

    @Override
    public char character() {
        return character;
    }
}
