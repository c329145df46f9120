/*
 * Non-final subclass of the IM SDK's V2TIMConversationListener that overrides nothing.
 */
package com.valtevex.avacut.chat.flashchat;

import com.tencent.imsdk.v2.V2TIMConversationListener;

public class FlashChatConversationListener extends V2TIMConversationListener {}
