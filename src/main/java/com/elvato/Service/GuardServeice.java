/*
 * Keeps LocationService bound and running: each start command binds to it, and if that binding
 * drops, the service is started and bound again. START_STICKY asks the system to recreate this
 * service after it is killed. Clients that bind here get a binder whose getServiceName returns
 * LocationService's class name, the same call used to log the connection.
 */
package com.elvato.Service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.elvato.IMyAidlInterface;
import com.elvato.Utils.LogTrack;

public class GuardServeice extends Service{
    private MyBinder mBinder;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //与服务进行连接
        Intent bindIntent = new Intent(this, LocationService.class);
        // BIND_IMPORTANT asks the system to give the bound service a priority as high as this
        // one's; every start command adds another bind through the same connection.
        bindService(bindIntent, connection, Context.BIND_IMPORTANT);
        return START_STICKY;
    }
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            //获取服务端传递过来的对象,然后获取服务端里面对象对应的方法。
            IMyAidlInterface myAidl = IMyAidlInterface.Stub.asInterface(service);
            try {
                LogTrack.e("服务启动中   "+myAidl.getServiceName());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {
            //只有服务端异常终止，才会执行这里
            Intent startIntent = new Intent(GuardServeice.this, LocationService.class);
            startService(startIntent);
            //重新绑定服务
            Intent bindIntent = new Intent(GuardServeice.this, LocationService.class);
            bindService(bindIntent, connection, Context.BIND_IMPORTANT);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        mBinder = new MyBinder();
        return mBinder;
    }

    private class MyBinder extends IMyAidlInterface.Stub {
        @Override
        public String getServiceName() throws RemoteException {
            return LocationService.class.getName();
        }
    }
}
