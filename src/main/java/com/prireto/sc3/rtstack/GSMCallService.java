package com.prireto.sc3.rtstack;

import android.Manifest;
import android.content.Context;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;

import com.soltavia.csg4.services.permission.PermissionsService;
import com.prireto.sc3.MainApplication;
import com.prireto.sc3.commons.EventDispatcher;

import java.util.concurrent.Executor;

import org.koin.java.KoinJavaComponent;

/**
 * Listens to CS call events.
 * <p>
 * The call state is always {@link GSMCallState#RELEASED RELEASED} when the
 * {@link #GSMCallService() constructor} is run.
 * <p>
 * The constructor registers the state listener on its own handler thread; the
 * listener keeps the call state variable up to date.
 * <p>
 * For event handling from the state listener, the {@code callStateDispatcher}
 * dispatcher needs to be subscribed.
 */
public class GSMCallService {
    public TelephonyManager telephonyManager;

    public final EventDispatcher<GSMCallState> callStateDispatcher;

    /** Current GSM call state */
    public GSMCallState callState;

    /**
     * Registers the CS call state listener.
     */
    public GSMCallService() {
        callStateDispatcher = new EventDispatcher<>();
        callState = GSMCallState.RELEASED;

        HandlerThread handlerThread = new HandlerThread(GSMCallService.class.getName());
        // Startup the handler thread
        handlerThread.start();

        // Register the callback within the handler thread
        Handler handler = new Handler(handlerThread.getLooper());
        // Registration runs on the handler thread, so callState stays RELEASED until the listener
        // reports a change.
        handler.post(() -> registerCallStateListener(this));
    }

    /**
     * Registers the telephony call state listener to receive call state
     * changes.
     */
    public static void registerCallStateListener(GSMCallService callService) {
        Context applicationContext = MainApplication.getContext();

        callService.telephonyManager =
                ((TelephonyManager) applicationContext.getSystemService(
                        Context.TELEPHONY_SERVICE));

        // On API 31 and newer the TelephonyCallback path is used, and only when READ_PHONE_STATE
        // is held; without it no listener is registered and callState never changes.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {

            PermissionsService permissionsService =
                    KoinJavaComponent.get(PermissionsService.class);

            if (permissionsService.hasAllPermissions(Manifest.permission.READ_PHONE_STATE)) {
                Context context = KoinJavaComponent.get(Context.class);

                // Callbacks on API 31 and newer are delivered on the main executor, not on the
                // handler thread used for registration.
                Executor executor = context.getMainExecutor();
                TelephonyCallback callback = callService.new CallStateListenerApi31();

                // Clears the IPC caller identity on this thread before registering the callback.
                Binder.clearCallingIdentity();

                callService.telephonyManager.registerTelephonyCallback(executor, callback);
            }

        } else {
            PhoneStateListener listener = callService.new CallStateListener();

            // Older APIs deliver callbacks on the looper of the thread that created the listener,
            // here the handler thread.
            callService.telephonyManager.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    public class CallStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            updateCallState(GSMCallService.this, state);
        }
    }

    public class CallStateListenerApi31 extends TelephonyCallback implements TelephonyCallback.CallStateListener {
        @Override
        public void onCallStateChanged(int state) {
            updateCallState(GSMCallService.this, state);
        }
    }

    /**
     * Unknown state values leave callState unchanged, but the current state is still dispatched.
     */
    public static void updateCallState(GSMCallService callService, int state) {
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                callService.callState = GSMCallState.RELEASED;
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                callService.callState = GSMCallState.RINGING;
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                callService.callState = GSMCallState.IN_CALL;
                break;
        }

        callService.callStateDispatcher.dispatch(callService.callState);
    }
}
