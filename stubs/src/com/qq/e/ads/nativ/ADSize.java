// Stand-in for the GDT (Tencent Youlianghui) ad SDK, which is closed and served by no registry.
// Requested size of an express ad, in dp; FULL_WIDTH and AUTO_HEIGHT let it fit the container.
package com.qq.e.ads.nativ;

public final class ADSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
