/*
 * Tracks pending request listeners by sequence number. push registers a listener, and pop removes
 * and returns it when the answer arrives. Once onStart has run, a main-looper timer sweeps every 3
 * seconds, removing each expired listener and calling its onTimeout. onDestory stops the sweep and
 * drops all pending listeners without notifying them.
 */
package platform.push.network.callback;

import android.os.Handler;
import android.os.Looper;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The requests waiting for an answer, by sequence number. While started, it checks every few
 * seconds for listeners whose time is up.
 */
public class ListenerQueue {
    private static final long CHECK_INTERVAL = 3000;

    private static ListenerQueue instance = new ListenerQueue();

    private final Map<Long, Packetlistener> callBackQueue = new ConcurrentHashMap<>();
    private final Handler timerHandler = new Handler(Looper.getMainLooper());
    private boolean stopped = true;

    private final Runnable timeoutCheck = new Runnable() {
        @Override
        public void run() {
            long now = System.currentTimeMillis();
            Iterator<Map.Entry<Long, Packetlistener>> it = callBackQueue.entrySet().iterator();
            while (it.hasNext()) {
                Packetlistener listener = it.next().getValue();
                // Listeners are checked only every 3 seconds, so with the default 10-second
                // timeout onTimeout fires roughly 10 to 13 seconds after the listener was created.
                if (listener.isTimedOut(now)) {
                    // The entry is removed before onTimeout runs, so an answer arriving later
                    // finds nothing in pop.
                    it.remove();
                    listener.onTimeout();
                }
            }
            if (!stopped) {
                timerHandler.postDelayed(this, CHECK_INTERVAL);
            }
        }
    };

    public static ListenerQueue instance() {
        return instance;
    }

    public void onStart() {
        stopped = false;
        timerHandler.removeCallbacks(timeoutCheck);
        timerHandler.postDelayed(timeoutCheck, CHECK_INTERVAL);
    }

    public void onDestory() {
        stopped = true;
        timerHandler.removeCallbacks(timeoutCheck);
        callBackQueue.clear();
    }

    public void push(long seqNo, Packetlistener listener) {
        // A sequence number of zero or below, or a null listener, is ignored without error.
        if (seqNo <= 0 || listener == null) {
            return;
        }
        callBackQueue.put(seqNo, listener);
    }

    public Packetlistener pop(long seqNo) {
        return callBackQueue.remove(seqNo);
    }
}
