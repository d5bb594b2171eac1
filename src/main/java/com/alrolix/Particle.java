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

    Particle(SpriteManager manager, int ix, int iy, int frame) {
        sprites = manager;
        this.x = ix;
        this.y = iy;
        this.frame = frame;
    }
}
