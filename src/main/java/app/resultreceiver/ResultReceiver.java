/*
 * Parcelable holder for a binder-based result callback. Writing it to a parcel lazily creates a
 * HandlerResultReceiver on the writing side and sends that binder. Reading it back gives an
 * instance with no handler, whose receiver is either a local stub or a remote proxy.
 */
package app.resultreceiver;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

public class ResultReceiver implements Parcelable {
  public static final android.os.Parcelable.Creator<ResultReceiver> CREATOR = new ResultReceiverCreator();
  final Handler handler;
  final boolean isLocal;
  ResultCallback receiver;

  class HandlerResultReceiver extends ResultCallback.ResultCallbackStub {
    @Override
    public void send(int resultCode, Bundle resultData) {
      // With no handler the result runs on the binder thread that received the call; otherwise it
      // is posted to the handler's thread.
      if (handler == null) {
        onReceiveResult(resultCode, resultData);
      } else {
        handler.post(new ResultRunnable(resultCode, resultData));
      }
    }
  }

  class ResultRunnable implements Runnable {
    final int resultCode;
    final Bundle resultData;

    ResultRunnable(int code, Bundle data) {
      resultCode = code;
      resultData = data;
    }

    @Override
    public void run() {
      ResultReceiver.this.onReceiveResult(resultCode, resultData);
    }
  }

  ResultReceiver(Parcel parcel) {
    isLocal = false;
    handler = null;
    receiver = ResultCallback.ResultCallbackStub.asInterface(parcel.readStrongBinder());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  protected void onReceiveResult(int code, Bundle data) {
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // The lock makes concurrent writes create only one HandlerResultReceiver, so every written
    // copy refers to the same binder.
    synchronized (this) {
      if (receiver == null) {
        receiver = new HandlerResultReceiver();
      }
      parcel.writeStrongBinder(receiver.asBinder());
    }
  }
}
