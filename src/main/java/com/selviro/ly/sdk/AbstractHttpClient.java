/*
 * Maps each operation of the app's backend to a request path and its arguments, then hands it to
 * one of the abstract transport methods a subclass implements. Arguments travel in one of three
 * forms: a form body built in a FreshFormEncodingBuilder through addParam, query-string pairs
 * escaped by encode or appended as is, or a ready JSON text passed to jsonPost. Every method that
 * takes a token goes through loginPost or jsonPost, while enablePush, disablePush, searchCity and
 * getUsrSimple use post with no token. Each call also passes the caller's listener and the
 * expected response class, usually followed by the payload class for generic wrappers; sending and
 * decoding are left to the subclass.
 */
package com.selviro.ly.sdk;

import com.normenex.entity.jsonEntity.GuideRecommendEntity;
import com.normenex.entity.jsonEntity.HotsToursEntity;
import com.normenex.entity.jsonEntity.TourPayDetailEntity;
import com.normenex.entity.jsonEntity.TourPayResultEntity;
import com.normenex.entity.jsonEntity.TourPaySmsEntity;
import com.normenex.entity.to.BannersTo;
import com.normenex.entity.to.ConfigTo;
import com.normenex.entity.to.GuideAuthTo;
import com.normenex.entity.to.GuideEvaluateWithListTo;
import com.normenex.entity.to.GuideListInfoTo;
import com.normenex.entity.to.GuideServiceTo;
import com.normenex.entity.to.GuiderDetailTo;
import com.normenex.entity.to.ItemGuiderOrderListTo;
import com.normenex.entity.to.ItemJourneyFocusTo;
import com.normenex.entity.to.MsgUserTo;
import com.normenex.entity.to.NoticeTo;
import com.normenex.entity.to.OrderDetailTo;
import com.normenex.entity.to.OrderStatusTo;
import com.normenex.entity.to.OrderTo;
import com.normenex.entity.to.PublishTravelTo;
import com.normenex.entity.to.PurchTo;
import com.normenex.entity.to.StoryDetailTo;
import com.normenex.entity.to.StoryTo;
import com.normenex.entity.to.UserSimpleDTO;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MultipartBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Subclasses supply the transport by implementing the abstract methods at the end; every public
 * operation here funnels into them, so changing how requests are sent never touches the endpoint
 * methods.
 */
public abstract class AbstractHttpClient {

    /**
     * Shared form builder passed to every request that has no body fields of its own. No method
     * here adds to it: those that need fields declare a local builder with the same name, which
     * hides this one.
     */
    FormEncodingBuilder params = new FormEncodingBuilder();


    public AbstractHttpClient() {
    }

    /**
     * Sent through post, so no token goes with it; the body is a new empty form.
     */
    public void enablePush(RequestListener<MessageDTO> callback) {
        FormEncodingBuilder params = new FormEncodingBuilder();
        post("/msgengine/enablePush", params, callback, MessageDTO.class);
    }

    public void disablePush(RequestListener<MessageDTO> callback) {
        FormEncodingBuilder params = new FormEncodingBuilder();
        post("/msgengine/disablePush", params, callback, MessageDTO.class);
    }

    /**
     * Both values go in the form body; a null query or limit is left out rather than sent. The two
     * classes tell the transport to expect a list wrapper holding SearchLocationDTO items.
     */
    public void searchCity(String query, String limit, RequestListener<ListMessageDTO<SearchLocationDTO>> callback) {
        FormEncodingBuilder params = new FormEncodingBuilder();
        addParam(params, "query", query);
        addParam(params, "limit", limit);
        post("/comm/searchCity", params, callback, ListMessageDTO.class, SearchLocationDTO.class);
    }

    /**
     * Adds a form field only for a non-null value, converting it with String.valueOf. For example,
     * Boolean.TRUE becomes "true", while null adds nothing, so the server sees the field as absent
     * rather than as a literal text.
     */
    private void addParam(FormEncodingBuilder params, String key, Object value) {
        if (value != null) {
            params.add(key, String.valueOf(value));
        }
    }

    /**
     * URL-escapes one query value as UTF-8 after String.valueOf. A null argument therefore becomes
     * the text "null", and a space becomes '+': "a b&c" encodes to "a+b%26c", so the ampersand
     * can't start a new pair.
     */
    private static String encode(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java runtime must support, so this branch is not expected
            // to run; it is rethrown unchecked so callers need no checked exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * @param accountType 注册方式
     */
    public void regAccount(String token, String accountType, String loginName, String psw,
                           String code, RequestListener<DataMessageDTO<LoginUsrInfo>> callback) {
        // Login name, account type and verification code travel in the query string, each escaped;
        // the password goes separately in the form body below.
        String url = "/login/register?loginName=" + encode(loginName) + "&accountType=" + encode(accountType) + "&vcode=" + encode(code);
        FormEncodingBuilder params = new FormEncodingBuilder();
        // Password goes in the form body through addParam, so a null password omits the field
        // instead of sending "null".
        addParam(params, "password", psw);
        loginPost(token, url, params, callback, DataMessageDTO.class, LoginUsrInfo.class);
    }

    public void resetPsw(String token, String loginName, String psw,
                         String code, RequestListener<MessageDTO> callback) {
        // Uses the same query-plus-form split as registration: identity and code in the URL, the
        // new password in the body.
        String url = "/login/forgotPwd?loginName=" + encode(loginName) + "&vcode=" + encode(code);
        FormEncodingBuilder params = new FormEncodingBuilder();
        addParam(params, "password", psw);
        loginPost(token, url, params, callback, DataMessageDTO.class, LoginUsrInfo.class);
    }

    /** 发送注册校验码 */
    public void sendValidateCode(String token,
                                 final String mobile, String country, RequestListener<MessageDTO> callback) {
        // Only the mobile number is sent; it is escaped, so a leading '+' in an international
        // number arrives as %2B rather than a space.
        String url = "/login/regMobileVcode?mobile=" + encode(mobile);
        // Passes the shared field builder as the (empty) body, while the sibling sendForgetPswCode
        // builds a fresh one; both send no form fields.
        loginPost(token, url, params, callback, MessageDTO.class);
    }

    /** 发送重置密码校验码 */
    public void sendForgetPswCode(String token, final String mobile, String country, RequestListener<MessageDTO> callback) {
        String url = "/login/resetPwdMobileVcode?mobile=" + encode(mobile);
        FormEncodingBuilder params = new FormEncodingBuilder();

        loginPost(token, url, params, callback, MessageDTO.class);
    }

    /**
     * Login name rides in the query string, escaped; the password goes in the form body and is
     * omitted if null.
     */
    public void loginIn(String token, String loginName, String password,
                        RequestListener<DataMessageDTO<LoginUsrInfo>> callback) {
        FormEncodingBuilder params = new FormEncodingBuilder();
        addParam(params, "password", password);
        loginPost(token, "/login/login?loginName=" + encode(loginName), params, callback, DataMessageDTO.class,
                LoginUsrInfo.class);
    }

    public void modifyUsrInfo(String token, String nickName, String avatar, String gender, String birthday, String city,
                              String autograph, String hobby, String job, String flags, String travelAddrs, String degree,
                              String isMarried, String photos, RequestListener<MessageDTO> callback) {
        // Every profile field is escaped and sent in the query string, even when null, where it
        // arrives as "null"; the body is the shared empty form.
        loginPost(token,
                "/usr/updateUsrInfo?nickName=" + encode(nickName) + "&avatar=" + encode(avatar) + "&gender=" + encode(gender)
                        + "&city=" + encode(city) + "&job=" + encode(job) + "&flags=" + encode(flags) + "&travelAddrs=" + encode(travelAddrs)
                        + "&birthday=" + encode(birthday) + "&hobby=" + encode(hobby) + "&autograph=" + encode(autograph) + "&degree="
                        + encode(degree) + "&isMarried=" + encode(isMarried) + "&photos=" + encode(photos),
                params, callback, MessageDTO.class);
    }

    public void updateUsrInfo(String token, String nickName, String avatar, String gender, String birthday, String city,
                              String country, String province, String district, String addrDetail, String job, String flags,
                              String degree, String lang, String rank, String photos,
                              RequestListener<MessageDTO> callback) {
        // Same endpoint as modifyUsrInfo but with a different field set (address parts, lang, rank
        // instead of hobby, autograph, travelAddrs, isMarried), so which fields the server updates
        // depends on which method is called.
        loginPost(token,
                "/usr/updateUsrInfo?nickName=" + encode(nickName) + "&avatar=" + encode(avatar) + "&gender=" + encode(gender)
                        + "&city=" + encode(city) + "&job=" + encode(job) + "&flags=" + encode(flags)
                        + "&birthday=" + encode(birthday) + "&degree=" + encode(degree) + "&photos=" + encode(photos)
                        + "&country=" + encode(country) + "&province=" + encode(province) + "&district=" + encode(district)
                        + "&addrDetail=" + encode(addrDetail) + "&lang=" + encode(lang) + "&rank=" + encode(rank),
                params, callback, MessageDTO.class);
    }

    // 用户信息
    public void queryUserInfo(String token, String userid, RequestListener<MessageDTO> callback) {
        // The user id is appended as is, without escaping; callers are expected to pass a value
        // that is already URL-safe, such as a numeric id.
        loginPost(token, "/usr/usrInfo?usrId=" + userid, params, callback, MessageDTO.class);
    }

    // 收藏
    public void addCollect(String token, String journeyId, RequestListener<MessageDTO> callback) {
        // Collect and uncollect share the query key "journeyid" in lower case, unlike the "usrId"
        // style used elsewhere; the exact key spelling is what the server reads.
        loginPost(token, "/journey/collect?journeyid=" + journeyId, params, callback, MessageDTO.class);
    }

    // 取消收藏
    public void minusCollect(String token, String journeyId, RequestListener<MessageDTO> callback) {
        loginPost(token, "/journey/unCollect?journeyid=" + journeyId, params, callback, MessageDTO.class);
    }

    // 关注
    public void addFocus(String token, String userid, RequestListener<MessageDTO> callback) {
        // Follow and unfollow send the target in "usrId"; the current user is identified only by
        // the token.
        loginPost(token, "/usr/follow?usrId=" + userid, params, callback, MessageDTO.class);
    }

    // 好友备注
    public void updateFriendRemarks(String token, Long userid, String friendRemarks, RequestListener<MessageDTO> callback) {
        // The Long id is concatenated directly, so 42L becomes "usrId=42" and null becomes
        // "usrId=null"; only the remark text is escaped.
        loginPost(token, "/usr/updateFriendRemarks?usrId=" + userid + "&friendRemarks=" + encode(friendRemarks), params, callback, MessageDTO.class);
    }

    // 取关
    public void minusFocus(String token, String userid, RequestListener<MessageDTO> callback) {
        loginPost(token, "/usr/unFollow?usrId=" + userid, params, callback, MessageDTO.class);
    }

    // 关注列表
    public void queryFocusByUserid(String token, String userid, String offset, String limit,
                                   RequestListener<PageMessageDTO<ItemJourneyFocusTo>> callback) {
        // Paging values are appended as the caller gives them; offset "0" with limit "20" yields
        // "...&offset=0&limit=20". The page wrapper carries ItemJourneyFocusTo entries.
        String url = "/usr/findFollow?usrId=" + userid + "&offset=" + offset + "&limit=" + limit;
        loginPost(token, url, params, callback, PageMessageDTO.class, ItemJourneyFocusTo.class);
    }

    // 粉丝
    public void queryFansByUserid(String token, String userid, String offset, String limit,
                                  RequestListener<PageMessageDTO<ItemJourneyFocusTo>> callback) {
        // Same paging scheme and item type as the follow list, but against the fans endpoint.
        String url = "/usr/findFans?usrId=" + userid + "&offset=" + offset + "&limit=" + limit;
        loginPost(token, url, params, callback, PageMessageDTO.class, ItemJourneyFocusTo.class);
    }

    // 获取app 配置
    public void queryConfig(RequestListener<DataMessageDTO<ConfigTo>> callback) {
        // Configuration is fetched through loginPost with no caller token and a fixed appId in the
        // query; the data wrapper carries a single ConfigTo.
        loginPost("", "/comm/config?appId=com.example.app", params, callback, DataMessageDTO.class,
                ConfigTo.class);
    }

    // 查询banners
    public void queryBanners(String token, RequestListener<PageMessageDTO<BannersTo>> callback) {
        // No arguments besides the token; the result is a page wrapper of BannersTo items.
        loginPost(token, "/comm/banners", params, callback, PageMessageDTO.class, BannersTo.class);
    }

    // 获取图片上传凭证
    public void queryImgUploadToken(String token, RequestListener<MessageDTO> callback) {
        loginPost(token, "/thirdparty/file/uploadToken", params, callback, MessageDTO.class);
    }

    // 查询导游详情
    public void queryGuiderDetail(String token, String userid,
                                  RequestListener<DataMessageDTO<GuiderDetailTo>> callback) {
        // Returns a single GuiderDetailTo inside a data wrapper; the user id is appended
        // unescaped.
        loginPost(token, "/guide/view?usrId=" + userid, params, callback, DataMessageDTO.class, GuiderDetailTo.class);
    }

    // 下单
    public void createOrder(String token, String guideId, String startDate, String endDate,
                            String payChannel, RequestListener<DataMessageDTO<GetPayDTO>> callback) {
        // Dates and the pay channel are appended unescaped, so they must already be URL-safe (for
        // example digits and dashes); the response wraps a GetPayDTO.
        loginPost(token, "/order/createOrder?guideId=" + guideId + "&startDate=" + startDate + "&endDate=" + endDate
                + "&payChannel=" + payChannel, params, callback, DataMessageDTO.class, GetPayDTO.class);
    }

    // 评论列表
    public void queryGuiderOrderComm(String token, String guideId,
                                     RequestListener<DataMessageDTO<ItemGuiderOrderListTo>> callback) {
        // Guide evaluations come back as one ItemGuiderOrderListTo object inside a data wrapper,
        // not as a page.
        loginPost(token, "/order/findEvals?guideId=" + guideId, params, callback, DataMessageDTO.class,
                ItemGuiderOrderListTo.class);
    }

    // 查询用户行程
    public void getUserJourney(String token, String userid, RequestListener<DataMessageDTO<PublishTravelTo>> callback) {
        // Fetches a user's journey as a single PublishTravelTo.
        loginPost(token, "/journey/getUsrJourney?usrId=" + userid, params, callback, DataMessageDTO.class,
                PublishTravelTo.class);
    }

    /**
     * 保存导游信息
     */
    public void updateGuideService(String token, String country, String province, String district, String city,
                                   String srvType, String addedValue, String price, String comments, String contact, String superiority,
                                   String carName, String plateNumber, String carAge, String drivingYears, String carImgs,
                                   RequestListener<MessageDTO> callback) {
        // All service fields, including vehicle details, are escaped into the query string; a null
        // field is sent as "null", not omitted.
        loginPost(token,
                "/guide/saveUsrGuide?country=" + encode(country) + "&province=" + encode(province) + "&city=" + encode(city) + "&district="
                        + encode(district) + "&srvType=" + encode(srvType) + "&addedValue=" + encode(addedValue) + "&price=" + encode(price)
                        + "&comments=" + encode(comments) + "&contact=" + encode(contact) + "&superiority=" + encode(superiority) + "&carName="
                        + encode(carName) + "&plateNumber=" + encode(plateNumber) + "&carAge=" + encode(carAge) + "&drivingYears="
                        + encode(drivingYears) + "&carImgs=" + encode(carImgs),
                params, callback, MessageDTO.class);
    }

    // ---------------------钱包相关---------------------//
    /**
     * 查询钱包
     */
    public void getPurch(String token, RequestListener<DataMessageDTO<PurchTo>> callback) {
        // The wallet is identified by the token alone.
        loginPost(token, "/purse/getPurse", params, callback, DataMessageDTO.class, PurchTo.class);
    }

    /**
     * 保存支付宝账号
     *
     * @param id：钱包ID,aliPay:支付宝账号 aliUsrName 支付宝的账户主名
     */
    public void saveAlipay(String token, String id, String aliPay, String aliUsrName,
                           RequestListener<MessageDTO> callback) {
        // Response classes given here are DataMessageDTO with PurchTo; the transport receives them
        // as passed, independent of the listener's declared type.
        loginPost(token, "/auth/bindAliPay?id=" + encode(id) + "&aliPay=" + encode(aliPay) + "&aliUsrName=" + encode(aliUsrName), params,
                callback, DataMessageDTO.class, PurchTo.class);
    }

    public void getBindBank(String token, RequestListener<MessageDTO> callback) {
        loginPost(token, "/auth/getUsrBank", params, callback, MessageDTO.class);
    }

    /**
     * 解绑支付宝账号
     *
     * @param id :钱包ID
     */
    public void unBindAlipay(String token, String id, RequestListener<MessageDTO> callback) {
        // The wallet id is appended unescaped, unlike saveAlipay which escapes it.
        loginPost(token, "/auth/unbindAliPay?id=" + id, params, callback, MessageDTO.class);
    }

    public void unBindBank(String token, String id, RequestListener<MessageDTO> callback) {
        loginPost(token, "/auth/unbindBank?id=" + id, params, callback, MessageDTO.class);
    }

    public void saveBank(String token, String id, String bank, String bankName, String bankCard, String bankCardUsr,
                         String bankCardMobile, RequestListener<MessageDTO> callback) {
        // Bank details, including card number and mobile, are escaped into the query string of the
        // request URL.
        loginPost(token, "/auth/bindBank?id=" + encode(id) + "&bank=" + encode(bank) + "&bankName=" + encode(bankName) + "&bankCard=" + encode(bankCard)
                + "&bankCardUsr=" + encode(bankCardUsr) + "&bankCardMobile=" + encode(bankCardMobile), params, callback, MessageDTO.class);
    }

    /**
     * 保存支付密码
     */
    public void savePurchPsw(String token, String psw, String psw2, RequestListener<MessageDTO> callback) {
        // A fresh builder holds both password fields in the form body; either one is omitted if
        // null.
        FormEncodingBuilder params = new FormEncodingBuilder();
        addParam(params, "pwd", psw);
        addParam(params, "pwd2", psw2);
        loginPost(token, "/purse/resetPwd", params, callback, MessageDTO.class);
    }

    public void findCheckout(String token, String offset, String limit, RequestListener<PageMessageDTO<CheckoutDTO>> callback) {
        // Paged withdrawal records, each decoded as a CheckoutDTO.
        loginPost(token, "/purse/findCheckout?offset=" + offset + "&limit=" + limit, params, callback, PageMessageDTO.class,
                CheckoutDTO.class);
    }

    /**
     * @param bankId:银行卡/支付宝Id amount 提现金额 type 1(支付宝) |2 (银行卡)
     */
    public void applyWithdraw(String token, Long bankId, Double amount, String type,
                              RequestListener<MessageDTO> callback) {
        // Values are appended with Java's default toString: bankId 7 and amount 12.5 give
        // "bankId=7&amount=12.5", a whole amount 100.0 gives "100.0", and 1.0E7 prints in exponent
        // form; type is "1" for Alipay or "2" for bank card per the doc.
        loginPost(token, "/purse/applyWithdraw?bankId=" + bankId + "&amount=" + amount + "&type=" + type, params, callback,
                MessageDTO.class);
    }

    // ---------------------------绑定极光——---------------------//
    /**
     * @param deviceId：设备码 provider:提供方
     */
    public void bindJPUSH(String token, String deviceId, String provider, RequestListener<MessageDTO> callback) {
        // Device id and provider are appended unescaped.
        loginPost(token, "/comm/bindDevice?deviceId=" + deviceId + "&provider=" + provider, params, callback,
                MessageDTO.class);
    }

    // -------------------------消息管理——------------------------//

    /**
     * 查询消息接口
     */
    public void findMsg(String token, String offset, String limit, RequestListener<PageMessageDTO<NoticeTo>> callback) {
        // Paged notices, each decoded as a NoticeTo.
        loginPost(token, "/message/fetch?offset=" + offset + "&limit=" + limit, params, callback, PageMessageDTO.class,
                NoticeTo.class);
    }

    // ---------------------------朋友圈——---------------------//
    /**
     * 查询朋友圈
     */
    public void findEssay(String token, Long usrId, String offset, String limit, RequestListener<PageMessageDTO<EssayDTO>> callback) {
        // The Long usrId is concatenated directly, so null appears as "usrId=null".
        loginPost(token, "/essay/findEssay?usrId=" + usrId + "&offset=" + offset + "&limit=" + limit, params,
                callback, PageMessageDTO.class, EssayDTO.class);
    }

    /**
     * @param contents：内容 imgUrls:图片列表 addr：地址 geo 经纬度
     */
    public void saveEssay(String token, String contents, String imgUrls, String addr, String geo,
                          RequestListener<MessageDTO> callback) {
        // All four post fields are escaped; imgUrls and geo are single strings, so any list or
        // coordinate pair must already be joined by the caller.
        loginPost(token, "/essay/saveEssay?contents=" + encode(contents) + "&imgUrls=" + encode(imgUrls) + "&addr=" + encode(addr) + "&geo=" + encode(geo),
                params, callback, MessageDTO.class);
    }

    /**
     * @param essayId：动态ID
     */
    public void delEssay(String token, Long essayId, RequestListener<MessageDTO> callback) {
        // The essay id is a Long appended as is.
        loginPost(token, "/essay/delEssay?essayId=" + essayId, params, callback, MessageDTO.class);
    }

    /**
     * @param essayId：动态ID
     */
    public void likedEssay(String token, Long essayId, RequestListener<ListMessageDTO<LikeDTO>> callback) {
        // Like and unlike both return a list of LikeDTO entries rather than a plain status.
        loginPost(token, "/essay/likedEssay?essayId=" + essayId, params, callback, ListMessageDTO.class, LikeDTO.class);
    }

    /**
     * @param essayId：动态ID
     */
    public void unLikedEssay(String token, Long essayId, RequestListener<ListMessageDTO<LikeDTO>> callback) {
        loginPost(token, "/essay/unLikedEssay?essayId=" + essayId, params, callback, ListMessageDTO.class, LikeDTO.class);
    }

    /**
     * @param essayId：动态ID
     */
    public void delComment(String token, Long essayId, String commentId, RequestListener<MessageDTO> callback) {
        // Essay id and comment id are both appended unescaped.
        loginPost(token, "/essay/delComment?essayId=" + essayId + "&commentId=" + commentId, params, callback, MessageDTO.class);
    }

    /**
     * 加评论
     */
    public void saveComment(String token, Long essayId, String contents,
                            RequestListener<DataMessageDTO<CommentDTO>> callback) {
        // Overload with a Long essay id and no reply target; only the content is escaped.
        loginPost(token, "/essay/saveComment?essayId=" + essayId + "&contents=" + encode(contents), params, callback,
                DataMessageDTO.class, CommentDTO.class);
    }

    /**
     * 回复指定用户的评论
     */
    public void saveComment(String token, String essayId, String toUsrId, String contents,
                            RequestListener<DataMessageDTO<CommentDTO>> callback) {
        // Overload for replying to a user: a fresh empty builder is the body, and all three values
        // are escaped into the query string.
        FormEncodingBuilder params = new FormEncodingBuilder();
        loginPost(token, "/essay/saveComment?essayId=" + encode(essayId) + "&toUsrId=" + encode(toUsrId) + "&contents=" + encode(contents), params,
                callback, DataMessageDTO.class, CommentDTO.class);
    }

    /**
     * 图片查询
     */
    public void findEssayImgs(String token, String userId, RequestListener<MessageDTO> callback) {
        // Returns only a plain MessageDTO; any image list has to be read from that message by the
        // caller.
        loginPost(token, "/essay/findEssayImgs?usrId=" + userId, params, callback, MessageDTO.class);
    }

    /**
     * 帐号登录后 更新密码
     */
    public void updatePwd(String token, String password, String newPwd, RequestListener<MessageDTO> callback) {
        // Both the current and the new password go in the form body, never in the URL; a null
        // value drops its field.
        FormEncodingBuilder params = new FormEncodingBuilder();
        addParam(params, "password", password);
        addParam(params, "newPwd", newPwd);
        loginPost(token, "/login/updatePwd", params, callback, MessageDTO.class);
    }

    /**
     * 第三方登录
     */
    public void socialLogin(String token, String proId, String proName, AccountType accountType,
                            String socialId, RequestListener<DataMessageDTO<LoginUsrInfo>> callback) {
        // accountType is an enum, so encode sends its toString() text.
        loginPost(token,
                "/login/socialLogin?proId=" + encode(proId) + "&proName=" + encode(proName) + "&accountType=" + encode(accountType) + "&socialId="
                        + encode(socialId),
                params, callback, DataMessageDTO.class, LoginUsrInfo.class);

    }

    public void complain(String token, String tradeNo, String content, RequestListener<MessageDTO> callback) {
        // The title is fixed to the literal "title"; only the trade number and content come from
        // the caller.
        loginPost(token, "/order/report?tradeNo=" + encode(tradeNo) + "&title=title&content=" + encode(content), params, callback,
                MessageDTO.class);
    }

    // --------------------------登出-------------------------//
    public void logout(String token, RequestListener<MessageDTO> callback) {
        // Sends the token to the logout endpoint with the shared empty form.
        loginPost(token, "/login/logout", params, callback, MessageDTO.class);
    }

    /**
     * 搜索用户
     */
    public void searchUsers(String token, String id, boolean isGuide, RequestListener<PageMessageDTO<MsgUserTo>> callback) {
        // The query text is escaped; the boolean becomes "true" or "false".
        loginPost(token, "/usr/searchUsers?query=" + encode(id) + "&isGuide=" + isGuide, params, callback, PageMessageDTO.class,
                MsgUserTo.class);
    }

    public void saveUsrJourney(String token, String note, String beginDate, String beginLocation, String endDate,
                               String endLocation, String aveCost, String costType, String invitees, String plan, String peoples,
                               RequestListener<MessageDTO> callback) {
        // The parameter names differ from the query keys: note is sent as "notes" and plan as
        // "comments". All values are escaped.
        loginPost(token, "/journey/saveUsrJourney?beginDate=" + encode(beginDate) + "&beginLocation=" + encode(beginLocation) + "&endDate="
                + encode(endDate) + "&endLocation=" + encode(endLocation) + "&notes=" + encode(note) + "&aveCost=" + encode(aveCost) + "&costType="
                + encode(costType) + "&peoples=" + encode(peoples) + "&invitees=" + encode(invitees) + "&comments=" + encode(plan), params, callback,
                MessageDTO.class);
    }

    /**
     * 删除消息
     */
    public void deleteMsg(String token, String id, RequestListener<MessageDTO> callback) {
        // The message id is appended unescaped.
        loginPost(token, "/message/delete?id=" + id, params, callback, MessageDTO.class);
    }

    /**
     * 查询订单状态
     *
     * @param tradeNo :订单id
     */
    public void searchOrderStatus(String token, String tradeNo,
                                  RequestListener<DataMessageDTO<OrderStatusTo>> callback) {
        // Returns the current order state as an OrderStatusTo.
        loginPost(token, "/order/status?tradeNo=" + tradeNo, params, callback, DataMessageDTO.class,
                OrderStatusTo.class);
    }


    // ///////////////////////MY STORY////////////////////////////////
    /**
     * 查询故事
     */
    public void getStory(String token, RequestListener<PageMessageDTO<StoryTo>> callback){
        // Overload with no filters: no query string at all, leaving paging to the server.
        loginPost(token, "/story/findStory", params, callback, PageMessageDTO.class, StoryTo.class);
    }

    public void getStory(String token, String search, Long userid, Long offset, Long limit, RequestListener<PageMessageDTO<StoryTo>> callback){
        // Filtered overload: search is escaped, while the Long values are concatenated, so a null
        // userid, offset or limit arrives as "null".
        loginPost(token, "/story/findStory?search=" + encode(search) + "&userid=" + userid + "&offset=" + offset + "&limit=" +limit, params, callback, PageMessageDTO.class, StoryTo.class);
    }

    public void storyLike(String token, String id, RequestListener<MessageDTO> callback) {
        // Like and unlike address the story by id in the query string.
        loginPost(token, "/story/likeStory?id=" + id, params, callback, MessageDTO.class);
    }

    public void storyUnLike(String token, String id, RequestListener<MessageDTO> callback) {
        loginPost(token, "/story/unLike?id=" + id, params, callback, MessageDTO.class);
    }

    public void getStoryDetail(String token, String id, RequestListener<DataMessageDTO<StoryDetailTo>> callback){
        // Returns one StoryDetailTo in a data wrapper.
        loginPost(token, "/story/findStoryDetail?id=" + id, params, callback, DataMessageDTO.class, StoryDetailTo.class);
    }

    public void addComment(String token, Long id, String content, RequestListener<MessageDTO> callback){
        // Comment text is escaped; the Long id is appended as is.
        loginPost(token, "/story/commentStory?id=" + id + "&content=" + encode(content), params, callback, MessageDTO.class);
    }


    public void addEval(String token, String tradeNo, String score, String contents, RequestListener<MessageDTO> callback){
        // All three evaluation fields are escaped.
        loginPost(token, "/order/usr/eval?tradeNo=" + encode(tradeNo) + "&score=" + encode(score) + "&contents=" + encode(contents), params, callback, MessageDTO.class);
    }


    // ///////////////用户///////////////
    /**
     * 批量查询用户
     */
    public void queryUserSimple(String token, String userIds, RequestListener<PageMessageDTO<UserSimpleDTO>> callback) {
        // userIds is appended as a single unescaped string, so any list must already be joined in
        // a URL-safe form.
        loginPost(token, "/usr/getUsrSimple?usrIds=" + userIds, params, callback, PageMessageDTO.class,
                UserSimpleDTO.class);
    }

    /**
     * 获取测试用户信息,测试接口
     */
    public void getDummyUserInfo(String token, String userId, RequestListener<MessageDTO> callback) {
        // Same shape as queryUserInfo but against a separate test endpoint.
        loginPost(token, "/dummy/usrInfo?usrId=" + userId, params, callback, MessageDTO.class);
    }

    // ///////////////////////V2////////////////////////////////////
    /**
     * 提交导游认证申请
     */
    public void authGuide(String token, String jsonStr, RequestListener<MessageDTO> callback) {
        // JSON methods pass the caller's text unchanged to jsonPost; building and validating that
        // JSON is the caller's job.
        jsonPost(token, "/guide/v2/guideRequest", jsonStr, callback, MessageDTO.class);
    }

    /**
     * 获取导游服务信息
     */
    public void viewService(String token, String usrId, RequestListener<DataMessageDTO<GuideServiceTo>> callback) {
        // usrId is inserted without quotes, so it must be a JSON number: "42" gives {"usrId":42}.
        String jsonStr = "{\"usrId\":" + usrId + "}";
        jsonPost(token, "/guide/v2/viewService", jsonStr, callback, DataMessageDTO.class, GuideServiceTo.class);
    }

    /**
     * 保存导游服务信息
     */
    public void saveService(String token, String jsonStr, RequestListener<MessageDTO> callback) {
        jsonPost(token, "/guide/v2/saveService", jsonStr, callback, MessageDTO.class);
    }

    /**
     * 保存导游个人信息
     */
    public void saveProfile(String token, String jsonStr, RequestListener<MessageDTO> callback) {
        jsonPost(token, "/guide/v2/saveProfile", jsonStr, callback, MessageDTO.class);
    }

    /**
     * 获取导游评论
     */
    public void searchEvaluate(String token, String jsonStr, RequestListener<PageMessageDTO<GuideEvaluateWithListTo>> callback) {
        // The caller's JSON selects and pages the comments; results are GuideEvaluateWithListTo
        // items.
        jsonPost(token, "/guide/v2/comments/search", jsonStr, callback, PageMessageDTO.class,
                GuideEvaluateWithListTo.class);
    }

    /**
     * 回复导游评论
     */
    public void saveComment(String token, String jsonStr, RequestListener<MessageDTO> callback) {
        // Same name as the essay comment methods but a different endpoint and a JSON body; which
        // overload runs depends on the argument list.
        jsonPost(token, "/guide/v2/comments/reply", jsonStr, callback, MessageDTO.class);
    }

    public void searchGuide(String token, String jsonStr, RequestListener<PageMessageDTO<GuideListInfoTo>> callback) {
        jsonPost(token, "/guide/v2/search", jsonStr, callback, PageMessageDTO.class,
                GuideListInfoTo.class);
    }

    /**
     * 获取我关注的向导
     */
    public void getMyLoveGuide(String token, String jsonStr, RequestListener<PageMessageDTO<GuideListInfoTo>> callback) {
        jsonPost(token, "/guide/v2/myFollow", jsonStr, callback, PageMessageDTO.class, GuideListInfoTo.class);
    }

    /**
     * 获取活动热门向导
     */
    public void getActivityHotGuide(String token, int offset, RequestListener<PageMessageDTO<GuideListInfoTo>> callback) {
        // The int becomes a JSON number, so offset 0 sends {"offset":0}.
        jsonPost(token, "/guide/v2/hots", "{\"offset\":" + offset + "}", callback, PageMessageDTO.class, GuideListInfoTo.class);
    }

    public void searchGuideAuth(String token, RequestListener<DataMessageDTO<GuideAuthTo>> callback) {
        // The request has no filter fields, so the body is an empty JSON object.
        jsonPost(token, "/guide/v2/getGuideRequest", "{}", callback, DataMessageDTO.class, GuideAuthTo.class);
    }


    public void viewProfile(String token, long usrId, RequestListener<DataMessageDTO<GuideRecommendEntity>> callback){
        // A primitive long, so the value is always a JSON number here, e.g. {"usrId":42}.
        String jsonStr = "{\"usrId\":" + usrId + "}";
        jsonPost(token, "/guide/v2/viewProfile", jsonStr, callback, DataMessageDTO.class, GuideRecommendEntity.class);
    }


    // order v2
    /**
     * 生成导游订单信息
     */
    public void createOrder(String token, String jsonStr ,RequestListener<MessageDTO> callback) {
        // JSON-body overload of createOrder; it returns a plain message, whereas the query-string
        // version returns a GetPayDTO.
        jsonPost(token, "/order/v2/createOrder", jsonStr, callback, MessageDTO.class);
    }

    /**
     * 查询导游订单信息
     */
    public void findOrders(String token, String jsonStr, RequestListener<PageMessageDTO<OrderTo>> callback){
        // Paged OrderTo items; the filters and paging come from the caller's JSON.
        jsonPost(token, "/order/v2/findOrders", jsonStr, callback, PageMessageDTO.class, OrderTo.class);
    }

    /**
     * 查询导游订单详情
     */
    public void findOrderDetail(String token, String jsonStr, RequestListener<DataMessageDTO<OrderDetailTo>> callback){
        // A single OrderDetailTo for the order selected by the caller's JSON.
        jsonPost(token, "/order/v2/findOrder", jsonStr, callback, DataMessageDTO.class, OrderDetailTo.class);
    }

    /**
     * 通过订单信息
     */
    public void payOrder(String token, String jsonStr, RequestListener<DataMessageDTO<GetPayDTO>> callback){
        // Calls the applyOrder endpoint and expects GetPayDTO payment data back.
        jsonPost(token, "/order/v2/applyOrder", jsonStr, callback, DataMessageDTO.class, GetPayDTO.class);
    }

    /**
     * 请求出发
     */
    public void requestStart(String token, String tradeNo, RequestListener<MessageDTO> callback){
        // tradeNo goes in without quotes, so it must already be a valid JSON literal such as
        // digits; "123" gives {"tradeNo":123}. The same rule holds for every tradeNo and id
        // wrapper below.
        String jsonStr = "{\"tradeNo\":" + tradeNo + "}";
        jsonPost(token, "/order/v2/guide/requestStart", jsonStr, callback, MessageDTO.class);
    }

    public void agreeStart(String token, String tradeNo, RequestListener<MessageDTO> callback){
        // User side of the start step: the guide requests it through requestStart and the user
        // agrees here.
        String jsonStr = "{\"tradeNo\":" + tradeNo + "}";
        jsonPost(token, "/order/v2/usr/agreeStart", jsonStr, callback, MessageDTO.class);
    }

    /**
     * 请求结束
     */
    public void requestFinish(String token, String tradeNo, RequestListener<MessageDTO> callback){
        String jsonStr = "{\"tradeNo\":" + tradeNo + "}";
        // Guide side of the finish step; the user confirms through confirmFinish.
        jsonPost(token, "/order/v2/guide/requestFinish", jsonStr, callback, MessageDTO.class);
    }

    /**
     * 确认结束
     */
    public void confirmFinish(String token, String tradeNo, RequestListener<MessageDTO> callback){
        String jsonStr = "{\"tradeNo\":" + tradeNo + "}";
        // Same unquoted tradeNo body as the other order steps.
        jsonPost(token, "/order/v2/usr/confirm", jsonStr, callback, MessageDTO.class);
    }

    /**
     * 确认订单
     */
    public void acceptOrder(String token, String jsonStr, RequestListener<DataMessageDTO<GetPayDTO>> callback){
        // Returns GetPayDTO payment data, like payOrder.
        jsonPost(token, "/order/v2/accept", jsonStr, callback, DataMessageDTO.class, GetPayDTO.class);
    }

    /**
     * 导游/用户 支付，url 为接口路径
     */
    public void guidePay(String token, String tradeNo, String pwd,String url, RequestListener<MessageDTO> callback){
        // Payment uses a form body and the caller's path instead of JSON; the pay password is
        // omitted if null.
        FormEncodingBuilder params = new FormEncodingBuilder();
        addParam(params, "pwd", pwd);
        // A slash is put before the caller's path, so url "a/b" with tradeNo "T 1" becomes
        // "/a/b?tradeNo=T+1"; the path itself is not escaped.
        loginPost(token, "/" +  url + "?tradeNo=" + encode(tradeNo), params, callback, MessageDTO.class);
    }

    /**
     * 取消订单
     */
    public void cancelOrderReq(String token, String tradeNo, RequestListener<MessageDTO> callback){
        // Cancel and reject take the same unquoted tradeNo body and differ only in endpoint.
        String jsonStr = "{\"tradeNo\":" + tradeNo + "}";
        jsonPost(token, "/order/v2/cancel", jsonStr, callback, MessageDTO.class);
    }

    /**
     * 拒绝订单
     */
    public void cancelRejectReq(String token, String tradeNo, RequestListener<MessageDTO> callback){
        String jsonStr = "{\"tradeNo\":" + tradeNo + "}";
        jsonPost(token, "/order/v2/reject", jsonStr, callback, MessageDTO.class);
    }

    // 随行圈
    /**
     * 随行圈功能
     */
    public void searchTour(String token ,String jsonStr, RequestListener<PageMessageDTO<TourPayResultEntity>> callback){
        // Paged TourPayResultEntity items matching the caller's JSON.
        jsonPost(token, "/journey/v2/search", jsonStr, callback, PageMessageDTO.class, TourPayResultEntity.class);
    }

    public void saveTour(String token ,String jsonStr, RequestListener<MessageDTO> callback){
        jsonPost(token, "/journey/v2/save", jsonStr, callback, MessageDTO.class);
    }

    public void searchTourDeatil(String token, String id, RequestListener<DataMessageDTO<TourPayDetailEntity>> callback){
        // The id is inserted unquoted, e.g. "5" gives {"id":5}.
        String jsonStr = "{\"id\":" + id + "}";
        jsonPost(token, "/journey/v2/detail", jsonStr, callback, DataMessageDTO.class, TourPayDetailEntity.class);
    }

    public void searchTourSMS(String token, String jsonStr, RequestListener<PageMessageDTO<TourPaySmsEntity>> callback){
        // Paged TourPaySmsEntity items for the query in the caller's JSON.
        jsonPost(token, "/journey/v2/findReports", jsonStr, callback, PageMessageDTO.class, TourPaySmsEntity.class);
    }

    public void addSms(String token,String jsonStr, RequestListener<MessageDTO> callback){
        jsonPost(token, "/journey/v2/report", jsonStr, callback, MessageDTO.class);
    }

    public void addLoveTour(String token, String id, RequestListener<MessageDTO> callback){
        // Follow and unfollow of a journey share the unquoted id body.
        String jsonStr = "{\"id\":" + id + "}";
        jsonPost(token, "/journey/v2/focus", jsonStr, callback, MessageDTO.class);
    }

    public void cancleLoveTour(String token, String id, RequestListener<MessageDTO> callback){
        String jsonStr = "{\"id\":" + id + "}";
        // Only DataMessageDTO is passed, with no payload class, unlike the other data-wrapper
        // calls.
        jsonPost(token, "/journey/v2/unFocus", jsonStr, callback, DataMessageDTO.class);
    }

    /**
     * 我关注的行程
     */
    public void getMyFocus(String token, int offset, RequestListener<PageMessageDTO<TourPayResultEntity>> callback){
        // The int offset is written as a JSON number, e.g. {"offset":20}.
        jsonPost(token, "/journey/v2/myFocus", "{\"offset\":" + offset + "}", callback, PageMessageDTO.class, TourPayResultEntity.class);
    }

    public void searchTourHistory(String token, String jsonStr, RequestListener<PageMessageDTO<TourPayResultEntity>> callback){
        // Same page type as searchTour but against the history endpoint.
        jsonPost(token, "/journey/v2/histories", jsonStr, callback, PageMessageDTO.class, TourPayResultEntity.class);
    }

    public void saveTourPay(String token, String jsonStr, RequestListener<MessageDTO> callback){
        // Sends the JSON to the story save endpoint rather than a journey path.
        jsonPost(token, "/story/saveStory", jsonStr, callback, MessageDTO.class);
    }


    /**
     * 随行圈公共方法 --story moudle
     */

    public void searchStoryHots(String token, RequestListener<PageMessageDTO<StoryTo>> callback){
        // No filters; the shared empty form is the body.
        loginPost(token, "/story/hots", params, callback, PageMessageDTO.class, StoryTo.class);
    }

    public void findHotsUsrs(String token, RequestListener<PageMessageDTO<TourPayResultEntity>> callback){
        // Journey hot list, decoded as TourPayResultEntity pages.
        loginPost(token, "/journey/v2/findHots", params, callback, PageMessageDTO.class, TourPayResultEntity.class);
    }

    public void findHotGuides(String token, RequestListener<PageMessageDTO<HotsToursEntity>> callback){
        // Query, offset and limit are fixed: an empty query from offset 0 with at most 20 results.
        loginPost(token, "/usr/findHotGuides?query=&offset=0&limit=20", params, callback, PageMessageDTO.class, HotsToursEntity.class);
    }

    /**
     * 增加评论
     */
    public void saveEvals(String token, String jsonStr, RequestListener<MessageDTO> callback){
        // The caller's JSON holds the evaluation, sent to the guide comment endpoint.
        jsonPost(token, "/guide/v2/comments/save", jsonStr, callback, MessageDTO.class);
    }
    /////////////////////随行圈结束/////////////////////

    /////////////////////消息中心头像昵称请求////////////////////////
    public void getUsrSimple(String usrids, Boolean simple, RequestListener<ListMessageDTO<UsrAccountDTO>> callback) {
        // Goes through post with no token; both values are form fields, and either is omitted when
        // null, so simple=false sends "false" while null sends nothing.
        FormEncodingBuilder params = new FormEncodingBuilder();
        addParam(params, "usrids", usrids);
        addParam(params, "simple", simple);
        post("/user/getUsrSimple", params, callback, ListMessageDTO.class, UsrAccountDTO.class);
    }


    /**
     * Request without a token; the classes list the response wrapper first and, for generic
     * wrappers, the payload type after it.
     */
    public abstract void post(String url, FormEncodingBuilder params, RequestListener<?> callback, Class<?>... classes);

    /**
     * Request that carries the given token; nearly every operation here goes through this or
     * jsonPost.
     */
    public abstract void loginPost(String token, String url, FormEncodingBuilder params, RequestListener<?> callback,
                                   Class<?>... classes);

    /**
     * Multipart variant of post, for bodies built with MultipartBuilder.
     */
    public abstract void post(String url, MultipartBuilder multipart, RequestListener<?> callback, Class<?>... classes);

    /**
     * Bodiless request taking the same classes convention.
     */
    public abstract void get(String url, RequestListener<?> callback, Class<?>... classes);

    /**
     * Request whose body is the given JSON text, sent with the token.
     */
    public abstract void jsonPost(String token, String url, String jsonStr, RequestListener<?> callback, Class<?>... classes);

    /**
     * Abstract hook taking an appid, a token and a QQUnionidCall for the result.
     */
    public abstract void getQQUnionid(String appid, String token, QQUnionidCall callback);

}
