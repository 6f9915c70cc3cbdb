/*
 * Defines a Binder IPC contract with one call, getServiceName, that returns a string. Stub is the
 * service side: a service subclasses it to implement getServiceName, and onTransact unpacks
 * incoming calls. A client turns a received IBinder into this interface with asInterface, which
 * gives back the object itself in the same process or a Proxy that sends the call across
 * processes. Both sides must agree on DESCRIPTOR and TRANSACTION_getServiceName.
 */
package com.elvato;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMyAidlInterface extends IInterface {
    String getServiceName() throws RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class Stub extends Binder implements com.elvato.IMyAidlInterface {
        /**
         * Interface token written by the Proxy and checked by the Stub; a mismatch makes
         * enforceInterface throw.
         */
        private static final String DESCRIPTOR = "com.elvato.IMyAidlInterface";
        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.elvato.IMyAidlInterface interface,
         * generating a proxy if needed.
         */
        public static com.elvato.IMyAidlInterface asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Gives back the local object when the binder lives in this process, so the call skips
            // marshalling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.elvato.IMyAidlInterface))) {
                return ((com.elvato.IMyAidlInterface) iin);
            }
            return new com.elvato.IMyAidlInterface.Stub.Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getServiceName: {
                    // Rejects any parcel whose interface token does not match DESCRIPTOR before
                    // running the method.
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _result = this.getServiceName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Code 1 when FIRST_CALL_TRANSACTION is 1; Proxy and Stub must use the same value.
         */
        static final int TRANSACTION_getServiceName = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

        private static class Proxy implements com.elvato.IMyAidlInterface {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public java.lang.String getServiceName() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                java.lang.String _result;
                try {
                    // The reply is read in the order the Stub writes it: first the exception
                    // status, then the string.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_getServiceName, _data, _reply, 0);
                    // Rethrows an exception that the Stub recorded on the remote side.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    // Both parcels go back to the pool even when transact or a read throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
