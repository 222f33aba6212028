/*
 * Builds what a conversation list shows. CONVERSATION_ORDER ranks conversations by the read state
 * and time of their last message, and getString turns one message into a one-line preview. Text
 * messages flagged with MyChatConfig.EASE_CHAT_OR_GROUP are parsed from a JSON attribute with the
 * shared mapper from OktCallback. The other handled types map to fixed bracketed labels.
 */
package com.selviro.ly.chat;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.chatrow.mychatrow.GiftBean;
import com.hyphenate.easeui.widget.chatrow.mychatrow.MyChatConfig;
import com.selviro.ly.http.OktCallback;

import java.util.Comparator;
import java.util.List;

public class ChatDataUtils {

    /**
     * The order of the conversation lists: unread last message first, then conversations with no
     * messages, then read ones; within unread and within read, the newer last message first, and
     * equal times return 0.
     */
    public static final Comparator<EMConversation> CONVERSATION_ORDER = new Comparator<EMConversation>() {
        @Override
        public int compare(EMConversation lhs, EMConversation rhs) {
            List<EMMessage> lhsMessages = lhs.getAllMessages();
            List<EMMessage> rhsMessages = rhs.getAllMessages();
            int lhsLastPosition = lhsMessages.size() - 1;
            int rhsLastPosition = rhsMessages.size() - 1;
            // Rank 0 is an unread last message, 1 an empty conversation and 2 a read last message;
            // an empty list gives position -1 and so rank 1.
            int lhsRank = lhsLastPosition < 0 ? 1 : (lhsMessages.get(lhsLastPosition).isUnread() ? 0 : 2);
            int rhsRank = rhsLastPosition < 0 ? 1 : (rhsMessages.get(rhsLastPosition).isUnread() ? 0 : 2);
            if (lhsRank != rhsRank) {
                return lhsRank < rhsRank ? -1 : 1;
            }
            // Both are empty, so there is no last message to read; returning here also keeps
            // get(-1) from being called below.
            if (lhsRank == 1) {
                return 0;
            }
            long lhsTime = lhsMessages.get(lhsLastPosition).getMsgTime();
            long rhsTime = rhsMessages.get(rhsLastPosition).getMsgTime();
            // Newer first: lhs at 2000 and rhs at 1000 gives -1, so lhs sorts ahead.
            return lhsTime > rhsTime ? -1 : (lhsTime < rhsTime ? 1 : 0);
        }
    };

    public static String getString(EMMessage message) {
        // Stays empty for any message type not handled below.
        String result = "";
        switch (message.getType()) {
            case TXT:
                boolean GroupOrChat = message.getBooleanAttribute(MyChatConfig.EASE_CHAT_OR_GROUP, false);
                if (GroupOrChat) {
                    try {
                        String attribute = message.getStringAttribute("attribute1", null);
                        // Any exception while reading the attribute, parsing it or reading the
                        // gift below drops to the catch, which shows the plain text body instead.
                        GiftBean giftBean = OktCallback.getMapper().readValue(attribute, OktCallback.getMapper().getTypeFactory().constructType(GiftBean.class));
                        // State 1 shows the gift name after a direction label, one label for
                        // received messages and another for sent ones; any other state shows a
                        // fixed group invitation label.
                        if (giftBean.getState() == 1) {
if (message.direct() == EMMessage.Direct.RECEIVE){
    result = "收到"+giftBean.getGiftDTO().getName();
}else {    result = "送出"+giftBean.getGiftDTO().getName();}

} else {
                            result = "群聊邀请";
                        }
                    } catch (Exception e) {
                        EMTextMessageBody textMessageBody = (EMTextMessageBody) message.getBody();
                        result = textMessageBody.getMessage();
                    }
                } else {
                    EMTextMessageBody textMessageBody = (EMTextMessageBody) message.getBody();
                    result = textMessageBody.getMessage();
                }
                break;
            case LOCATION:
                result = "[ 定位 ]";
                break;
            case FILE:
                result = "[ 文件 ]";
                break;
            case IMAGE:
                result = "[ 图片 ]";
                break;
            case VOICE:
                result = "[ 语音 ]";
                break;
            case VIDEO:
                result = "[ 视频 ]";
                break;
        }
        return result;
    }
}
