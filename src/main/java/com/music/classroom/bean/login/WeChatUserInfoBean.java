/*
 * Holds a WeChat user profile as a flat set of values, all fixed by the constructor. Getters
 * expose the identity and display fields, while the language and location fields are only stored.
 */
package com.music.classroom.bean.login;

public class WeChatUserInfoBean {
    private String openid;
    private String nickname;
    private int sex;
    private String language;
    private String city;
    private String province;
    private String country;
    private String headimgurl;
    private String unionid;

    /**
     * sex is an int code, not text, and the constructor stores it unchanged, just as it does every
     * other value.
     */
    public WeChatUserInfoBean(String openid, String nickname, int sex, String language, String city, String province, String country, String headimgurl, String unionid) {
        this.openid = openid;
        this.nickname = nickname;
        this.sex = sex;
        this.language = language;
        this.city = city;
        this.province = province;
        this.country = country;
        this.headimgurl = headimgurl;
        this.unionid = unionid;
    }

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }
}
