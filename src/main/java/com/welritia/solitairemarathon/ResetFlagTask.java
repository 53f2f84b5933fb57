/*
 * Runnable that writes false, fixed in its constructor, to GameConfig.boolSettingS each time it
 * runs.
 */
package com.welritia.solitairemarathon;

class ResetFlagTask implements Runnable {
    final DelayedRequestTask owner;

    private final boolean flag ;

    ResetFlagTask(DelayedRequestTask t){
        owner = t;
        flag = false;
    }

    public void run() {
        GameConfig.boolSettingS = flag;
    }
}
