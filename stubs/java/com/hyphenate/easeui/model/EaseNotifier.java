// Working replacement of EaseUI (not the real library): new-message notice. It only logs the message;
// no system notification is posted (the app's own broadcast drives its unread dot).
package com.hyphenate.easeui.model;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.EMLog;

public class EaseNotifier {

    public void onNewMsg(EMMessage message) {
        EMLog.d("EaseNotifier", "new message from " + message.getFrom());
    }
}
