/*
 * Defines a Binder interface that hands out the container's center binders and reports whether it
 * is ready. Stub serves it on the side that owns the centers: codes FIRST_CALL_TRANSACTION plus 0
 * to 10 each return one center's binder, and plus 11 returns waitForReady's answer. Proxy is the
 * caller's side and turns each getter into a transaction with the matching code, so the index
 * order in Proxy and in Stub.getCenter must stay the same. asInterface returns the local Stub when
 * the binder lives in this process and a Proxy otherwise.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IServerManager extends IInterface {
    IBinder getAccountCenter() throws RemoteException;

    IBinder getActivityCenter() throws RemoteException;

    IBinder getAppCenter() throws RemoteException;

    IBinder getJobCenter() throws RemoteException;

    IBinder getNotificationCenter() throws RemoteException;

    IBinder getOtherCenter() throws RemoteException;

    IBinder getPackageCenter() throws RemoteException;

    IBinder getPendingIntentCenter() throws RemoteException;

    IBinder getProcessCenter() throws RemoteException;

    IBinder getServiceCenter() throws RemoteException;

    IBinder getUserCenter() throws RemoteException;

    boolean waitForReady() throws RemoteException;

    public static abstract class Stub extends Binder implements IServerManager {
        /**
         * Proxy writes this as the interface token and Stub checks it with enforceInterface, so
         * both sides must use the same string.
         */
        private static final String DESCRIPTOR = "com.welnovia.lib.interfaces.IServerManager";
        /**
         * This is the last code; the centers use the eleven codes below it, offsets 0 to 10 above
         * FIRST_CALL_TRANSACTION.
         */
        static final int TRANSACTION_waitForReady = IBinder.FIRST_CALL_TRANSACTION + 11;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null, and a local object of this type is returned as it is, with no
         * Parcel round trip.
         */
        public static IServerManager asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iin = iBinder.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IServerManager) {
                return (IServerManager) iin;
            }
            return new Proxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** The center getters in transaction order. */
        private IBinder getCenter(int code) throws RemoteException {
            // Offsets 0 to 9 each name one center, and every other offset falls to getUserCenter,
            // which onTransact reaches only with offset 10.
            switch (code - IBinder.FIRST_CALL_TRANSACTION) {
                case 0: return getAccountCenter();
                case 1: return getActivityCenter();
                case 2: return getAppCenter();
                case 3: return getJobCenter();
                case 4: return getNotificationCenter();
                case 5: return getOtherCenter();
                case 6: return getPackageCenter();
                case 7: return getPendingIntentCenter();
                case 8: return getProcessCenter();
                case 9: return getServiceCenter();
                default: return getUserCenter();
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION answers with the descriptor and needs no interface token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_waitForReady) {
                // enforceInterface throws when the Parcel's token is not DESCRIPTOR.
                data.enforceInterface(DESCRIPTOR);
                boolean ready = waitForReady();
                reply.writeNoException();
                // The boolean crosses as an int, 1 for true, and Proxy reads any non-zero value as
                // true.
                reply.writeInt(ready ? 1 : 0);
                return true;
            }
            // For example, FIRST_CALL_TRANSACTION is 1, so code 3 is offset 2 and returns
            // getAppCenter's binder.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code < TRANSACTION_waitForReady) {
                data.enforceInterface(DESCRIPTOR);
                IBinder center = getCenter(code);
                reply.writeNoException();
                // writeNoException comes before the binder because Proxy calls readException
                // before reading it.
                reply.writeStrongBinder(center);
                return true;
            }
            // Any other code goes to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IServerManager {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Sends a Parcel that holds only the token, under code FIRST_CALL_TRANSACTION plus
             * index, and blocks for the reply because flags is 0.
             */
            private IBinder getCenter(int index) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(IBinder.FIRST_CALL_TRANSACTION + index, data, reply, 0);
                    // Rethrows an exception the remote side wrote in place of a result.
                    reply.readException();
                    return reply.readStrongBinder();
                } finally {
                    // Both Parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder getAccountCenter() throws RemoteException {
                return getCenter(0);
            }

            @Override
            public IBinder getActivityCenter() throws RemoteException {
                return getCenter(1);
            }

            @Override
            public IBinder getAppCenter() throws RemoteException {
                return getCenter(2);
            }

            @Override
            public IBinder getJobCenter() throws RemoteException {
                return getCenter(3);
            }

            @Override
            public IBinder getNotificationCenter() throws RemoteException {
                return getCenter(4);
            }

            @Override
            public IBinder getOtherCenter() throws RemoteException {
                return getCenter(5);
            }

            @Override
            public IBinder getPackageCenter() throws RemoteException {
                return getCenter(6);
            }

            @Override
            public IBinder getPendingIntentCenter() throws RemoteException {
                return getCenter(7);
            }

            @Override
            public IBinder getProcessCenter() throws RemoteException {
                return getCenter(8);
            }

            @Override
            public IBinder getServiceCenter() throws RemoteException {
                return getCenter(9);
            }

            @Override
            public IBinder getUserCenter() throws RemoteException {
                // Index 10 is the last center, because 11 is waitForReady's code.
                return getCenter(10);
            }

            @Override
            public boolean waitForReady() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_waitForReady, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
