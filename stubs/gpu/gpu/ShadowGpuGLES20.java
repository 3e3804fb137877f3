// Stand-in for the GPU behind android.opengl.GLES20, whose natives do nothing under Robolectric:
// to Robolectric's own ShadowGLES20 (object names, compile and link status of the int[] calls,
// framebuffer completeness) it adds the answers that libGDX asks through its IntBuffer calls and
// the driver's strings. Its shaders keep no active uniforms, as a driver drops those it does not
// use, so libGDX sets none. Listed under shadows= in robolectric.properties.
package gpu;

import android.opengl.GLES20;

import java.nio.IntBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

@Implements(GLES20.class)
public class ShadowGpuGLES20 extends ShadowGLES20 {

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? GLES20.GL_TRUE : 0);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? GLES20.GL_TRUE : 0);
    }

    @Implementation
    protected static void glGetIntegerv(int pname, IntBuffer params) {
        params.put(params.position(), pname == GLES20.GL_MAX_TEXTURE_IMAGE_UNITS ? 8 : 0);
    }

    @Implementation
    protected static int glGetUniformLocation(int program, String name) {
        return -1;
    }

    @Implementation
    protected static String glGetString(int name) {
        return name == GLES20.GL_EXTENSIONS ? "GL_OES_packed_depth_stencil GL_OES_depth24" : "OpenGL ES 2.0";
    }
}
