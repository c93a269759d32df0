package com.solneza.armada;

import com.engine.core.Texture;

/** A coin (kind 1); GameScene moves, collects and draws it. */
public final class Item {
    /**
     * ItemPool.spawnAt only ever makes kind 1.
     */
    int kind;
    float x;
    float y;
    float velX;
    float velY;
    int timer;
    /** 0 drift, 1 pause, 2 fall, 3 magnet. */
    int state;
    int frame;
    int frameCount;
    Texture[] frames;
    boolean alive;
}
