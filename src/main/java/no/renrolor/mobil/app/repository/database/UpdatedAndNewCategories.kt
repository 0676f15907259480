/*
 * Pairs stored categories with their incoming replacements, alongside the incoming categories that
 * have no stored counterpart.
 */
package no.renrolor.mobil.app.repository.database

import java.util.HashMap

import no.renrolor.mobil.app.model.db.room.main.CategoryDb
import no.renrolor.mobil.app.model.domain.Category

data class UpdatedAndNewCategories(val updatedCategories: HashMap<CategoryDb, Category>, val newCategories: List<Category>)
