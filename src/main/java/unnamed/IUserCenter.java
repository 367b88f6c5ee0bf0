package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IUserCenter extends IInterface {
    List<UserRecord> getRecords(boolean z) throws RemoteException;

    UserRecord getRecord(String str, int i) throws RemoteException;

    boolean isSupported(int i) throws RemoteException;

    public static abstract class Stub extends Binder implements IUserCenter {
        static final int TRANSACTION_getRecords = 3;
        static final int TRANSACTION_getRecord = 1;
        static final int TRANSACTION_isSupported = 2;
        private static final String DESCRIPTOR = "com.welnovia.lib.interfaces.IUserCenter";

        public Stub() {
            attachInterface(this, "com.welnovia.lib.interfaces.IUserCenter");
        }

        public static IUserCenter asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.welnovia.lib.interfaces.IUserCenter");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IUserCenter)) {
                return new Proxy2(iBinder);
            }
            return (IUserCenter) queryLocalInterface;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            switch (i) {
                case 1:
                    parcel.enforceInterface("com.welnovia.lib.interfaces.IUserCenter");
                    UserRecord _result = getRecord(parcel.readString(), parcel.readInt());
                    parcel2.writeNoException();
                    if (_result != null) {
                        parcel2.writeInt(1);
                        _result.writeToParcel(parcel2, 1);
                    } else {
                        parcel2.writeInt(0);
                    }
                    return true;
                case 2:
                    parcel.enforceInterface("com.welnovia.lib.interfaces.IUserCenter");
                    boolean _result2 = isSupported(parcel.readInt());
                    parcel2.writeNoException();
                    parcel2.writeInt(_result2 ? 1 : 0);
                    return true;
                case 3:
                    parcel.enforceInterface("com.welnovia.lib.interfaces.IUserCenter");
                    List<UserRecord> _result3 = getRecords(parcel.readInt() != 0);
                    parcel2.writeNoException();
                    parcel2.writeTypedList(_result3);
                    return true;
                case 1598968902:
                    parcel2.writeString("com.welnovia.lib.interfaces.IUserCenter");
                    return true;
                default:
                    return super.onTransact(i, parcel, parcel2, i2);
            }
        }

        private static class Proxy2 implements IUserCenter {
            private IBinder remote;

            Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                return "com.welnovia.lib.interfaces.IUserCenter";
            }

            @Override
            public UserRecord getRecord(String packageName, int userId) throws RemoteException {
                UserRecord _result;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.welnovia.lib.interfaces.IUserCenter");
                    _data.writeString(packageName);
                    _data.writeInt(userId);
                    this.remote.transact(1, _data, _reply, 0);
                    _reply.readException();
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
                    _data.writeInterfaceToken("com.welnovia.lib.interfaces.IUserCenter");
                    _data.writeInt(userId);
                    this.remote.transact(2, _data, _reply, 0);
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
                    _data.writeInterfaceToken("com.welnovia.lib.interfaces.IUserCenter");
                    _data.writeInt(byRank ? 1 : 0);
                    this.remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    return _reply.createTypedArrayList(UserRecord.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
