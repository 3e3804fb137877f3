package com.mireVo.util;

/**
 * The global switch for the game's sounds.
 */
public class SoundSystem {
    public static boolean isOn = true;
}
