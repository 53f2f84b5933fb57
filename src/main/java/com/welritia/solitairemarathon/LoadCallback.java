/*
 * Receives the bytes from an ImageLoader load, sets AdManager.adsAllowed to false, stores the
 * bytes in AdManager.cachedBytes, and only then asks the BoardPositions owner to restore the
 * cached board.
 */
package com.welritia.solitairemarathon;

import app.media.ImageLoader;
import app.media.Logger;

/**
 * Callback handler for loading completion.
 */
class LoadCallback implements ImageLoader.ImageLoadCallback {
    
    final BoardPositions owner;
    
    LoadCallback(BoardPositions owner) {
        this.owner = owner;
    }
    
    @Override
    public void onLoaded(byte[] imageData) {
        AdManager.adsAllowed = false;
        
        // Store the loaded data
        AdManager.cachedBytes = imageData;
        
        owner.restoreCachedBoard();
        
        Logger.debug("makeLoadingWork", "Load successfully............!");
    }
}
