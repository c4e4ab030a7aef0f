package com.example.utilities;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a 2D texture over the current GL surface with one textured quad, scaled to fit and
 * centred so the texture keeps its aspect ratio. init and renderTexture must run on the GL thread.
 */
public class TextureRenderer {

    private static final String VERTEX_SHADER =
            "attribute vec4 a_position;\n" +
            "attribute vec2 a_texcoord;\n" +
            "varying vec2 v_texcoord;\n" +
            "void main() {\n" +
            "  gl_Position = a_position;\n" +
            "  v_texcoord = a_texcoord;\n" +
            "}\n";

    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "uniform sampler2D tex_sampler;\n" +
            "varying vec2 v_texcoord;\n" +
            "void main() {\n" +
            "  gl_FragColor = texture2D(tex_sampler, v_texcoord);\n" +
            "}\n";

    /**
     * A texture is uploaded from a bitmap top row first, so texture row 0 goes to the top of the
     * quad: the image shows upright.
     */
    private static final float[] TEX_VERTICES = {
            0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f
    };

    /**
     * The quad's corners in clip space, in triangle-strip order: bottom-left, bottom-right,
     * top-left, top-right.
     */
    private static final float[] POS_VERTICES = {
            -1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f
    };

    private static final int FLOAT_SIZE_BYTES = 4;

    private int mProgram;
    private int mTexSamplerHandle;
    private int mTexCoordHandle;
    private int mPosCoordHandle;

    private FloatBuffer mTexVertices;
    private FloatBuffer mPosVertices;

    private int mViewWidth;
    private int mViewHeight;

    private int mTexWidth;
    private int mTexHeight;

    /**
     * Builds the shader program, looks up its inputs and fills the quad's vertex buffers.
     */
    public void init() {
        mProgram = GLToolbox.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);

        mTexSamplerHandle = GLES20.glGetUniformLocation(mProgram, "tex_sampler");
        mTexCoordHandle = GLES20.glGetAttribLocation(mProgram, "a_texcoord");
        mPosCoordHandle = GLES20.glGetAttribLocation(mProgram, "a_position");

        mTexVertices = toBuffer(TEX_VERTICES);
        mPosVertices = toBuffer(POS_VERTICES);
        computeOutputVertices();
    }

    /**
     * The pixel size of the textures that will be drawn.
     */
    public void updateTextureSize(int texWidth, int texHeight) {
        mTexWidth = texWidth;
        mTexHeight = texHeight;
        computeOutputVertices();
    }

    /**
     * The pixel size of the surface drawn on.
     */
    public void updateViewSize(int viewWidth, int viewHeight) {
        mViewWidth = viewWidth;
        mViewHeight = viewHeight;
        computeOutputVertices();
    }

    /**
     * Clears the surface to black and draws the texture over it, fitted and centred.
     */
    public void renderTexture(int texId) {
        // An effect may leave its own framebuffer bound: draw to the surface.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        GLES20.glUseProgram(mProgram);
        GLToolbox.checkGlError("glUseProgram");

        GLES20.glViewport(0, 0, mViewWidth, mViewHeight);
        GLToolbox.checkGlError("glViewport");

        GLES20.glDisable(GLES20.GL_BLEND);

        GLES20.glVertexAttribPointer(mTexCoordHandle, 2, GLES20.GL_FLOAT, false, 0, mTexVertices);
        GLES20.glEnableVertexAttribArray(mTexCoordHandle);
        GLES20.glVertexAttribPointer(mPosCoordHandle, 2, GLES20.GL_FLOAT, false, 0, mPosVertices);
        GLES20.glEnableVertexAttribArray(mPosCoordHandle);
        GLToolbox.checkGlError("vertex attribute setup");

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
        GLToolbox.checkGlError("glBindTexture");
        GLES20.glUniform1i(mTexSamplerHandle, 0);

        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * Shrinks the quad along one axis so the texture's aspect ratio is kept on the surface.
     * Waits until both sizes are known.
     */
    private void computeOutputVertices() {
        if (mPosVertices == null || mViewWidth == 0 || mViewHeight == 0
                || mTexWidth == 0 || mTexHeight == 0) {
            return;
        }
        float viewAspect = mViewWidth / (float) mViewHeight;
        float textureAspect = mTexWidth / (float) mTexHeight;
        float relativeAspect = textureAspect / viewAspect;
        float x0, y0, x1, y1;
        if (relativeAspect > 1.0f) {
            // wider than the surface: full width, bars above and below
            x0 = -1.0f;
            x1 = 1.0f;
            y0 = -1.0f / relativeAspect;
            y1 = 1.0f / relativeAspect;
        } else {
            // taller than the surface: full height, bars left and right
            x0 = -relativeAspect;
            x1 = relativeAspect;
            y0 = -1.0f;
            y1 = 1.0f;
        }
        float[] coords = new float[] {x0, y0, x1, y0, x0, y1, x1, y1};
        mPosVertices.put(coords).position(0);
    }

    /**
     * Copies the values into a direct native-order buffer, as glVertexAttribPointer needs.
     */
    private static FloatBuffer toBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * FLOAT_SIZE_BYTES)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
