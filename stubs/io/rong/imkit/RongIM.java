/*
 * Stand-in for RongCloud's IM kit entry point (io.rong.imkit, not served on any registry). Chat
 * runs through RongCloud's IM servers, which can't be reached here: no conversation opens, so
 * the behaviour listener is kept and never called.
 */
package io.rong.imkit;

public class RongIM {
    private static ConversationBehaviorListener conversationBehaviorListener;

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        conversationBehaviorListener = listener;
    }

    /** Told about taps inside a conversation. */
    public interface ConversationBehaviorListener {
    }
}
