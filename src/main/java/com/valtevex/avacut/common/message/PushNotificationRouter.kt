/*
 * Keeps a map from push type strings to the PushActionHandler that reacts to each type. The init
 * block fills it with default handlers for types "1" to "16", and registerHandlers can add or
 * replace entries at run time. dispatchClick receives taps from PushMiddlePageActivity and
 * JumpDispatcher. canHandleMessage lets MyFirebaseMessagingService hand a whole incoming message
 * to a handler before any notification is built. subscribeTopic separately subscribes the device
 * to a Firebase topic and reports failures.
 */
package com.valtevex.avacut.common.message

import app.error.ErrorReportDispatcher
import app.navigation.Navigator
import app.permission.ContextProxy
import com.valtevex.avacut.common.utils.ActivityTracker
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.evneren.lib.core.common.LogUtils

object PushNotificationRouter {

    /**
     * registerHandlers locks on this map while it writes, and a later entry for the same type
     * replaces the earlier one.
     */
    val handlers = mutableMapOf<String, PushActionHandler>()

    init {
        // register default handlers
        handlers.put("1", object : PushActionHandler {
            override fun handleTap(contextProxy: ContextProxy, pushId: String?, jumpJson: String?) {
                Navigator.get().openRankings(contextProxy)
            }
        })
        // Shared by types 5, 9, 11, 12 and 13, where pushId holds storyId,chapterId: "42,7" passes
        // story 42 and chapter 7, while "42" leaves the chapter null. It overrides
        // handleTapWithJump so that fromPage reaches the navigator, with "push" used when fromPage
        // is null.
        val segmentHandler = object : PushActionHandler {
            override fun handleTapWithJump(contextProxy: ContextProxy, pushId: String?, jumpJson: String?, fromPage: String?) {
                val storyId = pushId?.split(",")?.getOrNull(0)
                val chapterId = pushId?.split(",")?.getOrNull(1)
                // A null pushId opens nothing.
                storyId?.let {
                    Navigator.get()
                        .openPostDetail(contextProxy, storyId, chapterId, fromPage?:"push")
                }
            }
        }
        handlers.put("2", object : PushActionHandler {
            override fun handleTap(contextProxy: ContextProxy, pushId: String?, jumpJson: String?) {
                Navigator.get().openCreatorCenter(contextProxy)
            }
        })
        handlers.put("3", object : PushActionHandler {
            override fun handleTap(contextProxy: ContextProxy, pushId: String?, jumpJson: String?) {
                Navigator.get().openCreatorCenter(contextProxy)
            }
        })
        handlers.put("4", object : PushActionHandler {
            override fun handleTap(contextProxy: ContextProxy, pushId: String?, jumpJson: String?) {
                Navigator.get().openRewards(contextProxy)
            }
        })
        handlers.put("5", segmentHandler)
        handlers.put("6", object : PushActionHandler {
            override fun handleTap(contextProxy: ContextProxy, pushId: String?, jumpJson: String?) {
                Navigator.get().openNotifications(contextProxy)
            }
        })
        handlers.put("7", object : PushActionHandler {
            override fun handleTap(contextProxy: ContextProxy, pushId: String?, jumpJson: String?) {
                Navigator.get().openAvatarEditor(contextProxy)
            }
        })
        handlers.put("8", object : PushActionHandler {
            override fun handleTap(contextProxy: ContextProxy, pushId: String?, jumpJson: String?) {
                Navigator.get().openNoticeBoard(contextProxy)
            }
        })
        handlers.put("9", segmentHandler)
        // Type 10 is registered, so its taps count as handled rather than being logged as an
        // unknown type, but they open no page.
        handlers.put("10", object : PushActionHandler {
            override fun handleTap(contextProxy: ContextProxy, pushId: String?, jumpJson: String?) {
                // empty
            }
        })
        handlers.put("11", segmentHandler)
        handlers.put("12", segmentHandler)
        handlers.put("13", segmentHandler)
        handlers.put("14", object : PushActionHandler {
            override fun handleTap(contextProxy: ContextProxy, pushId: String?, jumpJson: String?) {
                Navigator.get().openFeedback(contextProxy)
            }
        })
        handlers.put("15", object : PushActionHandler {
            override fun handleTap(contextProxy: ContextProxy, pushId: String?, jumpJson: String?) {
                // Only the first comma-separated part is used as the user id, so "88,3" opens user
                // 88.
                val userId = pushId?.split(",")?.getOrNull(0)
                userId?.let {
                    Navigator.get().openUserSpace(contextProxy, it)
                }
            }
        })
        handlers.put("16", object : PushActionHandler {
            override fun handleTap(contextProxy: ContextProxy, pushId: String?, jumpJson: String?) {
                Navigator.get().openTaskCenter(contextProxy)
            }
        })
    }

    /**
     * Pairs are applied in order, so a type that appears twice keeps the last handler, and a
     * default handler is overwritten the same way.
     */
    fun registerHandlers(vararg pairs: Pair<String, PushActionHandler>) {
        synchronized(handlers) {
            pairs.forEach { (type, handler) ->
                handlers[type] = handler
            }
        }
    }

    /**
     * Returns null when no handler is registered for the type.
     */
    fun getHandler(type: String): PushActionHandler? {
        return handlers[type]
    }

    /**
     * The checks run in order. An unknown type is logged and dropped, any live editor activity
     * found by class-name substring drops the tap, the handler's isAvailable can refuse it, and
     * only then does handleTapWithJump run. jumpJson and from default to null.
     */
    fun dispatchClick(contextProxy: ContextProxy, type: String, pushId: String?, jumpJson: String? = null, from: String? = null) {
        val handler = handlers[type]
        if (handler == null) {
            LogUtils.e("不能处理类型 $type 的推送通知点击")
            return
        }
        val activities = ActivityTracker.getActivities()
        // 特定页面不做处理
        val ignorePage = activities.filter {
            it.javaClass.name.contains("VideoEditorActivity")
                    ||
            it.javaClass.name.contains("EditSpineCharacterActivity")
                    ||
            it.javaClass.name.contains("SpineClothingEditorActivity")
        }
        // The tap is dropped here without any log entry.
        if (ignorePage.isNotEmpty()) return
        // 判断页面处理
        if (handler.isAvailable(pushId, activities)) {
            handler.handleTapWithJump(contextProxy, pushId, jumpJson, from)
        } else {
            LogUtils.i("${type} 忽略点击事件")
        }
    }

    fun canHandleMessage(remoteMessage: RemoteMessage): Boolean {
        // Without a data payload there is no type, so the message is not claimed.
        if (remoteMessage.data.isEmpty()) return false
        val type = remoteMessage.data["type"]
        // A missing type and an unregistered type both return false, which leaves the caller to
        // build the notification itself.
        val handler = type?.let { handlers[it] } ?: return false
        return handler.acceptsMessage(remoteMessage)
    }

    fun subscribeTopic(topic: String?) {
        // A null topic returns before FirebaseMessaging is touched.
        topic?: return
        // subscribeToTopic returns a Task at once, and the listeners run later when the
        // subscription finishes.
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
            .addOnFailureListener { e ->
                logSubscribeError(e)
            }
            .addOnSuccessListener { aVoid ->
                logTopicSuccess(topic, aVoid)
            }
    }

    /**
     * A failure is both logged and handed to the error reporter.
     */
    private fun logSubscribeError(e: Exception) {
        LogUtils.e(e)
        ErrorReportDispatcher.report(e)
    }

    /**
     * Only the topic name is logged, because a successful subscription returns no data.
     */
    private fun logTopicSuccess(topic: String, aVoid: Void?) {
        LogUtils.d("add topic $topic success")
    }
}
