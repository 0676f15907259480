/*
 * Streams saved read-later items from the statistics database as domain models and writes
 * single-item changes back. Updates are run through repositoryCall, which returns a
 * RepositoryResult.
 */
package no.renrolor.mobil.app.repository.readlater

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

import no.renrolor.mobil.app.model.domain.ReadLaterModel
import no.renrolor.mobil.app.model.domain.toReadLaterModel
import no.renrolor.mobil.app.repository.RepositoryResult
import no.renrolor.mobil.app.repository.repositoryCall
import no.renrolor.mobil.app.repository.database.StatisticsDatabaseRepository
import no.renrolor.mobil.app.repository.database.UpdateReadLaterResult

class ReadLaterRepository(
    private val databaseService: StatisticsDatabaseRepository,
) {
    /**
     * Each list the database flow emits is converted item by item with toReadLaterModel. flowOn
     * moves the query collection and this mapping onto Dispatchers.IO, while collectors stay in
     * their own context.
     */
    fun getReadLaterFlow(): Flow<List<ReadLaterModel>> {
        return databaseService
            .getAllReadLaterFlow()
            .map { readLaterList -> readLaterList.map { it.toReadLaterModel() } }
            .flowOn(Dispatchers.IO)
    }

    suspend fun updateReadLater(readLaterModel: ReadLaterModel): RepositoryResult<UpdateReadLaterResult> =
        repositoryCall(errorMessage = "Failed to update read later ${readLaterModel.id} - ${readLaterModel.title}") {
            databaseService.updateReadLater(readLaterModel)
        }
}
