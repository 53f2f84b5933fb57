package com.welritia.solitairemarathon;

/**
 * Turns an animation length given in frames at 60 fps into frames at the current frame time. A
 * zero frame time gives a huge count and a very long one gives 0; the caller replaces both.
 */
public class AnimationTimer {

    public int frameCount(int frames, float deltaTime) {
        // Example: 30 frames at 0.032 s per frame gives 15.
        return (int) (frames * 0.016F / deltaTime);
    }
}
