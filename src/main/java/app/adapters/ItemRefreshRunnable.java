/*
 * Runnable that, when run, calls sendQuestsRequest on the QuestsAdapter2 holder it was built with.
 */
package app.adapters;

class ItemRefreshRunnable implements Runnable {

    final QuestsAdapter2.QuestsViewHolder holder;

    ItemRefreshRunnable(QuestsAdapter2.QuestsViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.sendQuestsRequest();
    }
}
