/*
 * Defines a Binder interface with three calls for looking up user records across processes. Stub
 * is the service-side base: onTransact checks the interface token, reads arguments in a fixed
 * order, calls the abstract methods and writes replies. Proxy is the client side and writes the
 * same token and argument order under matching transaction codes. asInterface hands back the local
 * object when the caller is in the same process, and a Proxy otherwise.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;

public interface IUserCenter extends IInterface {
    /**
     * byRank crosses the Binder as an int, 1 for true and 0 for false.
     */
    List<UserRecord> getRecords(boolean byRank) throws RemoteException;

    UserRecord getRecord(String packageName, int userId) throws RemoteException;

    boolean isSupported(int userId) throws RemoteException;

    public static abstract class Stub extends Binder implements IUserCenter {
        /**
         * Stub.onTransact and Proxy must use identical codes for each method, or calls reach the
         * wrong handler.
         */
        static final int TRANSACTION_getRecords = 3;
        static final int TRANSACTION_getRecord = 1;
        static final int TRANSACTION_isSupported = 2;
        /**
         * Each Proxy call writes this token and onTransact checks it with enforceInterface, so
         * both processes must use the same string.
         */
        private static final String DESCRIPTOR = "com.welnovia.lib.interfaces.IUserCenter";

        public Stub() {
            // Registers this object so queryLocalInterface can return it for callers in the same
            // process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the object itself when it lives in this process (no
         * parceling), and otherwise a Proxy that sends transactions.
         */
        public static IUserCenter asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof IUserCenter)) {
                return new Proxy(binder);
            }
            return (IUserCenter) iin;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Reply layout: exception header, then 1 followed by the record, or 0 alone when
                // the result is null.
                case TRANSACTION_getRecord:
                    data.enforceInterface(DESCRIPTOR);
                    UserRecord _result = getRecord(data.readString(), data.readInt());
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_isSupported:
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result2 = isSupported(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result2 ? 1 : 0);
                    return true;
                case TRANSACTION_getRecords:
                    data.enforceInterface(DESCRIPTOR);
                    // Any non-zero int reads as true, matching the 1/0 written by
                    // Proxy.getRecords.
                    List<UserRecord> _result3 = getRecords(data.readInt() != 0);
                    reply.writeNoException();
                    // A null list is written with a length of -1, which createTypedArrayList on
                    // the client reads back as null.
                    reply.writeTypedList(_result3);
                    return true;
                // Answers the framework's descriptor query with the token string.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                // Unknown codes fall through to Binder's default handling.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IUserCenter {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public UserRecord getRecord(String packageName, int userId) throws RemoteException {
                UserRecord _result;
                // Parcels come from a pool, and the finally block recycles both even when transact
                // or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(packageName);
                    _data.writeInt(userId);
                    this.remote.transact(TRANSACTION_getRecord, _data, _reply, 0);
                    // Rethrows any exception the service wrote in place of a result.
                    _reply.readException();
                    // Reads the presence flag written by onTransact before trying to parse a
                    // record.
                    if (_reply.readInt() != 0) {
                        _result = UserRecord.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isSupported(int userId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result = false;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(userId);
                    this.remote.transact(TRANSACTION_isSupported, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<UserRecord> getRecords(boolean byRank) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(byRank ? 1 : 0);
                    this.remote.transact(TRANSACTION_getRecords, _data, _reply, 0);
                    _reply.readException();
                    // Returns null when the service sent a null list.
                    return _reply.createTypedArrayList(UserRecord.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
