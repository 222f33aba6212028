// Stand-in for ShareSDK (not the real library).
package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK (not the real library): the signed-in account of one platform; all
 * values are null until the platform signs in.
 */
public class PlatformDb {

    private final String userId;
    private final String userName;
    private final String userIcon;
    private final String userGender;
    private final String token;

    PlatformDb() {
        this(null, null, null, null, null);
    }

    PlatformDb(String userId, String userName, String userIcon, String userGender, String token) {
        this.userId = userId;
        this.userName = userName;
        this.userIcon = userIcon;
        this.userGender = userGender;
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserGender() {
        return userGender;
    }

    public String getToken() {
        return token;
    }
}
