/*
 * Records whether resolution was untried, or succeeded or failed with default or fallback DNS.
 */
package app.transport;

public enum DnsState {
	NEVER_TRIED,
	SUCCEEDED_WITH_DEFAULT_DNS,
	SUCCEEDED_WITH_FALLBACK_DNS,
	FAILED_AFTER_DEFAULT_DNS,
	FAILED_AFTER_FALLBACK_DNS
}
