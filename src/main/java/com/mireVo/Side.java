package com.mireVo;

import java.util.Locale;

/**
 * A face of a die, as read from its rest orientation.
 */
public enum Side {
    ONE, TWO, THREE, FOUR, FIVE, SIX;

    /** The pip count, 1..6. */
    public int power() {
        return ordinal() + 1;
    }

    /** The lower-case word "one".."six", as drawable names such as skin_default_one use it. */
    public String nameString() {
        return name().toLowerCase(Locale.ROOT);
    }
}
