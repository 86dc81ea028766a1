/*
 * Bit-flag event: each STATUS_ constant is its own bit, and STATUS_ALL is their union, 0xF. Flags
 * accumulate through setStatus and are tested with check.
 */
package com.solvidor.xiangmo.eventbus;

public class UserInfoEvent {
    public static final int STATUS_COLLECT = 0x00000001;
    public static final int STATUS_NOTIFICATION = 0x00000002;
    public static final int STATUS_SUBSCRIBE = 0x00000004;
    public static final int STATUS_ARTICLE = 0x00000008;
    public static final int STATUS_ALL = STATUS_COLLECT | STATUS_NOTIFICATION | STATUS_SUBSCRIBE | STATUS_ARTICLE;

    private int mStatus = 0x00000000;

    public UserInfoEvent setStatus(int status) {
        // ORs the argument into the current flags instead of replacing them; for example, COLLECT
        // then SUBSCRIBE gives 0x5. Returns this so calls can chain.
        mStatus |= status;
        return this;
    }

    public void clear() {
        mStatus = 0x00000000;
    }

    /**
     * True when any bit of the argument is set, so check(STATUS_ALL) is true if at least one flag
     * is on, and check(0) is always false.
     */
    public boolean check(int status) {
        return (mStatus & status) != 0x00000000;
    }

    public static UserInfoEvent builder(int status) {
        UserInfoEvent event = new UserInfoEvent();
        event.setStatus(status);
        return event;
    }
}
