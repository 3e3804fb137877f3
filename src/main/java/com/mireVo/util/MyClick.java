package com.mireVo.util;

import android.view.View;

/**
 * A click listener whose click runs action().
 */
public abstract class MyClick implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        action();
    }

    public abstract void action();
}
