/*
 * Client-side binder proxy for a remote service named by a fixed descriptor. newRequestParcel
 * starts a request with the interface token, and transactAndRead sends the request and returns the
 * reply.
 */
package app.referrer;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class ReferrerServiceProxy implements IInterface {

    private final IBinder binder;
    private final String descriptor;

    protected ReferrerServiceProxy(IBinder binder) {
        this.binder = binder;
        descriptor = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";
    }

    @Override
    public final IBinder asBinder() {
        return binder;
    }

    protected final Parcel newRequestParcel() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(descriptor);
        return obtain;
    }

    protected final Parcel transactAndRead(Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            // Sends transaction code 1 synchronously, and readException rethrows any exception the
            // remote side wrote. The request parcel is always recycled, and the caller must
            // recycle the returned reply; this method recycles the reply only when a
            // RuntimeException escapes.
            binder.transact(1, parcel, obtain, 0);
            obtain.readException();
            return obtain;
        } catch (RuntimeException e) {
            obtain.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
    }

}
