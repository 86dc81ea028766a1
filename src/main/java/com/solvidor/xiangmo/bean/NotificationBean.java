/*
 * Maps a stored notification onto the NotificationBean table through the com.orm annotations: id
 * is the @Id key, and type, sendtime, devicetoken and recverid carry @Column. The other fields
 * carry no annotation. id has a getter but no setter, so nothing in this class gives it a value,
 * and a new object reads 0. The two boolean flags start false, so a freshly built object is
 * neither read nor deleted until their setters run.
 */
package com.solvidor.xiangmo.bean;

import com.orm.db.annotation.Column;
import com.orm.db.annotation.Id;
import com.orm.db.annotation.Table;

/**
 * A push message of type "system", kept on the device: PushNotificationHandler saves it,
 * NotificationCache lists it per receiver and marks it read or deleted.
 */
@Table(name = "NotificationBean")
public class NotificationBean {
    /**
     * A primitive long, so it is 0 rather than null on a new object; no setter exists here.
     */
    @Id
    private long id;
    @Column
    private String type;
    private String nickname;
    @Column
    private String sendtime;
    private String avatar;
    private String senderid;
    private String srctype;
    private String srccontent;
    private String content;
    private String recvtime;
    @Column
    private String devicetoken;
    @Column
    private String recverid;
    /**
     * Defaults to false; setReadflag(true) is the only change this class makes to it.
     */
    private boolean readflag;
    /**
     * Defaults to false; setting it true changes only this field, and the object itself stays as
     * it is.
     */
    private boolean delflag;

    public long getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSendtime() {
        return sendtime;
    }

    public void setSendtime(String sendtime) {
        this.sendtime = sendtime;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSenderid() {
        return senderid;
    }

    public void setSenderid(String senderid) {
        this.senderid = senderid;
    }

    public String getSrctype() {
        return srctype;
    }

    public void setSrctype(String srctype) {
        this.srctype = srctype;
    }

    public String getSrccontent() {
        return srccontent;
    }

    public void setSrccontent(String srccontent) {
        this.srccontent = srccontent;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getRecvtime() {
        return recvtime;
    }

    public void setRecvtime(String recvtime) {
        this.recvtime = recvtime;
    }

    public String getDevicetoken() {
        return devicetoken;
    }

    public void setDevicetoken(String devicetoken) {
        this.devicetoken = devicetoken;
    }

    public String getRecverid() {
        return recverid;
    }

    public void setRecverid(String recverid) {
        this.recverid = recverid;
    }

    public boolean isReadflag() {
        return readflag;
    }

    public void setReadflag(boolean readflag) {
        this.readflag = readflag;
    }

    public boolean isDelflag() {
        return delflag;
    }

    public void setDelflag(boolean delflag) {
        this.delflag = delflag;
    }
}
