package app.transport

import Ne.D_2
import Ne.E_2
import Ne.s_2
import Ne.x_2
import app.auth.HostList
import logging.Logger2
import java.net.InetAddress
import java.net.UnknownHostException

class FallbackDnsResolver(
    val isFallbackEnabled: Boolean,
    val defaultDns: s_2 = s_2.a,
    client: E_2 = E_2(D_2()),
) : s_2 {
    val bootstrapClient: E_2
    val fallbackDns: s_2
    var state: DnsState = DnsState.NEVER_TRIED

    init {
        // DNS-over-HTTPS resolver whose own host is resolved through fixed server addresses
        val dohDnsUrlBuilder = x_2(0)
        dohDnsUrlBuilder.g(null, "https://dns.google/dns-query")
        val dohDnsUrl = dohDnsUrlBuilder.b()

        val normalDnsBootstrapServer = InetAddress.getByName("8.8.4.4")
        val fallbackDnsBootstrapServer = InetAddress.getByName("8.8.8.8")
        val bootstrapServers = listOf(normalDnsBootstrapServer, fallbackDnsBootstrapServer)

        val builder = client.a()
        builder.b(HostList(1, dohDnsUrl.d, bootstrapServers))
        val fallbackDnsClient = E_2(builder)

        bootstrapClient = client
        fallbackDns = Pe.a_2(fallbackDnsClient, dohDnsUrl)
    }

    override fun a(hostname: String): List<InetAddress> {
        return try {
            val ipAddress = defaultDns.a(hostname)
            state = DnsState.SUCCEEDED_WITH_DEFAULT_DNS
            return ipAddress
        } catch (cannotResolveDomain: UnknownHostException) {
            if (!isFallbackEnabled) {
                state = DnsState.FAILED_AFTER_DEFAULT_DNS
                throw cannotResolveDomain
            }

            Logger2.logErrorMessage("Failed to resolve $hostname using default DNS. Trying fallback DNS.")
            try {
                val ipAddress = fallbackDns.a(hostname)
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
