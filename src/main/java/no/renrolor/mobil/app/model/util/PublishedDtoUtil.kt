package no.renrolor.mobil.app.model.util

import android.content.Context
import android.content.res.Resources
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import no.renrolor.mobil.app.R

/**
 * Turns published, updated and availability dates of plugs and messages into short texts.
 */
object PublishedDtoUtil {

    /**
     * How long ago an article was published: "5 minutes ago", "3 hours ago", "yesterday", "4 days ago".
     * Empty for no date.
     */
    fun getArticlePublishedTime(resources: Resources, date: Date?): String =
        date?.let { timeAgo(resources, it, Date()) }.orEmpty()

    /**
     * A message published today shows its clock time; older ones show how long ago. Null for no date.
     */
    fun getNewsCenterTime(resources: Resources, published: Date?): String? {
        published ?: return null
        val now = Date()
        val dayFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        return if (dayFormat.format(published) == dayFormat.format(now)) {
            SimpleDateFormat("HH:mm", Locale.getDefault()).format(published)
        } else {
            timeAgo(resources, published, now)
        }
    }

    /**
     * How long a TV or radio program stays available: no end date means always available, a past end
     * date means no longer available.
     */
    fun getTvAvailabilityTime(context: Context, availableTo: Date?): String {
        availableTo ?: return context.getString(R.string.always_available)
        val millisLeft = availableTo.time - System.currentTimeMillis()
        if (millisLeft <= 0) return context.getString(R.string.not_available)
        val days = TimeUnit.MILLISECONDS.toDays(millisLeft)
        val hours = TimeUnit.MILLISECONDS.toHours(millisLeft)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millisLeft)
        val amount = when {
            days > 0 -> unit(context.resources, days, R.string.day, R.string.days)
            hours > 0 -> unit(context.resources, hours, R.string.hour, R.string.hours)
            else -> unit(context.resources, maxOf(minutes, 1), R.string.minute, R.string.minutes)
        }
        return context.getString(R.string.available_for) + " " + amount
    }

    private fun timeAgo(resources: Resources, date: Date, now: Date): String {
        val millisAgo = maxOf(now.time - date.time, 0)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millisAgo)
        val hours = TimeUnit.MILLISECONDS.toHours(millisAgo)
        val days = TimeUnit.MILLISECONDS.toDays(millisAgo)
        val ago = resources.getString(R.string.ago)
        return when {
            hours < 1 -> unit(resources, maxOf(minutes, 1), R.string.minute, R.string.minutes) + " " + ago
            days < 1 -> unit(resources, hours, R.string.hour, R.string.hours) + " " + ago
            days < 2 -> resources.getString(R.string.yesterday)
            days < 7 -> unit(resources, days, R.string.day, R.string.days) + " " + ago
            days < 30 -> unit(resources, days / 7, R.string.week, R.string.weeks) + " " + ago
            days < 365 -> unit(resources, days / 30, R.string.month, R.string.months) + " " + ago
            else -> SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(date)
        }
    }

    private fun unit(resources: Resources, amount: Long, one: Int, many: Int): String =
        "$amount " + resources.getString(if (amount == 1L) one else many)
}
