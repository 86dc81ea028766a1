/*
 * Stand-in for RongCloud's conversation model. See io.rong.imkit.RongIM.
 */
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE, GROUP;

        /** The lower-case name used in conversation uris. */
        public String getName() {
            return name().toLowerCase();
        }
    }
}
