/*
 * Holds one clearing animation's pixel position, bitmap index and growing inset, which GameView
 * draws and removes.
 */
package com.alrolix;

/**
 * 消除方块时显示的缩小动画
 */
final class Particle {

    private SpriteManager sprites;
    
    int x;
    
    int y;

    int frame;

    int offset;

    Particle(SpriteManager manager, int x, int y, int frame) {
        sprites = manager;
        this.x = x;
        this.y = y;
        this.frame = frame;
    }
}
