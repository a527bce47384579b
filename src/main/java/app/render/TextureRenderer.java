/*
 * Connects a SurfaceTexture's frame callbacks to render requests on RenderSurfaceView. It also
 * holds the GL state used for drawing: the current frame, drawer, framebuffer, scene, program and
 * the 4x4 matrices. TextureUpdateTask swaps currentFrame and sets renderPending. A new camera or
 * video frame sets frameAvailable.
 */
package app.render;

import android.graphics.SurfaceTexture;
import android.opengl.Matrix;

import gl.BaseRenderer;
import gl.FrameBuffer;
import gl.GlProgram;
import gl.SceneNode;

import frame.Frame;

import drawer.Drawer;

public final class TextureRenderer extends BaseRenderer implements SurfaceTexture.OnFrameAvailableListener {
    public static final String TAG = TextureRenderer.class.getSimpleName();
    public Frame currentFrame;
    public Drawer drawer;
    public FrameBuffer frameBuffer;
    public SceneNode scene;
    public boolean renderPending;
    public int textureId;
    public final RenderSurfaceView view;
    /**
     * Starts at 1.0, meaning no scaling until it is changed.
     */
    public float scale = 1.0f;
    public boolean frameAvailable = false;
    /**
     * Each array holds one 4x4 matrix as 16 floats, in the column-major layout
     * android.opengl.Matrix uses.
     */
    public float[] textureMatrix = new float[16];
    public float[] mvpMatrix = new float[16];
    public float[] projectionMatrix = new float[16];
    public float[] viewMatrix = new float[16];
    public float[] modelMatrix = new float[16];
    public GlProgram program;

    public TextureRenderer(RenderSurfaceView view) {
        // Only the model matrix starts as identity; the other matrices stay all zeros until
        // something fills them.
        Matrix.setIdentityM(this.modelMatrix, 0);
        this.view = view;
    }

    @Override
    public final synchronized void onFrameAvailable(SurfaceTexture surfaceTexture) {
        this.frameAvailable = true;
        this.view.requestRender();
    }
}
