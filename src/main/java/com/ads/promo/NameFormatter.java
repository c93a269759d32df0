package com.ads.promo;

/**
 * Tidies a player name before it is sent.
 */
final class NameFormatter {
    private NameFormatter() {
    }

    static String format(final String name) {
        // Only the ends are trimmed. An all-blank name becomes empty, and null throws.
        return name.trim();
    }
}
