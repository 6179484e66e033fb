package platform.push.network.callback;

/**
 * Waits for the answer to one request; onTimeout comes if none arrives within the timeout.
 */
public abstract class Packetlistener {
    private final long createTime = System.currentTimeMillis();
    private final long timeout;

    public Packetlistener(long timeout) {
        this.timeout = timeout;
    }

    public Packetlistener() {
        this(10000);
    }

    boolean isTimedOut(long now) {
        return now - createTime > timeout;
    }

    public abstract void onSuccess(Object response);

    public abstract void onFaild();

    public abstract void onTimeout();
}
