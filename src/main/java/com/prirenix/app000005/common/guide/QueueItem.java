/*
 * Serializable base of queue entries; Action codes 1000 and 1001 double as request codes that
 * continue or stop the queue.
 */
package com.prirenix.app000005.common.guide;

import java.io.Serializable;

public class QueueItem implements Serializable {
    public enum Action{
        NEXT(1000),
        BREAK(1001)
        ;
        int code;
        Action(int code){
            this.code=code;
        }
    }
}
