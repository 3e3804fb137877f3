/*
 * One recorded frame of a die's motion: time step, position and rotation quaternion, plus an
 * optional sound cue. The sound starts as NONE with zero volume and pitch until setSound attaches
 * one.
 */
package com.mireVo;

import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;

public class PositionDice {
    public float delta;
    public Vector3 position;
    public Quaternion q;
    public SoundEffect sound;
    public float volume;

    public enum SoundEffect {
        NONE, DICE, WALL, FLOOR;
    }

    public float pitch;

    public PositionDice(float delta, Quaternion q, Vector3 position) {
        this.delta = delta;
        this.position = position;
        this.q = q;
        sound = SoundEffect.NONE;
        volume = 0;
        pitch = 0;
    }

    public void setSound(SoundEffect sound, float volume, float pitch) {
        this.sound = sound;
        this.volume = volume;
        this.pitch = pitch;
    }
}
