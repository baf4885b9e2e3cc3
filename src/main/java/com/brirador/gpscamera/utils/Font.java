/*
 * Enumerates the selectable text fonts. Each font has a stable integer type, a display name, and
 * regular and bold font resources. getType and getFontByType convert between a constant and its
 * integer, so a choice can be kept as a number. getFontByType maps any unknown integer to ROBOTO.
 */
package com.brirador.gpscamera.utils;

import com.brirador.gpscamera.R;

public enum Font {
    /**
     * The integers here must match the cases in getFontByType, or a round trip through getType
     * would return a different constant.
     */
    ROBOTO(0), ROBOTO_MONO(1), OPEN_SANS(2), BARLOW(3), MONTSERRAT(4), SPACE_MONO(5), SHARE_TECH(6), NOTO_SANS(7);

    private final int type;

    Font(int type) {
        this.type = type;
    }

    public String getName() {
        switch (this) {
            case ROBOTO:
                return "Roboto";
            case ROBOTO_MONO:
                return "Roboto Mono";
            case OPEN_SANS:
                return "Open Sans";
            case BARLOW:
                return "Barlow";
            case MONTSERRAT:
                return "Montserrat";
            case SPACE_MONO:
                return "Space Mono";
            case SHARE_TECH:
                return "Share Tech";
            case NOTO_SANS:
                return "Noto Sans";
        }
        // None of the current constants reaches this return; it is needed because the compiler
        // does not treat a switch over an enum as exhaustive.
        return "";
    }

    public int getFontId() {
        switch (this) {
            case ROBOTO:
                return R.font.roboto_regular;
            case ROBOTO_MONO:
                return R.font.robotomono_regular;
            case OPEN_SANS:
                return R.font.opensans_regular;
            case BARLOW:
                return R.font.barlow_regular;
            case MONTSERRAT:
                return R.font.montserrat_regular;
            case SPACE_MONO:
                return R.font.spacemono_regular;
            case SHARE_TECH:
                return R.font.sharetech_regular;
            case NOTO_SANS:
                return R.font.notosans_regular;
        }
        // Fallback for the same reason; no current constant reaches it.
        return R.font.roboto_regular;
    }

    public int getBoldFontId() {
        switch (this) {
            case ROBOTO:
                return R.font.roboto_bold;
            case ROBOTO_MONO:
                return R.font.robotomono_bold;
            case OPEN_SANS:
                return R.font.opensans_bold;
            case BARLOW:
                return R.font.barlow_bold;
            case MONTSERRAT:
                // Montserrat uses its semibold resource as the bold face.
                return R.font.montserrat_semibold;
            case SPACE_MONO:
                return R.font.spacemono_bold;
            case SHARE_TECH:
                // Share Tech has no separate bold entry; its regular resource is returned for bold
                // too.
                return R.font.sharetech_regular;
            case NOTO_SANS:
                return R.font.notosans_bold;
        }
        // No current constant reaches this fallback.
        return R.font.roboto_bold;
    }

    public int getType() {
        return type;
    }

    public static Font getFontByType(int type) {
        switch (type) {
            case 0:
                return ROBOTO;
            case 1:
                return ROBOTO_MONO;
            case 2:
                return OPEN_SANS;
            case 3:
                return BARLOW;
            case 4:
                return MONTSERRAT;
            case 5:
                return SPACE_MONO;
            case 6:
                return SHARE_TECH;
            case 7:
                return NOTO_SANS;
            // Any integer outside 0..7, such as -1 or 8, falls back to ROBOTO, the same as type 0.
            default:
                return ROBOTO;
        }
    }
}
