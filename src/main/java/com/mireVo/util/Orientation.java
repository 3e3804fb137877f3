package com.mireVo.util;

/**
 * The type of Instance.orientation; nothing reads it yet.
 */
public class Orientation {
}
