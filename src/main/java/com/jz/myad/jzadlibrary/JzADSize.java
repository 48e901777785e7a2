/*
 * Holds a fixed width and height pair that the native ad wrappers convert into the ad library's
 * ADSize when they are built or resized.
 */
package com.jz.myad.jzadlibrary;

public class JzADSize {

    /**
     * Neither constant is read in this class; callers pass them in as width or height.
     */
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    private int width;
    private int height;

    public JzADSize(int width, int height) {
        this.height = height;
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
}
