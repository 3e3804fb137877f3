/*
 * Top-level game modes; GameScreen.replayBtn switches on these to choose a replay path.
 */
package com.mireVo;

public enum MajorModes {
    NONE,
    ONLINE,
    OFFLINE_ROBOT,
    OFFLINE_HUMAN,
    HELP,
    LOTTERY
}
