package com.elvato.Bean;

/**
 * Frame the websocket sends back: 1 after a start, 100 after an update, -100 after an end.
 */
public class SocketMessage {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
