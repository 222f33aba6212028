/*
 * Holds one gift entry tied to a user: id, image link, name, a buy price and an exchange price,
 * remaining count and a give flag, carried as a UserMessageDTO subtype. Each constructor fills
 * only some fields, so every field a caller didn't pass stays null, and the boxed types let
 * callers tell an unset value from zero.
 */
package com.selviro.ly.sdk;

public class UsrGiftDTO extends UserMessageDTO{
    private static final long serialVersionUID = 4959673013074404534L;

    /** 礼品ID **/
    private Long giftId;

    /**
     * Calls to getUsrid or setUsrid through a UserMessageDTO reference reach this field, because
     * both accessors are overridden below.
     */
    private Long usrid;

    /** 礼品图片URL **/
    private String giftImgUrl;

    /** 礼品名称 **/
    private String giftName;

    /** 购买价格 **/
    private Integer giftBuyPrice;

    /** 兑换价格 **/
    private Integer giftExchPrice;

    /** 剩余数量 **/
    private Long giftNum;
    /** 赠送标记 **/
    private Integer usrGive;
    public UsrGiftDTO(){
    }
    /**
     * Sets only the user id and the give flag; every gift field stays null.
     */
    public UsrGiftDTO(Long usrId,Integer usrGive){
        this.usrid = usrId;
        this.usrGive = usrGive;
    }
    /**
     * Leaves giftName, both prices, usrid and usrGive null.
     */
    public UsrGiftDTO(Long giftId,
                      String giftImgUrl, Long giftNum) {
        this.giftId = giftId;
        this.giftImgUrl = giftImgUrl;
        this.giftNum = giftNum;
    }

    public UsrGiftDTO(Long giftId,
                      String giftImgUrl, String giftName,
                      Integer giftBuyPrice, Integer giftExchPrice,
                      Long giftNum) {
        this.giftId = giftId;
        this.giftImgUrl = giftImgUrl;
        this.giftName = giftName;
        this.giftBuyPrice = giftBuyPrice;
        this.giftExchPrice = giftExchPrice;
        this.giftNum = giftNum;
    }
	
	public Long getGiftId() {
			return giftId;
	}
	public void setGiftId(Long giftId) {
			this.giftId = giftId;
	}

    @Override
    public Long getUsrid() {
        return usrid;
    }

    @Override
    public void setUsrid(Long usrid) {
        this.usrid = usrid;
    }

    public String getGiftImgUrl() {
			return giftImgUrl;
	}
	public void setGiftImgUrl(String giftImgUrl) {
			this.giftImgUrl = giftImgUrl;
	}
	public String getGiftName() {
			return giftName;
	}
	public void setGiftName(String giftName) {
			this.giftName = giftName;
	}
	public Integer getGiftBuyPrice() {
			return giftBuyPrice;
	}
	public void setGiftBuyPrice(Integer giftBuyPrice) {
			this.giftBuyPrice = giftBuyPrice;
	}
	public Integer getGiftExchPrice() {
			return giftExchPrice;
	}
	public void setGiftExchPrice(Integer giftExchPrice) {
			this.giftExchPrice = giftExchPrice;
	}
	public Long getGiftNum() {
			return giftNum;
	}
	public void setGiftNum(Long giftNum) {
			this.giftNum = giftNum;
	}

    public Integer getUsrGive() {
        return usrGive;
    }

    public void setUsrGive(Integer usrGive) {
        this.usrGive = usrGive;
    }
}
