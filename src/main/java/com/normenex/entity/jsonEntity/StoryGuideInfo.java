package com.normenex.entity.jsonEntity;

import com.normenex.entity.to.MsgUserTo;

/**
 * 游记关联的导游：id、头像、昵称，与 MsgUserTo 相同。
 */
public class StoryGuideInfo extends MsgUserTo {
}
