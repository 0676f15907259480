// Stand-in for the Snowplow Android tracker's HTTP method (no registry serves it).
package com.snowplowanalytics.snowplow.network

enum class HttpMethod { GET, POST }
