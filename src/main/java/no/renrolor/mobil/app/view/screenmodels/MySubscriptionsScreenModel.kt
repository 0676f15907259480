/*
 * Groups category and story subscriptions into two separate immutable lists that share one entry
 * type.
 */
package no.renrolor.mobil.app.view.screenmodels

import kotlinx.collections.immutable.ImmutableList

data class MySubscriptionsScreenModel(
    val myCategorySubscriptions: ImmutableList<MySubscriptionScreenModel>,
    val myStorySubscriptions: ImmutableList<MySubscriptionScreenModel>,
)
