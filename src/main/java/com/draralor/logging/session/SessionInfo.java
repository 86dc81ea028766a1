package com.draralor.logging.session;

/**
 * The player session a requester belongs to.
 */
public class SessionInfo {
}
