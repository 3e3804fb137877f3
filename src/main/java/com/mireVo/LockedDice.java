/*
 * Pairs a die face with a lock flag and writes both into a JSONObject under the keys isLocked and
 * side.
 */
package com.mireVo;

import org.json.JSONObject;

public class LockedDice {
    public boolean isLocked;
    public Side side;

    public LockedDice(boolean isLocked, Side side) {
        this.isLocked = isLocked;
        this.side = side;
    }

    public LockedDice() {
        isLocked = false;
    }

    public JSONObject generateJSON() {
        JSONObject object = new JSONObject();
        object.put("isLocked", isLocked);
        object.put("side", side);
        return object;
    }
}
