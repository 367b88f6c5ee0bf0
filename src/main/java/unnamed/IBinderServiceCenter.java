package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IBinderServiceCenter extends IInterface {
	public android.content.ComponentName getComponentName() throws RemoteException;

	public android.os.IBinder getBinder() throws RemoteException;

	abstract public static class Stub extends Binder implements IBinderServiceCenter {
		private static final String DESCRIPTOR = "com.welnovia.lib.interfaces.IBinderServiceCenter";

		/** Construct the stub and attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IBinderServiceCenter interface,
		 * generating a proxy if needed.
		 */
		public static IBinderServiceCenter asInterface(android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IBinderServiceCenter))) {
				return ((IBinderServiceCenter)iin);
			}
			return new IBinderServiceCenter.Stub.Proxy(obj);
		}

		@Override public android.os.IBinder asBinder() {
			return this;
		}

		@Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
			switch (code) {
				case INTERFACE_TRANSACTION:{
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_getComponentName:{
					data.enforceInterface(DESCRIPTOR);
					android.content.ComponentName _result = this.getComponentName();
					reply.writeNoException();
					if ((_result != null)) {
						reply.writeInt(1);
						_result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
					} else {
						reply.writeInt(0);
					}
					return true;
				}
				case TRANSACTION_getBinder:{
					data.enforceInterface(DESCRIPTOR);
					android.os.IBinder _result = this.getBinder();
					reply.writeNoException();
					reply.writeStrongBinder(_result);
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IBinderServiceCenter {
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override public android.os.IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override public android.content.ComponentName getComponentName() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				android.content.ComponentName _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getComponentName, _data, _reply, 0);
					_reply.readException();
					if ((0 != _reply.readInt())) {
						_result = android.content.ComponentName.CREATOR.createFromParcel(_reply);
					} else {
						_result = null;
					}
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			@Override public android.os.IBinder getBinder() throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				android.os.Parcel _reply = android.os.Parcel.obtain();
				android.os.IBinder _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getBinder, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readStrongBinder();
				}
				finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}

		static final int TRANSACTION_getComponentName = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_getBinder = (IBinder.FIRST_CALL_TRANSACTION + 1);
	}

}
