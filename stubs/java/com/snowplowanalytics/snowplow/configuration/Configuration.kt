// Stand-in for the Snowplow Android tracker's configuration marker (no registry serves it).
package com.snowplowanalytics.snowplow.configuration

interface Configuration
