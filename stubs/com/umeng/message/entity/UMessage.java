/*
 * Stand-in for Umeng push's message entity (com.umeng.message.entity.UMessage), with the fields
 * the handlers read. See PushAgent for why push is not served.
 */
package com.umeng.message.entity;

public class UMessage {
    public String custom;
    public String title;
    public String text;
    public String ticker;
    public int builder_id;
}
