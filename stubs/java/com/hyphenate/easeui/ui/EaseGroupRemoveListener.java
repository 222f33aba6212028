// Working replacement of EaseUI (not the real library): the group listener the app subclasses for
// onUserRemoved and onGroupDestroyed.
package com.hyphenate.easeui.ui;

import com.hyphenate.EMGroupChangeListener;

public abstract class EaseGroupRemoveListener implements EMGroupChangeListener {
}
