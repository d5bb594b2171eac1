package com.alrolix;

import android.graphics.Bitmap;

import java.util.Vector;

/**
 * Holds the shrinking particles of cleared tiles, the tile bitmaps they are drawn with and the
 * area they are clipped to.
 */
final class SpriteManager {

    /**
     * A Vector synchronizes each single add or remove, but walking it still needs outside locking.
     */
    Vector<Particle> particles = new Vector<Particle>();

    Bitmap[] bitmaps;

    int width;

    int height;

    SpriteManager(Bitmap[] bitmaps, int width, int height) {
        this.bitmaps = bitmaps;
        this.width = width;
        this.height = height;
    }
}
