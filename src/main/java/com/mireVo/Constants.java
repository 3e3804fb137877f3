/*
 * Declares an empty public class with no fields or methods.
 */
package com.mireVo;

public class Constants {
}
