package no.renrolor.mobil.app.model.db.room.main

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "category",
    indices = [
        Index(value = ["categoryId", "type"], name = "category_id_type_index", unique = true),
        Index(value = ["type"], name = "category_type_index", unique = false)])
data class CategoryDb(
    var categoryId: Int,
    var title: String,
    var type: String,
    var hasSubscription: Boolean,
    var subscriptionChannel: String,
    var order: Int,
    var isSelected: Boolean,
    var webViewUrl: String? = null
) {
    /**
     * Leave at 0 before insert so Room assigns the key.
     */
    @PrimaryKey(autoGenerate = true) var id: Long = 0
}
