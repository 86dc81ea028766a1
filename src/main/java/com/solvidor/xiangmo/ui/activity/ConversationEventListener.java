package com.solvidor.xiangmo.ui.activity;

import io.rong.imkit.RongIM;

/**
 * Conversation behaviour listener that ConversationActivity registers with RongIM while it shows.
 */
class ConversationEventListener implements RongIM.ConversationBehaviorListener {
    private final ConversationActivity activity;

    ConversationEventListener(ConversationActivity activity) {
        this.activity = activity;
    }
}
