/*
 * When the image loader delivers bytes, it turns AdManager.adsAllowed off, stores the bytes in
 * AdManager.cachedBytes, and only then asks the board to restoreCachedBoard.
 */
package com.welritia.solitairemarathon;

import app.media.ImageLoader;
import app.media.Logger;

class WorkLoadCallback implements ImageLoader.ImageLoadCallback {
    final BoardPositions board;

    WorkLoadCallback(BoardPositions paramtable2) {
        this.board = paramtable2;
    }

    @Override
    public void onLoaded(byte[] paramArrayOfByte) {
        AdManager.adsAllowed = false;
        AdManager.cachedBytes = paramArrayOfByte;
        this.board.restoreCachedBoard();
        Logger.debug("makeLoadingWork", "Load successfully............!");
    }
}
