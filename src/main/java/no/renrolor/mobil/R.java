package no.renrolor.mobil;

public final class R {
  private R() {
  }
}
