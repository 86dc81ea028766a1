/*
 * Mutable record of one message. The bean constructor copies a NotificationBean, turning its
 * numeric id into both id and messageId and its read boolean into "1" or "0". The no-argument
 * constructor leaves every string empty for the setters to fill. isUnread reads only the stored
 * flag.
 */
package com.solvidor.xiangmo.model;

import com.solvidor.xiangmo.bean.NotificationBean;

/**
 * A message from notification/list/ or notification/detail/, or a system message kept on the
 * device. The reply keys go in as: messageid messageId, type type, type1 subType, id srcContent
 * (the article or comment the message is about), senderid extra, title remark, url srcText,
 * status readFlag ("1" read) and unreadcnt count.
 */
public class NotificationMessage {
    /**
     * Numeric id, set only from a bean. Messages made with the no-argument constructor keep 0, and
     * only messageId has a setter.
     */
    private long id;
    /**
     * Every string starts as "", so getters on a freshly made message return "" rather than null.
     */
    private String messageId = "";
    private String type = "";
    private String subType = "";
    private String srcContent = "";
    private String extra = "";
    private String avatar = "";
    private String nickname = "";
    private String sendTime = "";
    private String remark = "";
    private String content = "";
    private String srcText = "";
    private String readFlag = "";
    private int count;

    public NotificationMessage() {
    }

    /**
     * remark, srcText and count are not taken from the bean, so they stay "" and 0 until set.
     */
    public NotificationMessage(NotificationBean bean) {
        id = bean.getId();
        messageId = String.valueOf(bean.getId());
        type = bean.getType();
        subType = bean.getSrctype();
        srcContent = bean.getSrccontent();
        extra = bean.getSenderid();
        avatar = bean.getAvatar();
        nickname = bean.getNickname();
        sendTime = bean.getSendtime();
        content = bean.getContent();
        // The bean's boolean becomes the same "1"/"0" form that setReadFlag and isUnread use.
        readFlag = bean.isReadflag() ? "1" : "0";
    }

    public boolean isUnread() {
        // Any flag other than "1" counts as unread, including "0", the empty default and null, so
        // a message built without a flag is unread.
        return !"1".equals(readFlag);
    }

    public long getId() {
        return id;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getSrcContent() {
        return srcContent;
    }

    public void setSrcContent(String srcContent) {
        this.srcContent = srcContent;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSrcText() {
        return srcText;
    }

    public void setSrcText(String srcText) {
        this.srcText = srcText;
    }

    public void setReadFlag(String readFlag) {
        this.readFlag = readFlag;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
