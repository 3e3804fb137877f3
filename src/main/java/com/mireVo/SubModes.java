/*
 * Sub-modes within a major mode; replayBtn treats RANDOM and QUESTS specially under ONLINE.
 */
package com.mireVo;

public enum SubModes {
    RANDOM, QUESTS, TOURNAMENT, TABLES, DUEL, NONE;
}
