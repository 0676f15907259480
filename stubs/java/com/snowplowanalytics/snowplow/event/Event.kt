// Stand-in for the Snowplow Android tracker's event base (no registry serves it): the entities
// (context) sent with the event.
package com.snowplowanalytics.snowplow.event

import com.snowplowanalytics.snowplow.payload.SelfDescribingJson

abstract class Event {
    val entities: MutableList<SelfDescribingJson> = ArrayList()
}
