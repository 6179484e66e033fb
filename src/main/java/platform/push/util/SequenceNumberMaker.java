package platform.push.util;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Numbers for the requests sent over the push connection, and ids for messages.
 */
public class SequenceNumberMaker {

    private static final SequenceNumberMaker instance = new SequenceNumberMaker();

    private final AtomicLong sequence = new AtomicLong(System.currentTimeMillis());

    public static SequenceNumberMaker getInstance() {
        return instance;
    }

    /**
     * A number not made before in this process; answers carry it back, so it pairs them with
     * their requests.
     */
    public long make() {
        return sequence.incrementAndGet();
    }

    public String makeUniqueId() {
        return UUID.randomUUID().toString();
    }
}
