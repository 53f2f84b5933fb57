/*
 * Precomputes evenly spaced positions from (x1, y1) toward (x2, y2) in step equal increments. For
 * example, x1 0, x2 100 and step 4 give xs 0, 25, 50, 75. The last stored point is one increment
 * short of the end. step must be at least 1, since xs[0] is always written.
 */
package com.welritia.solitairemarathon;

import app.media.Logger;

public class MoveAnimation {

    public int currentStep = 0;
    public int stepCount = 20;
    public float[] xs;
    public float[] ys;
    public float stepX;
    public float stepY;

    public MoveAnimation(float x1, float y1, float x2, float y2, int step) {
        Logger.debug("AnimationHandler", "--------------->X1-" + x1 + "-y1-" + y1 + "-x2-" + x2 + "-y2-" + y2 + "--step--->" + step);
        xs = new float[step];
        ys = new float[step];
        stepX = (float) x2 - x1;
        stepY = (float) y2 - y1;
        stepCount = step;
        stepX = stepX / stepCount;
        stepY = stepY / stepCount;
        xs[0] = x1;
        ys[0] = y1;
        for (int i = 1; i < stepCount; i++) {
            xs[i] = xs[i - 1] + stepX;
            ys[i] = ys[i - 1] + stepY;
        }
    }
}
