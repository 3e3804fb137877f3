/*
 * Holds a permission name as a string constant for code to reference.
 */
package com.mireVo;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.moneyup.dices3d.permission.C2D_MESSAGE";
    }
}
