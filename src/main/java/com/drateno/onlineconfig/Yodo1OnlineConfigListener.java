package com.drateno.onlineconfig;

public interface Yodo1OnlineConfigListener {
    /**
     * code 0: fresh from the server; 10: the server did not answer and the saved copy is used;
     * anything else: no config, data is "".
     */
    void getDataFinish(int code, String data);
}
