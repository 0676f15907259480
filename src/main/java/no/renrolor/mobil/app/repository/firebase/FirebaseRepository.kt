/*
 * Keeps a signed-in user's topic subscriptions in step across Firebase Cloud Messaging topics, a
 * legacy Realtime Database node and a Firestore document at users/{uid}. The two topic methods
 * only forward to Cloud Messaging. The Firestore methods look up the current auth uid on each call
 * and do nothing else when there is none. Legacy topics streamed by oldUserSubscribedTopicsFlow
 * can be passed to migrateOldTopicsToFirestore, which writes them through createNewDocument;
 * userSubscribedTopicsFlow then streams the document's subscriptions map. Both flows emit an empty
 * map instead of failing, and each Firestore write also refreshes lastUsed, expires and nrkId.
 */
package no.renrolor.mobil.app.repository.firebase

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import no.renrolor.mobil.app.logging.model.NonFatal
import no.renrolor.mobil.app.util.DateUtil
import no.renrolor.mobil.app.util.DeviceInfoProvider
import timber.log.Timber
import java.util.Date

/**
 * Holds no state beyond the injected clients, so the signed-in user is read again on every call
 * and a sign-in change takes effect on the next call.
 */
class FirebaseRepository(
    private val deviceInfo: DeviceInfoProvider,
    private val firebaseMessaging: FirebaseMessaging,
    private val firebaseAuth: FirebaseAuth,
    private val firebaseDatabase: FirebaseDatabase,
    private val firestoreDatabase: FirebaseFirestore,
) {

    // Topic messaging
    fun subscribeToTopicMessages(channel: String): Task<Void> {
        // The Task is returned without listeners, so only the caller learns whether the
        // subscription succeeded.
        return firebaseMessaging.subscribeToTopic(channel)
    }

    fun unsubscribeFromTopicMessages(topic: String): Task<Void> {
        return firebaseMessaging.unsubscribeFromTopic(topic)
    }

    // legacy
    private val subscribedTopicsRef: DatabaseReference?
        get() = firebaseAuth.currentUser?.getSubscribedTopics()

    /**
     * Points at users/{uid}/subscribedTopic in the Realtime Database; the property above is null
     * when nobody is signed in.
     */
    private fun FirebaseUser.getSubscribedTopics(): DatabaseReference {
        return firebaseDatabase
            .getReference("users")
            .child(uid)
            .child("subscribedTopic")
    }

    /**
     * Emits the node's current value and then each later change, until the collector cancels.
     */
    fun oldUserSubscribedTopicsFlow(): Flow<HashMap<String, String>> {
        return callbackFlow {
            val subscribeTopics =
                object : ValueEventListener {
                    override fun onDataChange(dataSnapshot: DataSnapshot) {
                        // An absent node has a null value, which becomes an empty map below.
                        val subscribedTopics = dataSnapshot.value as HashMap<String, String>?
                        if (subscribedTopics != null) {
                            // trySendBlocking waits for buffer space instead of dropping the
                            // update.
                            trySendBlocking(subscribedTopics)
                        } else {
                            trySendBlocking(HashMap())
                        }
                    }

                    // Logs the error, sends an empty map and leaves the flow open.
                    override fun onCancelled(error: DatabaseError) {
                        Timber.e(
                            NonFatal(
                                "Failed to fetch user subscribed topics from Firebase",
                                error.toException(),
                            ),
                        )
                        trySendBlocking(HashMap())
                    }
                }
            val topicsRef = subscribedTopicsRef
            // With no signed-in user, one empty map is sent and the flow stays open until it is
            // cancelled.
            topicsRef?.addValueEventListener(subscribeTopics) ?: trySendBlocking(
                HashMap(),
            )
            awaitClose {
                // topicsRef is read once above, so this is the same reference the listener was
                // added to.
                topicsRef?.removeEventListener(
                    subscribeTopics,
                )
            }
        }
    }

    // Keeps the firestore document updated
    //  and increments the usage frequency
    fun updateDocumentUsage(nrkUserId: String) {
        // Unlike the other Firestore methods, a missing user here is silently ignored.
        firebaseAuth.currentUser?.uid?.let { currentUser ->
            val firebaseStore = firestoreDatabase.collection("users").document(currentUser)
            // The document is read first because a Firestore update fails on a missing document. A
            // failed read has no listener, so nothing is logged for it.
            firebaseStore.get().addOnSuccessListener { document ->
                if (document.exists()) {
                    // FieldValue.increment is applied on the server, so concurrent calls each add
                    // one; for example, a stored usageFrequency of 4 becomes 5.
                    firebaseStore
                        .update(
                            "app",
                            mapOf(
                                "os" to "android",
                                "version" to "5.4.2",
                            ),
                            "usageFrequency", FieldValue.increment(1L),
                            "lastUsed", Date(),
                            "expires", Date(Date().time + DateUtil.EXPIRED_DATE_IN_MILLIS),
                            "nrkId", nrkUserId,
                        )
                        .addOnFailureListener {
                            Timber.e(
                                NonFatal(
                                    "Failed to update document usage, document id: $currentUser",
                                ),
                            )
                        }
                } else {
                    Timber.e(
                        NonFatal(
                            "Failure when updating document usage, document with id $currentUser doesn't exist",
                        ),
                    )
                }
            }
        }
    }

    // When subscribing a new topic or updating a topic name,
    //  we call this method:
    fun subscribeToTopicInFirestoreDatabase(
        topicId: String,
        topicTitle: String,
        nrkUserId: String,
    ) {
        firebaseAuth.currentUser?.uid?.let { currentUser ->
            val firebaseStore = firestoreDatabase.collection("users").document(currentUser)
            firebaseStore
                .get()
                .addOnSuccessListener { document ->
                    if (document.exists()) {
                        // The dotted path changes a single map entry: for topicId "abc" only
                        // subscriptions.abc is written and the other topics stay. A failure of
                        // this update is not logged.
                        firebaseStore
                            .update(
                                "subscriptions.$topicId", topicTitle,
                                "lastUsed", Date(),
                                "expires", Date(Date().time + DateUtil.EXPIRED_DATE_IN_MILLIS),
                                "nrkId", nrkUserId,
                            )
                    } else {
                        // A missing document is created with just this topic. createNewDocument
                        // reads the document again before writing.
                        createNewDocument(currentUser, hashMapOf(topicId to topicTitle), nrkUserId)
                    }
                }.addOnFailureListener { e ->
                    Timber.e(
                        NonFatal(
                            "Failed to fetch document with id $currentUser, error: $e",
                        ),
                    )
                }
        } ?: Timber.e(
            NonFatal(
                "Can not update document with topic $topicId : $topicTitle as current user is null",
            ),
        )
    }

    // When a user unsubscribes a topic we call this method:
    fun unsubscribeFromTopicInFirestoreDatabase(
        topicId: String,
        nrkUserId: String,
    ) {
        firebaseAuth.currentUser?.uid?.let { currentUser ->
            val firebaseStore = firestoreDatabase.collection("users").document(currentUser)
            // There is no read first; if the document is missing, the update fails and the
            // listener below logs it. FieldValue.delete removes only this one key from
            // subscriptions.
            firebaseStore
                .update(
                    "subscriptions.$topicId", FieldValue.delete(),
                    "lastUsed", Date(),
                    "expires", Date(Date().time + DateUtil.EXPIRED_DATE_IN_MILLIS),
                    "nrkId", nrkUserId,
                ).addOnFailureListener {
                    Timber.e(
                        NonFatal(
                            "Failed to remove topicId $topicId from document with id $currentUser",
                        ),
                    )
                }
        } ?: Timber.e(NonFatal("Can not remove topic $topicId as current user is null"))
    }

    // and at last we call this method to fetch our current subscribed topics:
    fun userSubscribedTopicsFlow(): Flow<HashMap<String, String>> =
        callbackFlow {
            // The uid is captured once when collection starts, so a later sign-in needs a new
            // collection to be seen.
            val currentUser =
                firebaseAuth.currentUser?.uid
            val firestoreCollection = firestoreDatabase.collection("users")
            if (currentUser != null) {
                val listener =
                    firestoreCollection
                        .document(currentUser)
                        .addSnapshotListener { document, error ->
                            if (error != null) {
                                Timber.e(
                                    NonFatal(
                                        "Failed to fetch user subscribed topics from Firestore",
                                        error,
                                    ),
                                )
                                trySendBlocking(HashMap())
                                // Returning here skips the snapshot handling below, since the
                                // snapshot is not used when an error is reported.
                                return@addSnapshotListener
                            }
                            if (document != null && document.exists()) {
                                // The safe cast makes a missing subscriptions field, or one that
                                // is not a map, come out as an empty map.
                                val subscribedTopic =
                                    document.get("subscriptions") as? HashMap<String, String>
                                        ?: hashMapOf()
                                trySendBlocking(subscribedTopic)
                            } else {
                                trySendBlocking(HashMap())
                                Timber.e(
                                    NonFatal(
                                        "Failed to fetch user subscribed topics from Firestore, sending empty hashmap",
                                    ),
                                )
                            }
                        }
                // Removing the registration when the collector cancels stops further Firestore
                // snapshots for this flow.
                awaitClose {
                    listener.remove()
                }
            } else {
                // As in the legacy flow: no user gives one empty map, and the flow stays open.
                trySendBlocking(HashMap())
                // awaitClose without a block only keeps the flow open until the collector cancels.
                awaitClose()
            }
        }

    // To migrate old user topics,
    //  before the implementation of firestore database,
    //  we call this method, then continue to use same methods
    //  as above
    fun migrateOldTopicsToFirestore(
        topics: HashMap<String, String>,
        nrkUserId: String,
    ): Task<Void> =
        firebaseAuth.currentUser?.uid?.let {
            // Goes through createNewDocument, so a document that already exists has its whole
            // subscriptions map replaced by the migrated topics.
            createNewDocument(it, topics, nrkUserId)
        }
            ?: Tasks.forException(Exception("Current user is null"))

    internal fun createNewDocument(
        currentUser: String,
        topics: HashMap<String, String>,
        nrkUserId: String,
    ): Task<Void> {

        val firebaseStore =
            firestoreDatabase.collection("users").document(currentUser)
        // continueWithTask chains the write onto the read, so the returned Task completes with the
        // outcome of the set or update below.
        return firebaseStore.get().continueWithTask { task ->
            if (!task.isSuccessful) {
                // Throwing inside the continuation fails the returned Task with this exception.
                throw task.exception
                    ?: Exception("Failed to get firestore user document $currentUser")
            }

            val document = task.result
            // A null snapshot is sent to the update branch, not treated as a missing document.
            if (document != null && !document.exists()) {
                val documentData =
                    hashMapOf(
                        "created" to Date(),
                        "lastUsed" to Date(),
                        "expires" to Date(Date().time + DateUtil.EXPIRED_DATE_IN_MILLIS),
                        "usageFrequency" to 1,
                        "app" to
                            mapOf(
                                "os" to "android",
                                "version" to "5.4.2",
                            ),
                        "device" to
                            mapOf(
                                "name" to deviceInfo.deviceName,
                                "type" to deviceInfo.deviceType,
                            ),
                        "subscriptions" to topics,
                        "nrkId" to nrkUserId,
                    )
                // set writes the whole document. created, usageFrequency starting at 1, and device
                // are written only here.
                return@continueWithTask firebaseStore.set(documentData)
            } else {
                Timber.e(NonFatal("Document snapshot $currentUser already exists"))
                // Replaces the entire subscriptions map instead of merging it: stored {a: A} with
                // topics {b: B} becomes {b: B}. created, usageFrequency and device keep their old
                // values.
                return@continueWithTask firebaseStore.update(
                    "subscriptions", topics,
                    "lastUsed", Date(),
                    "expires", Date(Date().time + DateUtil.EXPIRED_DATE_IN_MILLIS),
                    "nrkId", nrkUserId,
                )
            }
        }
    }
}
