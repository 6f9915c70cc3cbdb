/*
 * Shared constants for the app: a debug flag, the server, websocket and intro base addresses, and
 * an external storage folder used for temp files and pictures.
 */
package com.elvato.Utils;

import android.os.Environment;

public interface TheValueOnAll {
    boolean isDebug = false;
    String SERVER_URL = "http://203.0.113.4:8883";
    String SOCKET_URL = "ws://203.0.113.4/websocket?userId=";
    String INTRO_URL = "http://203.0.113.1/intro/";

    String TEMP_PARENT = Environment.getExternalStorageDirectory() + "/xunluo";
    String PICTURE_PARENT = TEMP_PARENT;
}
