/*
 * Rebuilds a ResultReceiver by reading its binder from a parcel, and sizes arrays for the
 * Parcelable framework.
 */
package app.resultreceiver;

import android.os.Parcel;
import android.os.Parcelable;

final class ResultReceiverCreator implements Parcelable.Creator<ResultReceiver> {
  @Override
  public ResultReceiver[] newArray(int size) {
    return new ResultReceiver[size];
  }

  @Override
  public ResultReceiver createFromParcel(Parcel source) {
    return new ResultReceiver(source);
  }
}
