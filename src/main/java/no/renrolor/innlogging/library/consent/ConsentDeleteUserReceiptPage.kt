package no.renrolor.innlogging.library.consent

// Vises når brukeren har slettet informasjonen sin.
data class ConsentDeleteUserReceiptPage(
    val headingText: String,
    val receiptText: String,
    val buttonAcknowledgeText: String,
)
