/*
 * Rule sets for a game; RATING is the only value.
 */
package com.mireVo;

public enum Rules {
    RATING,
}
