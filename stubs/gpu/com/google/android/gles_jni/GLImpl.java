// Stand-in for the device's GL driver object (see EGLImpl): EGL10's constants build contexts that
// each make a GLImpl, whose own class would load natives that do not exist here. Nothing draws
// through it.
package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

public class GLImpl implements GL {
}
