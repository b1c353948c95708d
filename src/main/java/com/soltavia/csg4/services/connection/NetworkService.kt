/*
 * Watches Android connectivity and tells ConnectionService when the usable network changes.
 * registerCallbacks hooks an instance into ConnectivityManager, and the platform then calls the
 * overridden callbacks. Those callbacks log network details, classify the network with
 * hasUsableInternet, hasWifiTransport and hasCellularTransport, and record the flags in a
 * NetworkChangeDetector. onAvailable, onCapabilitiesChanged, onLost and onUnavailable use those
 * flags to decide whether to call connectionService.notifyNetworkChanged, while the other
 * callbacks only log. The query helpers are public, so other code can ask whether the active
 * network is usable without waiting for a callback.
 */
package com.soltavia.csg4.services.connection

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import com.prireto.sc3.logging.Logger
import org.koin.core.KoinComponent
import org.koin.core.inject

class NetworkService : ConnectivityManager.NetworkCallback(), KoinComponent {
    /**
     * Context is injected lazily, but the connectivityManager initializer below reads it at once,
     * so a Context must already be registered in Koin when this class is constructed.
     */
    private val context = inject<Context>()
    /**
     * ConnectionService is looked up only on the first read of connectionService, so it need not
     * be resolvable when this object is built.
     */
    private val connectionServiceLazy = inject<ConnectionService>()
    val connectivityManager = context.value.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    val connectionService: ConnectionService
        get() = connectionServiceLazy.value

    /**
     * Holds the wifi, cellular and usability flags last passed to updateConnections by this
     * instance's callbacks.
     */
    private val changeDetector = NetworkChangeDetector()

    fun registerCallbacks() {
        Logger.log(this.javaClass, "Network service initialization, has network available: ${isActiveNetworkUsable()}")

        // From API 24 the callback follows the system default network. On older levels it uses a
        // request built with the builder's defaults and gets callbacks for the networks that match
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerDefaultNetworkCallback(NetworkService())
        } else {
            val builder = NetworkRequest.Builder()
            connectivityManager.registerNetworkCallback(builder.build(), NetworkService())
        }
    }

    /**
     * A network counts as usable only when it offers internet and the system has validated it. A
     * null network or unreadable capabilities gives false.
     */
    fun hasUsableInternet(network: Network?): Boolean {
        if (network == null) return false
        
        val networkCapabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        
        val hasInternet = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        val isValidated = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        
        // The suspended capability exists only from API 28, so on older devices suspension is not
        // checked and the first two flags decide alone.
        val notSuspended = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED)
        } else {
            true
        }
        
        return hasInternet && isValidated && notSuspended
    }

    /**
     * Usability alone is not enough: the active network must also run over wifi or cellular, so a
     * validated network carried only over ethernet returns false.
     */
    fun isActiveNetworkUsable(): Boolean {
        val activeNetwork = connectivityManager.activeNetwork
        return hasUsableInternet(activeNetwork) && (hasWifiTransport(activeNetwork) || hasCellularTransport(activeNetwork))
    }

    /**
     * Returns false for a null network or when capabilities cannot be read. hasCellularTransport
     * below follows the same pattern.
     */
    fun hasWifiTransport(network: Network?) : Boolean {
        if (network == null) return false

        val networkCapabilities = connectivityManager.getNetworkCapabilities(network) ?: return false

        return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }

    fun hasCellularTransport(network: Network?) : Boolean {
        if (network == null) return false

        val networkCapabilities = connectivityManager.getNetworkCapabilities(network) ?: return false

        return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
    }

    /**
     * Builds one multi-line report and logs it as a single message. Each field is appended only on
     * API levels where the platform provides it, and a section is skipped when the manager returns
     * null for its link properties or capabilities.
     */
    fun logNetworkDetails(network: Network?) {
        val logBuilder = StringBuilder()
        val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
        val linkProperties = connectivityManager.getLinkProperties(network)

        // Compares against the current active network, so the same network can log true or false
        // depending on when this runs.
        logBuilder.appendLine("isActive: ${connectivityManager.activeNetwork == network}")

        if (linkProperties != null) {
            logBuilder.appendLine("interfaceName: ${linkProperties.interfaceName}")

            val linkAddresses = linkProperties.linkAddresses
            logBuilder.appendLine("addresses: ${linkAddresses.joinToString()}")

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                logBuilder.appendLine("dhcpServerAddress: ${linkProperties.dhcpServerAddress}")
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val linkDnsServers = linkProperties.dnsServers
                logBuilder.appendLine("dnsServerAddresses: ${linkDnsServers.joinToString()}")
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                logBuilder.appendLine("privateDnsServerName: ${linkProperties.privateDnsServerName}")
            }

            val linkDomains: String? = linkProperties.domains
            logBuilder.appendLine("domains: $linkDomains")

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                logBuilder.appendLine("mtu: ${linkProperties.mtu}")
            }
        }

        if (networkCapabilities != null) {
            val linkUpstreamBandwidth = networkCapabilities.linkUpstreamBandwidthKbps
            val linkDownstreamBandwidth = networkCapabilities.linkDownstreamBandwidthKbps

            logBuilder.appendLine("uploadBanWidth: $linkUpstreamBandwidth")
            logBuilder.appendLine("downloadBandwidth: $linkDownstreamBandwidth")

            logBuilder.appendLine("canReachInternet: ${networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)}")


            logBuilder.appendLine("hasInternetConnectivity: ${networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)}")

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                logBuilder.appendLine("canTransferData: ${networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED)}")
            }

            // NOT_VPN is inverted here, so true means the network is a VPN. isCongested below
            // inverts NOT_CONGESTED the same way.
            logBuilder.appendLine("hasVpnCapability: ${!networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)}")

            logBuilder.appendLine("canP2P: ${networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_WIFI_P2P)}")

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                logBuilder.appendLine("isCongested: ${!networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_CONGESTED)}")
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                logBuilder.appendLine("signalStrength: ${networkCapabilities.signalStrength}")
            }

            logBuilder.appendLine("isVpnTransport: ${networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)}")

            logBuilder.appendLine("isWifiTransport: ${networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)}")

            logBuilder.appendLine("isCellularTransport: ${networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)}")

            logBuilder.appendLine("isEthernetTransport: ${networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)}")

            logBuilder.appendLine("isBluetoothTransport: ${networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)}")

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                logBuilder.appendLine("isUsbTransport: ${networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_USB)}")
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                logBuilder.appendLine("isLoWpanTransport: ${networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN)}")
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                logBuilder.appendLine("isWifiAwareTransport: ${networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)}")
            }
        }

        val msg = logBuilder.toString()
        Logger.log(this.javaClass, msg)
    }

    /**
     * Records the new network's flags every time but notifies only when the network is usable and
     * on wifi or cellular. For example, a wifi network that is not yet validated updates the
     * detector without sending a notification.
     */
    override fun onAvailable(network: Network) {
        Logger.log(this.javaClass, "Network available: $network")

        logNetworkDetails(network)

        val hasWifi = hasWifiTransport(network)
        val hasCellular = hasCellularTransport(network)
        // hasVPN holds the result of hasUsableInternet, meaning internet-capable, validated and
        // not suspended. The same holds in onCapabilitiesChanged.
        val hasVPN = hasUsableInternet(network)
        
        changeDetector.updateConnections(hasWifi, hasCellular, hasVPN)

        if (hasVPN && (hasWifi || hasCellular)) {
            connectionService.notifyNetworkChanged()
        }
    }

    /**
     * Only logged. A blocked status leaves the detector unchanged and sends no notification.
     */
    override fun onBlockedStatusChanged(network: Network, blocked: Boolean) {
        Logger.log(this.javaClass, "Network blocked status changed: $network $blocked")
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        Logger.log(this.javaClass, "Network capabilities changed: $network")

        logNetworkDetails(network)

        // Reads capabilities again from the manager instead of using the networkCapabilities
        // argument, and treats a null result as no VPN transport.
        val hasVpnAppRunning = connectivityManager.getNetworkCapabilities(network)?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ?: false
        
        val hasWifi = hasWifiTransport(network)
        val hasCellular = hasCellularTransport(network)
        val hasVPN = hasUsableInternet(network)
        
        // Both change checks are taken before updateConnections stores the same three values, so
        // they are made against the flags left by an earlier callback.
        val connectionDetectedChange = changeDetector.hasConnectionChanged(hasWifi, hasCellular)
        val networkStatusChange = changeDetector.hasNetworkChanged(hasVPN)
        
        changeDetector.updateConnections(hasWifi, hasCellular, hasVPN)

        // A change in usability always notifies. A change only in wifi or cellular notifies just
        // when the network carries a VPN transport, for example a VPN moving from wifi to cellular
        // while staying usable.
        if (networkStatusChange || (hasVpnAppRunning && connectionDetectedChange)) {
            connectionService.notifyNetworkChanged()
        }
    }

    /**
     * Link property changes are logged in full but never reach the detector or ConnectionService.
     */
    override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
        Logger.log(this.javaClass, "Network link properties changed: $network")

        logNetworkDetails(network)
    }

    /**
     * Only logged. The flags are cleared later, in onLost.
     */
    override fun onLosing(network: Network, maxMsToLive: Int) {
        Logger.log(this.javaClass, "Network connection losing: $network")

    }

    /**
     * Clears all three flags and notifies unconditionally, regardless of which network was lost.
     * onUnavailable below does the same.
     */
    override fun onLost(network: Network) {
        Logger.log(this.javaClass, "Network connection lost: $network")
        
        changeDetector.updateConnections(false, false, false)
        connectionService.notifyNetworkChanged()
    }

    override fun onUnavailable() {
        Logger.log(this.javaClass, "Network connection unavailable")
        
        changeDetector.updateConnections(false, false, false)
        connectionService.notifyNetworkChanged()
    }

}
