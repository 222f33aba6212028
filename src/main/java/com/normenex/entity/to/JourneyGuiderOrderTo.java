/*
 * Carries a guide's profile, counters, comments and vehicle images for an order view, read and
 * written only through plain accessors. Its fields largely match GuiderInfoTo, but the id is named
 * usrId, price is a primitive double and the separate car fields are replaced by one imgs string.
 * Because price is primitive it is never null: an unset price reads as 0.0, which cannot be told
 * apart from a real zero price.
 */
package com.normenex.entity.to;

import com.selviro.ly.sdk.MessageDTO;

public class JourneyGuiderOrderTo extends MessageDTO
{
    /**
     * 向导ID
     */
    private Long usrId;

    /**
     * 向导姓名
     */
    private String name;

    /**
     * 向导头像
     */
    private String avator;

    /**
     * 生日
     */
    private String birthday;

    /**
     * 上次登陆时间
     */
    private String lastLoginDate;

    /**
     * 上次登陆地点
     */
    private String lastLoginCity;

    /**
     * 性别
     */
    private String gender;

    /**
     * 积分
     */
    private double price;

    /**
     * 服务类型
     */
    private String servType;

    /**
     * 所在城市
     */
    private String city;

    /**
     * 增值服务项
     */
    private String addedValue;

    /**
     * 优势
     */
    private String superiority;

    /**
     * 被浏览次数
     */
    private Integer viewedCnt;

    /**
     * 被评论次数
     */
    private Integer commentedCnt;

    /**
     * 接单
     */
    private Integer orderCnt;

    /**
     * 评语
     */
    private String comments;

    /**
     * 车辆图片
     */
    private String imgs;

    /**
     * Boxed Long, so an unset guide id reads back as null, unlike price.
     */
    public Long getUsrId()
    {
        return usrId;
    }

    public String getName()
    {
        return name;
    }

    public String getAvator()
    {
        return avator;
    }

    public String getBirthday()
    {
        return birthday;
    }

    public String getLastLoginDate()
    {
        return lastLoginDate;
    }

    public String getLastLoginCity()
    {
        return lastLoginCity;
    }

    public String getGender()
    {
        return gender;
    }

    /**
     * Returns a primitive, so callers get 0.0 rather than null when setPrice was never called.
     */
    public double getPrice()
    {
        return price;
    }

    public String getServType()
    {
        return servType;
    }

    public String getCity()
    {
        return city;
    }

    public String getAddedValue()
    {
        return addedValue;
    }

    public String getSuperiority()
    {
        return superiority;
    }

    /**
     * The counters are Integer and default to null, so arithmetic on an unset count throws
     * NullPointerException during unboxing.
     */
    public Integer getViewedCnt()
    {
        return viewedCnt;
    }

    public Integer getCommentedCnt()
    {
        return commentedCnt;
    }

    public Integer getOrderCnt()
    {
        return orderCnt;
    }

    public String getComments()
    {
        return comments;
    }

    /**
     * All vehicle images share this one string; nothing here splits or validates it.
     */
    public String getImgs()
    {
        return imgs;
    }

    public void setUsrId(Long usrId)
    {
        this.usrId = usrId;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setAvator(String avator)
    {
        this.avator = avator;
    }

    public void setBirthday(String birthday)
    {
        this.birthday = birthday;
    }

    public void setLastLoginDate(String lastLoginDate)
    {
        this.lastLoginDate = lastLoginDate;
    }

    public void setLastLoginCity(String lastLoginCity)
    {
        this.lastLoginCity = lastLoginCity;
    }

    public void setGender(String gender)
    {
        this.gender = gender;
    }

    /**
     * Accepts a double, so a Long from GuiderInfoTo.getPrice such as 1200L is unboxed and widened
     * to 1200.0, and a null Long throws NullPointerException at the call.
     */
    public void setPrice(double price)
    {
        this.price = price;
    }

    public void setServType(String servType)
    {
        this.servType = servType;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    public void setAddedValue(String addedValue)
    {
        this.addedValue = addedValue;
    }

    public void setSuperiority(String superiority)
    {
        this.superiority = superiority;
    }

    public void setViewedCnt(Integer viewedCnt)
    {
        this.viewedCnt = viewedCnt;
    }

    public void setCommentedCnt(Integer commentedCnt)
    {
        this.commentedCnt = commentedCnt;
    }

    public void setOrderCnt(Integer orderCnt)
    {
        this.orderCnt = orderCnt;
    }

    public void setComments(String comments)
    {
        this.comments = comments;
    }

    public void setImgs(String imgs)
    {
        this.imgs = imgs;
    }
}
