/*
 * Posted three seconds after a quest claim; running it re-sends the holder's quest list request.
 */
package app.adapters;

class QuestRefreshRunnable implements Runnable {
    final QuestsAdapter.QuestHolder holder;

    QuestRefreshRunnable(QuestsAdapter.QuestHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.requestQuests();
    }
}
