/*
 * Draws filled rectangles and bitmaps with OpenGL ES 2.0 in view pixels: setSize builds an
 * orthographic projection with y pointing down, and every draw stretches one shared unit square
 * over the rectangle through the current matrix. Colours are multiplied by alpha to fit the blend
 * function set in initialize. save and restore keep a stack of flag words, each with optional
 * alpha and matrix entries. Textures are made for bitmaps on first draw, kept in a weak map, and
 * freed when their bitmap is unloaded or collected. Every call needs the GL thread with a current
 * context, and initialize must run first, otherwise draws return early.
 */
package com.fenredex.api.graphics;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Draws on the current GL surface in view pixels (origin top-left). Keeps a matrix and alpha
 * stack for save/restore and one texture per bitmap drawn.
 */
public class GLCanvas {
    /**
     * Every bit is set, so save stores both the alpha and the matrix.
     */
    public static final int SAVE_FLAG_ALL = 0xFFFFFFFF;
    public static final int SAVE_FLAG_ALPHA = 0x01;
    public static final int SAVE_FLAG_MATRIX = 0x02;

    /**
     * The unit-square coordinate serves both as the position, moved by uM, and as the texture
     * coordinate vT, so a texture always covers the whole box.
     */
    private static final String VERTEX = "uniform mat4 uM;attribute vec2 aP;varying vec2 vT;"
            + "void main(){vT=aP;gl_Position=uM*vec4(aP,0.0,1.0);}";
    private static final String FRAG_COLOR = "precision mediump float;uniform vec4 uC;"
            + "void main(){gl_FragColor=uC;}";
    /**
     * All four texture channels are scaled by uA, which suits colours that are already multiplied
     * by alpha.
     */
    private static final String FRAG_TEX = "precision mediump float;uniform sampler2D uS;uniform float uA;"
            + "varying vec2 vT;void main(){gl_FragColor=texture2D(uS,vT)*uA;}";

    private final float[] projection = new float[16];
    /**
     * Not final because restore swaps in the saved array instead of copying into this one.
     */
    private float[] matrix = new float[16];
    private float alpha = 1f;
    private final ArrayList<float[]> matrixStack = new ArrayList<float[]>();
    private final ArrayList<Float> alphaStack = new ArrayList<Float>();
    /**
     * One entry per save, recording which of the other two stacks got an entry, so restore pops
     * only those.
     */
    private final ArrayList<Integer> flagStack = new ArrayList<Integer>();
    /**
     * Weak keys let a collected bitmap drop its entry; its texture name stays in allocated until
     * deleteStaleTextures frees it.
     */
    private final Map<Bitmap, int[]> textures = new WeakHashMap<Bitmap, int[]>();
    /**
     * Every texture name array made here, compared by identity with the map's values to find names
     * whose bitmap is gone.
     */
    private final ArrayList<int[]> allocated = new ArrayList<int[]>();
    /**
     * Scratch matrix reused by drawBox.
     */
    private final float[] temp = new float[16];
    private final FloatBuffer box;
    private int colorProgram;
    private int textureProgram;
    private int width;
    private int height;

    public GLCanvas() {
        // Four corners in triangle-strip order: (0,0), (1,0), (0,1), (1,1).
        float[] unit = {0, 0, 1, 0, 0, 1, 1, 1};
        // GL reads vertex data from native memory, so the buffer is direct and in native byte
        // order, at 4 bytes per float.
        box = ByteBuffer.allocateDirect(unit.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        box.put(unit).position(0);
        Matrix.setIdentityM(matrix, 0);
    }

    /** Called on the GL thread once the surface exists. */
    public void initialize() {
        colorProgram = program(VERTEX, FRAG_COLOR);
        textureProgram = program(VERTEX, FRAG_TEX);
        // A new surface comes with a new context, so old texture names are forgotten here, not
        // deleted.
        textures.clear();
        allocated.clear();
        GLES20.glEnable(GLES20.GL_BLEND);
        // The source colour is added unscaled, so every drawn colour must already be multiplied by
        // its alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        GLES20.glViewport(0, 0, width, height);
        // Top is set to height and bottom to 0, which flips y so the origin is the top-left
        // corner, as in view pixels.
        Matrix.orthoM(projection, 0, 0, width, height, 0, -1, 1);
        Matrix.setIdentityM(matrix, 0);
        alpha = 1f;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void clearBuffer(float[] argb) {
        if (argb != null) {
            // The array order is alpha, red, green, blue, while GL takes alpha last.
            GLES20.glClearColor(argb[1], argb[2], argb[3], argb[0]);
        } else {
            GLES20.glClearColor(0, 0, 0, 1);
        }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    public void save() {
        save(SAVE_FLAG_ALL);
    }

    public void save(int flags) {
        flagStack.add(flags);
        if ((flags & SAVE_FLAG_ALPHA) != 0) alphaStack.add(alpha);
        // The matrix is cloned so later translate, rotate or scale calls do not change the saved
        // copy.
        if ((flags & SAVE_FLAG_MATRIX) != 0) matrixStack.add(matrix.clone());
    }

    public void restore() {
        // A restore with no matching save is ignored.
        if (flagStack.isEmpty()) return;
        int flags = flagStack.remove(flagStack.size() - 1);
        if ((flags & SAVE_FLAG_ALPHA) != 0) alpha = alphaStack.remove(alphaStack.size() - 1);
        if ((flags & SAVE_FLAG_MATRIX) != 0) matrix = matrixStack.remove(matrixStack.size() - 1);
    }

    public void translate(float x, float y) {
        Matrix.translateM(matrix, 0, x, y, 0);
    }

    public void rotate(float degrees) {
        Matrix.rotateM(matrix, 0, degrees, 0, 0, 1);
    }

    public void scale(float sx, float sy) {
        Matrix.scaleM(matrix, 0, sx, sy, 1);
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void multiplyAlpha(float factor) {
        // Nested fades compose: 0.5 times 0.5 gives 0.25.
        alpha *= factor;
    }

    /** Fills a rectangle with an ARGB color given as float array (see ColorUtils). */
    public void fillRect(float x, float y, float w, float h, float[] argb) {
        if (argb == null || colorProgram == 0) return;
        GLES20.glUseProgram(colorProgram);
        // Example: argb {0.5, 1, 0, 0} at canvas alpha 1 sends (0.5, 0, 0, 0.5), half-transparent
        // red in the premultiplied form the blend expects.
        float a = argb[0] * alpha;
        GLES20.glUniform4f(GLES20.glGetUniformLocation(colorProgram, "uC"), argb[1] * a, argb[2] * a, argb[3] * a, a);
        drawBox(colorProgram, x, y, w, h);
    }

    public void fillRect(float x, float y, float w, float h, int color) {
        // Unpacks 0xAARRGGBB into the float order; for example 0x80FF0000 gives {128/255, 1, 0,
        // 0}.
        fillRect(x, y, w, h, new float[] {((color >>> 24) & 0xFF) / 255f, ((color >> 16) & 0xFF) / 255f,
                ((color >> 8) & 0xFF) / 255f, (color & 0xFF) / 255f});
    }

    /** Draws a bitmap stretched over the rectangle; its texture is made on first use. */
    public void drawBitmap(Bitmap bitmap, float x, float y, float w, float h) {
        if (bitmap == null || bitmap.isRecycled() || textureProgram == 0) return;
        int[] id = textures.get(bitmap);
        if (id == null) {
            // Textures of collected bitmaps are freed only when a new texture is about to be made.
            deleteStaleTextures();
            id = new int[1];
            GLES20.glGenTextures(1, id, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id[0]);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            // Uploads the bitmap as level 0 only; the linear filters set above need no mipmaps.
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            textures.put(bitmap, id);
            allocated.add(id);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id[0]);
        }
        GLES20.glUseProgram(textureProgram);
        // The canvas alpha is the only opacity added on top of the bitmap's own pixels.
        GLES20.glUniform1f(GLES20.glGetUniformLocation(textureProgram, "uA"), alpha);
        drawBox(textureProgram, x, y, w, h);
    }

    /** Drops the texture of a bitmap that is no longer shown. */
    public void unloadBitmap(Bitmap bitmap) {
        int[] id = textures.remove(bitmap);
        // Removes the same array object that the map held; a bitmap with no texture leaves both
        // collections unchanged.
        allocated.remove(id);
        if (id != null) GLES20.glDeleteTextures(1, id, 0);
    }

    private void deleteStaleTextures() {
        for (int i = allocated.size() - 1; i >= 0; i--) {
            int[] id = allocated.get(i);
            // containsValue walks all the map's values, so this check costs time linear in the
            // number of textures, for each name.
            if (!textures.containsValue(id)) {
                allocated.remove(i);
                GLES20.glDeleteTextures(1, id, 0);
            }
        }
    }

    private void drawBox(int program, float x, float y, float w, float h) {
        // Works on a copy so the rectangle's own translate and scale stay out of the canvas
        // matrix; example: x 10, y 20, w 100, h 50 takes corner (1,1) to (110,70) before the
        // canvas matrix applies.
        System.arraycopy(matrix, 0, temp, 0, 16);
        Matrix.translateM(temp, 0, x, y, 0);
        Matrix.scaleM(temp, 0, w, h, 1);
        float[] mvp = new float[16];
        // Projection times model, so the canvas matrix acts on the point before the projection.
        Matrix.multiplyMM(mvp, 0, projection, 0, temp, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uM"), 1, false, mvp, 0);
        int pos = GLES20.glGetAttribLocation(program, "aP");
        GLES20.glEnableVertexAttribArray(pos);
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 0, box);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * Builds the program from source each time it is called, which initialize does for every new
     * surface.
     */
    private static int program(String vertex, String fragment) {
        int p = GLES20.glCreateProgram();
        GLES20.glAttachShader(p, shader(GLES20.GL_VERTEX_SHADER, vertex));
        GLES20.glAttachShader(p, shader(GLES20.GL_FRAGMENT_SHADER, fragment));
        GLES20.glLinkProgram(p);
        return p;
    }

    private static int shader(int type, String source) {
        int s = GLES20.glCreateShader(type);
        GLES20.glShaderSource(s, source);
        GLES20.glCompileShader(s);
        return s;
    }
}
