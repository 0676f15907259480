// Stand-in for the Snowplow Android tracker's network configuration (no registry serves it): the
// collector URL (https:// is assumed when no scheme is given) and the HTTP method.
package com.snowplowanalytics.snowplow.configuration

import com.snowplowanalytics.snowplow.network.HttpMethod

class NetworkConfiguration(
    val endpoint: String,
    val method: HttpMethod = HttpMethod.POST
) : Configuration
