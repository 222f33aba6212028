/*
 * Carries one third-party account's platform, token, profile fields and union id as a Serializable
 * bean, so it can travel in a Bundle. Each field is set separately and any may be null.
 */
package onekeyshare.entity;

import java.io.Serializable;

/**
 * 第三方登录用户信息, handed from ThirdPartyLoginUtils to the login screen in a Bundle.
 */
public class UserInfo implements Serializable {

    private String platform;
    private String token;
    private String userName;
    private String userIcon;
    private String userNote;
    private String unionid;
    /**
     * Enum values serialize by constant name, so the gender survives the Bundle round trip as long
     * as BOY and GIRL keep their names.
     */
    private GenderType userGender;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public void setUserNote(String userNote) {
        this.userNote = userNote;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public GenderType getUserGender() {
        return userGender;
    }

    public void setUserGender(GenderType userGender) {
        this.userGender = userGender;
    }
}
