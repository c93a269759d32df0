package com.solneza.armada;

/** A power-up; frame is its colour (0..2), the weapon kind it gives. GameScene moves and draws it. */
public final class Enemy {
    /**
     * EnemyPool.spawnAt starts it at 300, with mode 0 and a random frame 0..2.
     */
    float x;
    float y;
    float velX;
    float velY;
    /** 0 bouncing, 10 homing on the ship. */
    int mode;
    float speed;
    float angle;
    int frame;
    int animTimer;
    int bounceTime;
    boolean alive;
    EnemyPool pool;
}
