/*
 * WebSocket client that only logs each connection event through LogTrack. Users subclass it and
 * override onMessage. Errors are logged at error level and the other events at debug level. The
 * connection opens only when connect() is called.
 */
package com.elvato.Utils;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/**
 * 与后台的长连接，收到的消息由使用者重写onMessage处理
 */
public class JWebSocketClient extends WebSocketClient {

    public JWebSocketClient(URI serverUri) {
        super(serverUri);
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        LogTrack.d("JWebSocketClient onOpen");
    }

    @Override
    public void onMessage(String message) {
        LogTrack.d("JWebSocketClient onMessage " + message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        LogTrack.d("JWebSocketClient onClose " + code + " " + reason);
    }

    @Override
    public void onError(Exception ex) {
        LogTrack.e("JWebSocketClient onError " + ex);
    }
}
