/*
 * Empty class with no members or behaviour.
 */
package no.renrolor.mobil.app;

public class GCMIntentService {}
