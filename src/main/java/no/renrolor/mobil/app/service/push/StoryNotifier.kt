/*
 * Turns a pushed Story into a posted Android notification. Its title, text, image and media
 * attachment pick between a big-image custom layout and a plain big-text style, and its category
 * picks the notification channel on Android O and later. Images are fetched synchronously through
 * Glide, so showNotification waits for every download before it posts. Tapping opens either
 * MainActivity or VideoNotificationActivity, and an optional share action sends a broadcast.
 * Sub-stories become extra wearable pages.
 */
package no.renrolor.mobil.app.service.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import no.renrolor.mobil.app.R
import no.renrolor.mobil.app.logging.model.NonFatal
import no.renrolor.mobil.app.model.Story
import no.renrolor.mobil.app.view.MainActivity
import no.renrolor.mobil.app.view.notification.VideoNotificationActivity

import timber.log.Timber

/**
 * The alert flag only decides whether the custom sound is set. Channel and vibration setup happen
 * either way.
 */
internal class StoryNotifier(private val context: Context, private val alert: Boolean) {
    fun showNotification(story: Story, notificationId: Int) {
        // A null URL or a failed download gives null here, and that null selects the big-text
        // branch below.
        val bigImage: Bitmap? = loadImage(story.image)
        // Push-specific message fields win when present, so a story with messageTitle "A" and
        // title "B" shows "A".
        val messageTitle = story.messageTitle ?: story.title
        val messageBody = story.messageBody ?: story.contents
        val notificationBuilder = NotificationCompat.Builder(context)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setSmallIcon(R.drawable.ic_nrk_notification)
            .setContentTitle(messageTitle)
            .setContentText(messageBody)
            .setContentIntent(createReadMoreIntent(messageBody, story, notificationId))
            .setAutoCancel(true)
            .setColor(
                    ContextCompat.getColor(context, R.color.nrk_blue_tint)
            )
        // Sharing goes through ShareBroadcastReceiver, with the story's link as the intent data.
        story.link?.takeIf { it.isNotEmpty() }?.let { link ->
            notificationBuilder.addAction(
                    R.drawable.ic_nrk_notification,
                    context.getString(R.string.share),
                    createShareIntent(messageTitle, link, notificationId)
            )
        }

        // With an image, the expanded view is the custom RemoteViews layout; without one, it is
        // the BigTextStyle below.
        if (bigImage != null) {
            val customView = RemoteViews(context.packageName, R.layout.notification_big_image).apply {
                setImageViewBitmap(R.id.notificationImage, bigImage)
            }
            notificationBuilder.setLargeIcon(bigImage)
            // For media, the large icon is replaced by the attachment's image. If that load fails,
            // null is passed, so the story image set just above is dropped.
            story.mediaAttachment?.let {
                customView.setViewVisibility(R.id.playImage, View.VISIBLE)
                notificationBuilder.setLargeIcon(loadImage(it.imageUrl))
            }
            story.compilationTitle?.let {
                customView.setTextViewText(R.id.tvSubscribeCategory, it)
            }
            customView.setTextViewText(R.id.notificationTitle, messageTitle)
            customView.setTextViewText(R.id.notificationBody, messageBody)
            notificationBuilder.setCustomBigContentView(customView)
        } else {
            val bigTextStyle = NotificationCompat.BigTextStyle()
            bigTextStyle.setBigContentTitle(messageTitle)
            bigTextStyle.bigText(messageBody)
            notificationBuilder.setStyle(bigTextStyle)
        }

        // This points at the bundled raw sound resource. If building the URI throws, the
        // notification falls back to all system defaults instead.
        if (alert) {
            try {
                notificationBuilder.setSound(Uri.parse("android.resource://${context.packageName}/${R.raw.newspush}"))
            } catch (ex: Exception) {
                notificationBuilder.setDefaults(Notification.DEFAULT_ALL)
            }
        }

        val notificationManager: NotificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Channel choice by category prefix: null goes to morning summary; "breaking_news_x" goes
        // to breaking news with IMPORTANCE_MAX; "article_news_x" goes to article news with HIGH;
        // any other string goes to unknown news with DEFAULT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val category = story.category
            val channelId: String
            val channelName: String
            var importance = NotificationManager.IMPORTANCE_HIGH
            when {
                category == null -> {
                    channelId = context.getString(R.string.morning_summary_channel_id)
                    channelName = context.getString(R.string.morning_summary_channel_name)
                }
                category.startsWith("breaking_news") -> {
                    channelId = context.getString(R.string.breaking_news_channel_id)
                    channelName = context.getString(R.string.breaking_news_channel_name)
                    importance = NotificationManager.IMPORTANCE_MAX
                }
                category.startsWith("article_news") -> {
                    channelId = context.getString(R.string.article_news_channel_id)
                    channelName = context.getString(R.string.article_news_channel_name)
                }
                else -> {
                    channelId = context.getString(R.string.unknown_news_channel_id)
                    channelName = context.getString(R.string.unknown_news_channel_name)
                    importance = NotificationManager.IMPORTANCE_DEFAULT
                }
            }
            notificationBuilder.setChannelId(channelId)
            // If the channel id already exists, Android keeps that channel's current importance,
            // so these values apply mainly the first time a channel is created.
            val channel = NotificationChannel(channelId, channelName, importance)
            channel.lightColor = context.getColor(R.color.nrk_blue)
            channel.canShowBadge()
            channel.setShowBadge(true)
            notificationManager.createNotificationChannel(channel)
        }

        // The pattern is in milliseconds: a 50 ms delay, then alternating vibrate and pause
        // durations.
        notificationBuilder.setVibrate(longArrayOf(50L, 100L, 200L, 100L, 50L, 200L))

        // The wearable background page uses the story image, never the media attachment's image.
        notificationBuilder.extend(story.getWearableExtender(bigImage))
        notificationManager.notify(notificationId, notificationBuilder.build())
    }

    /**
     * Each sub-story adds one page in list order. A final background-only page is added when an
     * image exists.
     */
    private fun Story.getWearableExtender(image: Bitmap?): NotificationCompat.WearableExtender {
        val extender = NotificationCompat.WearableExtender()
        subStories.forEach {
            // Each page loads its own sub-story image synchronously, so many sub-stories multiply
            // the waiting time.
            val page = NotificationCompat.Builder(context)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentTitle(bold(it.title))
                .setContentText(it.contents)
                .setStyle(
                        // run, not apply: the style's own member apply(...) would take the lambda.
                        NotificationCompat.BigTextStyle().run {
                            bigText(it.contents)
                        }
                )
                .setLargeIcon(loadImage(it.image))
                .build()

            extender.addPage(page)
        }
        image?.let {
            // Extra page that only shows the image as the wearable background
            val backgroundPage = NotificationCompat.Builder(context)
                .extend(NotificationCompat.WearableExtender().setBackground(it).setHintShowBackgroundOnly(true))
                .build()
            extender.addPage(backgroundPage)
        }
        return extender
    }

    /**
     * The bold and black-colour spans cover the whole text. An empty string gets zero-length spans
     * and renders as nothing.
     */
    private fun bold(text: String): CharSequence {
        val spannable = SpannableString(text)
        spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                text.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
                ForegroundColorSpan(Color.BLACK), 0, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return spannable
    }

    // Blocks the calling thread until the image is loaded
    private fun loadImage(url: String?): Bitmap? = url?.let {
        // The image is resized to fit 640x400 and then center-cropped. get() blocks until Glide
        // delivers the bitmap or throws.
        try {
            Glide.with(context).asBitmap().load(url)
                .apply(RequestOptions().override(640, 400))
                .centerCrop()
                .submit().get()
        } catch (e: Exception) {
            // Every failure, including an interruption of get(), is logged as a NonFatal and
            // turned into a null image rather than an exception.
            Timber.e(NonFatal("Failed to load image from push", e))
            null
        }
    }

    /**
     * The link is parsed into the intent data and the title goes in as an extra for the receiver.
     */
    private fun createShareIntent(title: String?, link: String, notificationId: Int): PendingIntent {
        val shareIntent = Intent(context, ShareBroadcastReceiver::class.java)
        shareIntent.data = Uri.parse(link)
        shareIntent.putExtra(ShareBroadcastReceiver.INTENT_SHARE_TITLE, title)
        // notificationId is the request code, so each notification gets its own share
        // PendingIntent. FLAG_UPDATE_CURRENT refreshes the extras when an id is reused.
        return PendingIntent.getBroadcast(context,
                notificationId,
                shareIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * message is the text already shown in the notification. It is used only in the media branch.
     */
    private fun createReadMoreIntent(message: String?, story: Story, notificationId: Int): PendingIntent {
        var readMoreIntent = Intent(context, MainActivity::class.java)
        // NEW_TASK with CLEAR_TASK starts MainActivity in a fresh task, since the intent may be
        // fired from outside the app.
        readMoreIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        readMoreIntent.action = "PUSH_MESSAGE_ACTION"
        // Unique category per notification so the pending intents are not merged
        readMoreIntent.addCategory(notificationId.toString())
        readMoreIntent.putExtra("PUSH_MESSAGE_IDENTIFIER", story.identifier)
        readMoreIntent.putExtra("PUSH_MESSAGE_TITLE", story.title)
        // The URL and channels extras are added only when present, so the receiving activity must
        // handle them being absent.
        if (!story.link.isNullOrEmpty()) {
            readMoreIntent.putExtra("PUSH_MESSAGE_URL", story.link)
        }
        if (!story.channels.isNullOrEmpty()) {
            // The channels are passed as their toString() text, not as a structured extra.
            readMoreIntent.putExtra("PUSH_MESSAGE_CHANNELS", story.channels.toString())
        }
        story.mediaAttachment?.let {
            // With a media attachment, this opens VideoNotificationActivity with only the extras
            // set here, under the same per-notification category.
            readMoreIntent = Intent(context, VideoNotificationActivity::class.java)
            readMoreIntent.addCategory(notificationId.toString())
            readMoreIntent.putExtra("REMOTE_ID", it.remoteId)
            readMoreIntent.putExtra("MESSAGE", message)
            readMoreIntent.putExtra("URL", story.link)
            readMoreIntent.putExtra("CATEGORY", story.category)
        }
        // The request code is always 1, so the per-notification category is what keeps two
        // stories' intents from sharing one PendingIntent. FLAG_UPDATE_CURRENT then updates the
        // extras of a matching intent.
        return PendingIntent.getActivity(context,
                1,
                readMoreIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }
}
