// Stand-in for JPush/JCore's JCommonService: the service the app subclasses (action
// cn.jiguang.user.service.action) so the push SDK can keep a process alive. No push SDK runs here,
// so it is a plain started service that offers no binding.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
