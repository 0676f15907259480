package no.renrolor.mobil.app.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

// standardverdiene gir en no args constructor, som kreves av Jackson
@JsonIgnoreProperties(ignoreUnknown = true)
data class MediaAttachment(
	val type: String = "",
	val remoteId: String = "",
	val imageUrl: String = "")
