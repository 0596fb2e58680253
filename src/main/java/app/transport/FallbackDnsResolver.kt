/*
 * Resolves host names for OkHttp through the default resolver first. When that reports an unknown
 * host and fallback is enabled, it retries through DNS over HTTPS. The fallback's own server name
 * is resolved through fixed bootstrap addresses rather than through the resolver that just failed.
 * state records the outcome of the most recent lookup.
 */
package app.transport

import logging.Logger2
import okhttp3.Dns
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.dnsoverhttps.DnsOverHttps
import java.net.InetAddress
import java.net.UnknownHostException

class FallbackDnsResolver(
    val isFallbackEnabled: Boolean,
    val defaultDns: Dns = Dns.SYSTEM,
    client: OkHttpClient = OkHttpClient(),
) : Dns {
    val bootstrapClient: OkHttpClient
    val fallbackDns: Dns
    var state: DnsState = DnsState.NEVER_TRIED

    init {
        // DNS-over-HTTPS resolver whose own host is resolved through fixed server addresses
        val dohDnsUrl = "https://dns.google/dns-query".toHttpUrl()

        val normalDnsBootstrapServer = InetAddress.getByName("8.8.4.4")
        val fallbackDnsBootstrapServer = InetAddress.getByName("8.8.8.8")
        val bootstrapServers = listOf(normalDnsBootstrapServer, fallbackDnsBootstrapServer)

        // DNS-over-HTTPS queries go through a separate client built from the given client's
        // settings.
        val fallbackDnsClient = client.newBuilder().build()

        bootstrapClient = client
        fallbackDns = DnsOverHttps.Builder().client(fallbackDnsClient).url(dohDnsUrl)
            .bootstrapDnsHosts(bootstrapServers).build()
    }

    override fun lookup(hostname: String): List<InetAddress> {
        return try {
            val ipAddress = defaultDns.lookup(hostname)
            state = DnsState.SUCCEEDED_WITH_DEFAULT_DNS
            return ipAddress
        } catch (cannotResolveDomain: UnknownHostException) {
            // With fallback disabled, the unknown-host error is rethrown after the failure is
            // recorded.
            if (!isFallbackEnabled) {
                state = DnsState.FAILED_AFTER_DEFAULT_DNS
                throw cannotResolveDomain
            }

            Logger2.logErrorMessage("Failed to resolve $hostname using default DNS. Trying fallback DNS.")
            try {
                val ipAddress = fallbackDns.lookup(hostname)
                state = DnsState.SUCCEEDED_WITH_FALLBACK_DNS
                return ipAddress
            } catch (fallbackHostException: UnknownHostException) {
                Logger2.logErrorMessage("Failed to resolve $hostname using fallback DNS.")
                state = DnsState.FAILED_AFTER_FALLBACK_DNS
                throw fallbackHostException
            } catch (e: Throwable) {
                Logger2.logWarnMessage("Failed to DNS fallback lookup $hostname$e")
                state = DnsState.FAILED_AFTER_FALLBACK_DNS
                return emptyList()
            }

        } catch (e: Throwable) {
            Logger2.logWarnMessage("Failed to DNS lookup $hostname$e")
            state = DnsState.FAILED_AFTER_DEFAULT_DNS
            return emptyList()
        }
    }

}
