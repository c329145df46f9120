/*
 * Receives Firebase Cloud Messaging pushes and turns any that carry a notification block into a
 * local system notification. onCreate registers the channel the builder posts to.
 * onMessageReceived first offers each message to PushNotificationRouter, and a message the router
 * claims ends there. Otherwise the title, body and optional image are shown, and a tap opens
 * PushMiddlePageActivity with the payload's type, story_id and jump_data values. The companion
 * counter gives each notification posted within a process its own id, so a new one does not
 * replace an earlier one.
 */
package com.valtevex.avacut.common.message

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.valtevex.avacut.common.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.evneren.gugu.common.imageloader.ImageLoader
import com.evneren.lib.core.common.LogUtils

class MyFirebaseMessagingService : FirebaseMessagingService() {
    /**
     * Must match the id of the channel created below, because the builder posts every notification
     * to this id.
     */
    private val CHANNEL_ID = "channel_01"
    companion object {
        /**
         * Serves as both request code and notification id, and is kept across service instances
         * within the same process.
         */
        private var notificationId = 0
    }

    override fun onCreate() {
        super.onCreate()
        // The channel has to exist before the first notification is posted, because on Android O
        // and later a notification sent to a channel that was never created is not shown.
        createNotificationChannel()
    }

    private fun createNotificationChannel() {
        // Channels exist only from Android O, and on older versions NotificationCompat ignores the
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(CHANNEL_ID, "Messages", importance)
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        LogUtils.d("From: " + remoteMessage.from)

        if (remoteMessage.data.isNotEmpty()) {
            LogUtils.d("Message data payload: " + remoteMessage.data)
        }

        // Only a handler registered for the payload's type that overrides acceptsMessage to return
        // true can claim a message, so with the default handlers every message falls through to
        // the code below.
        if (PushNotificationRouter.canHandleMessage(remoteMessage)) {
            // handled by registered handler
            return
        }

        // A data-only message with no notification block reaches this point but shows nothing.
        remoteMessage.notification?.let { notification ->
            LogUtils.d("Message Notification Body: " + notification.body)
            val title = notification.title
            val body = notification.body
            val imageUrl = notification.imageUrl

            // A null imageUrl skips loading, and a failed load is logged and becomes null, so the
            // notification is still posted, just without a large icon.
            val image = imageUrl?.runCatching {
                ImageLoader.with(this@MyFirebaseMessagingService)
                    .asBitmap()
                    .setModel(imageUrl)
                    .loadBitmap()
            }?.onFailure { LogUtils.e(it) }?.getOrNull()

            val builder = NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(title)
                .setContentText(body)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true)

            image?.let {
                builder.setLargeIcon(it)
            }

            // These keys match the extras PushMiddlePageActivity reads, so the payload values pass
            // through unchanged, and an absent key is carried as null.
            val pushType = remoteMessage.data["type"]
            val pushId = remoteMessage.data["story_id"]
            val jump = remoteMessage.data["jump_data"]
            // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with the same
            // request code, and Android 12 and later require a mutability flag, so FLAG_IMMUTABLE
            // is added there.
            val pendingIntent: PendingIntent = PendingIntent.getActivity(
                this,
                notificationId,
                PushMiddlePageActivity.getIntent(this, pushType, pushId, jump),
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
            )
            builder.setContentIntent(pendingIntent)

            val notificationManagerCompat = NotificationManagerCompat.from(this)
            // Pre-increment gives notification ids 1, 2, 3 and so on, while the request code above
            // used the value before the increment, which is 0 for the first message.
            notificationManagerCompat.notify(++notificationId, builder.build())
        }
    }

    /**
     * The new token is only logged here.
     */
    override fun onNewToken(token: String) {
        LogUtils.d("message-token: $token")
    }
}
