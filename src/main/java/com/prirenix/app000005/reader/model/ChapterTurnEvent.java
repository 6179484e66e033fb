/*
 * Event for moving to chapter order. turnType says whether the move is to the previous chapter,
 * the next one or a jump, with step values -1, 1 and 0.
 */
package com.prirenix.app000005.reader.model;

public class ChapterTurnEvent {

    public enum TurnType {

        TURN_TYPE_PRE(-1),

        TURN_TYPE_NEXT(1),

        TURN_TYPE_JUMP(0);

        int value;

        TurnType(int type) {
            value = type;
        }
    }

    public TurnType turnType;

    public int order;

    public ChapterTurnEvent(TurnType turnType, int newOrder) {
        this.turnType = turnType;
        this.order = newOrder;
    }
}
