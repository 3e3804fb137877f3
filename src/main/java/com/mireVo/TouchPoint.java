/*
 * Tracks one touch by id, with its down and up points both starting at the touch position.
 */
package com.mireVo;

import com.badlogic.gdx.math.Vector2;

public class TouchPoint {int idTouch;Vector2 touchDown, touchUp;public TouchPoint(int x,int y,int idTouch){
    touchDown = new Vector2(x, y);
    touchUp = new Vector2(x, y);
    this.idTouch=idTouch;
}}
