package com.normenex.entity.jsonEntity;

import java.io.Serializable;

/**
 * 热门导游列表的元素（/usr/findHotGuides）。No screen reads its members yet.
 */
public class HotsToursEntity implements Serializable {
}
