package com.music.classroom.view.event;

/**
 * Event that carries a WeChat SDK result: type says which request it answers (3 = pay), errCode
 * is the SDK's code (0 ok, -2 cancelled, else failed) and str an optional text.
 */
public class WeiXinEvent {
    private int type;
    private int errCode;
    private String str;

    public WeiXinEvent(int type, int errCode, String str) {
        this.type = type;
        this.errCode = errCode;
        this.str = str;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }
}
