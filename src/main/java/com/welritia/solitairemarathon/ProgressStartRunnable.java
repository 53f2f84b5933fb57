package com.welritia.solitairemarathon;

/**
 * Runs once the bonus coins and magic have started flying: the counters then show the new
 * totals the bonus message carried.
 */
class ProgressStartRunnable implements Runnable {

    final Dashboard_Activity activity;
    final long coins;
    final int magic;

    ProgressStartRunnable(Dashboard_Activity activity, long coins, int magic) {
        this.activity = activity;
        this.coins = coins;
        this.magic = magic;
    }

    @Override
    public void run() {
        // Both values are the totals the bonus message carried, set here as they are and not added
        // to the current counters.
        activity.setCoins(coins);
        activity.setMagic(magic);
    }
}
