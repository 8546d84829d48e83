package com.google.android.vending.expansion.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * Stand-in (see IDownloaderClient) for the download service's base. A download needs Google
 * Play's licence check, and the licence server can't be reached here: its stand-in, licensed,
 * always refuses, so a started service reports STATE_FAILED_UNLICENSED and downloads nothing.
 */
public abstract class DownloaderService extends Service {

    static final int MSG_REQUEST_CLIENT_UPDATE = 1;

    private int mState = IDownloaderClient.STATE_IDLE;
    private Messenger mClientMessenger;

    private final Messenger mServiceMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_REQUEST_CLIENT_UPDATE) {
                mClientMessenger = msg.replyTo;
                // Only the state is sent back, whereas the library's service also resends its
                // latest progress to a newly registered client.
                sendState();
            }
        }
    });

    public abstract String getPublicKey();

    public abstract byte[] getSALT();

    /** The receiver of the alarms that restart a download. */
    public abstract String getAlarmReceiverClassName();

    @Override
    public IBinder onBind(Intent intent) {
        return mServiceMessenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!licensed(getPublicKey(), getSALT())) {
            mState = IDownloaderClient.STATE_FAILED_UNLICENSED;
        }
        sendState();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void sendState() {
        if (mClientMessenger != null) {
            try {
                mClientMessenger.send(Message.obtain(null, DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED, mState, 0));
            } catch (RemoteException e) {
                mClientMessenger = null;
            }
        }
    }

    /** Stand-in for the licence server's answer: always a refusal. */
    private static boolean licensed(String publicKey, byte[] salt) {
        return false;
    }
}
