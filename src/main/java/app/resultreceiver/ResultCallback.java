/*
 * Implements the Binder contract for delivering an int result code with an optional Bundle under
 * the descriptor "android.support.v4.os.IResultReceiver". The stub is the receiving side:
 * subclasses implement send, and onTransact turns incoming transactions into send calls.
 * asInterface gives callers the local stub when the binder lives in this process. Otherwise it
 * gives a proxy that marshals send into a one-way transaction.
 */
package app.resultreceiver;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ResultCallback extends IInterface {
  void send(int code, Bundle data);

  abstract class ResultCallbackStub extends Binder implements ResultCallback {
    private static class ResultCallbackProxy implements ResultCallback {
      private IBinder remoteBinder;

      ResultCallbackProxy(IBinder remoteBinder) {
        this.remoteBinder = remoteBinder;
      }

      // Writes the call in the layout that onTransact reads for code 1.
      @Override
      public void send(int code, Bundle data) {
        Parcel parcel = Parcel.obtain();
        try {
          parcel.writeInterfaceToken("android.support.v4.os.IResultReceiver");
          parcel.writeInt(code);
          // A leading 1 or 0 tells the reader whether a Bundle follows, so null travels as a
          // single 0.
          if (data != null) {
            parcel.writeInt(1);
            data.writeToParcel(parcel, 0);
          } else {
            parcel.writeInt(0);
          }
          // FLAG_ONEWAY returns without waiting for the receiver, so no reply parcel is passed; a
          // RemoteException is only printed.
          remoteBinder.transact(1, parcel, null, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
          e.printStackTrace();
        } finally {
          parcel.recycle();
        }
      }

      @Override
      public IBinder asBinder() {
        return remoteBinder;
      }
    }

    public ResultCallbackStub() {
      attachInterface(this, "android.support.v4.os.IResultReceiver");
    }

    public static ResultCallback asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }
      IInterface iInterface = binder.queryLocalInterface("android.support.v4.os.IResultReceiver");
      // A null local interface means the binder belongs to another process, so calls go through
      // the proxy.
      if (iInterface == null || !(iInterface instanceof ResultCallback)) {
        return new ResultCallbackProxy(binder);
      }
      return (ResultCallback) iInterface;
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      switch (code) {
        case 1:
          // enforceInterface throws SecurityException when the caller's token differs from this
          // descriptor.
          data.enforceInterface("android.support.v4.os.IResultReceiver");
          send(data.readInt(), data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
          return true;
        // Answers a descriptor query by writing the descriptor string into the reply.
        case 1598968902:
          reply.writeString("android.support.v4.os.IResultReceiver");
          return true;
        default:
          return super.onTransact(code, data, reply, flags);
      }
    }
  }
}
