/*
 * Scrolls levelScroll horizontally to an offset computed from the widths of the children in its
 * first child LinearLayout. Nothing happens when user is 0.
 */
package com.welritia.solitairemarathon;

import android.view.View;
import android.widget.LinearLayout;

class ScrollToEndRunnable implements Runnable {
    final LevelScreen screen;

    ScrollToEndRunnable(LevelScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        int distance = 0;
        if (screen.user != 0) {
            // Sums the first you-2 children and takes a quarter off the last one summed. With
            // you=5 and widths of 100, children 0 to 2 give 300 - 25 = 275. A missing child
            // throws, is printed and is skipped. Before layout, widths are 0.
            for (int i = 0; i < screen.you - 2; i++) {
                try {
                    View v = ((LinearLayout) screen.levelScroll.getChildAt(0)).getChildAt(i);
                    distance += v.getWidth();
                    if (i == screen.you - 3) {
                        distance -= v.getWidth() / 4;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            screen.levelScroll.scrollTo(distance, 0);
        }
    }
}
