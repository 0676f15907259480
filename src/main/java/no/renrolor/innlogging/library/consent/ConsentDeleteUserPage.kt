package no.renrolor.innlogging.library.consent

// Vises når brukeren skal slette informasjonen sin. For å gå videre må brukeren først verifisere med sitt eksisterende passord.
data class ConsentDeleteUserPage(
    val headingText: String,
    val buttonTextDelete: String,
    val buttonTextForgottenPassword: String,
    val buttonTextGoBack: String,
    val textBeforePasswordField: String,
    val textAfterPasswordField: String,
    val wrongPasswordErrorText: String,
    val forgottenPasswordReceiptText: String,
)
