/*
 * Receives loaded image bytes and, when they are not null, caches them in AdManager and clears
 * AdManager.adsAllowed.
 */
package com.welritia.solitairemarathon;

import app.media.ImageLoader;
import app.media.Logger;

final class ByteArrayLoadListener implements ImageLoader.ImageLoadCallback {
   @Override
   public void onLoaded(byte[] data) {
      if(data != null) {
         AdManager.cachedBytes = data;
         AdManager.adsAllowed = false;
      }

      // This is logged even when data was null.
      Logger.debug("makeLoadingWork", "Load successfully............!");
   }
}
