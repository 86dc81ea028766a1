/*
 * Stand-in for the Youku player SDK's obfuscated player UI listener (com.youku.player.base.p),
 * which can't be had: a() is the back button, b() the full-screen button.
 */
package com.youku.player.base;

public interface p {
    void a();

    void b();
}
