/*
 * Gives one shared Handler on a started background thread; the holder class builds it on the first
 * getInstance call, and the thread is started before its looper is read.
 */
package com.prireto.sc3;

import android.os.Handler;
import android.os.HandlerThread;

public class InitializationLooper {
    public final Handler handler;


    public static InitializationLooper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private InitializationLooper() {
        HandlerThread handlerThread = new HandlerThread("InitializationLooper");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public static class SingletonHolder {
        public static final InitializationLooper INSTANCE = new InitializationLooper();
    }

}
