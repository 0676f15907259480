package no.renrolor.mobil.app.model.db.room.main

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity
data class SubscriptionV2Db(
    var subscriptionChannel: String,
    var isSubscribed: Boolean,
    var lastSubscribed: Date = Date()
) {
    /**
     * A value of 0 lets Room assign the id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
