package com.solvidor.xiangmo.ui.activity;

import io.rong.imkit.RongIM;

/**
 * Conversation behaviour listener that ConversationActivity registers with RongIM while it shows.
 */
class ConversationEventListener implements RongIM.ConversationBehaviorListener {

    ConversationEventListener(ConversationActivity activity) {
    }
}
