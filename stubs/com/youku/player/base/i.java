/*
 * Stand-in for the Youku player SDK's obfuscated player listener base class
 * (com.youku.player.base.i), which can't be had. Every callback is empty; subclasses override them.
 */
package com.youku.player.base;

public class i {
    public void a() {
    }

    public void a(int what) {
    }

    public void a(int code, h error) {
    }

    public void b(int what) {
    }
}
