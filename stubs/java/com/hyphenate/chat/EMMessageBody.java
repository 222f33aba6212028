// Working replacement of the Hyphenate chat SDK (not the real library): base of message bodies.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
