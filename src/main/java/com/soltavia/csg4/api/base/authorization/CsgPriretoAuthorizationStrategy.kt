package com.soltavia.csg4.api.base.authorization

import android.util.Base64
import com.soltavia.csg4.api.base.CsgHttpMethod
import com.soltavia.csg4.api.base.CsgNetworkUtils
import com.soltavia.csg4.storage.PrivateKey
import com.soltavia.csg4.storage.PrivateStorage
import com.soltavia.csg4.utils.ApplicationController
import com.prireto.sc3.utils.ApiVersion
import com.prireto.sc3.utils.Utils
import java.net.URL
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Generates "prireto" header
 *
 * @property method http method of request, used to generate HMAC
 * @property url url of request, used to generate HMAC
 * @property time time of request, used to generate HMAC
 * @property body body of request, used to generate HMAC
 */
internal class CsgPriretoAuthorizationStrategy(private val method: CsgHttpMethod,
                                                private val url: String,
                                                private val time: String,
                                                private val body: String) : CsgAuthorizationStrategy, KoinComponent {

    private val applicationController: ApplicationController by inject()
    private val privateStorage: PrivateStorage by inject()

    override fun buildAuthorizationHeader(): String {
        val xorKey = ""

        var apiKey = Utils.xorWithKey(xorKey).toByteArray()
        apiKey = Base64.encode(apiKey, Base64.NO_WRAP)

        val signalingToken = if (applicationController.isStarted) {
            privateStorage.getString(PrivateKey.USER_SIGNALLING_TOKEN)
        } else {
            null
        }

        // url path without the leading slash
        val params = URL(url).file.substring(1)

        val networkUtils = CsgNetworkUtils

        val baseString =
            // method
            "$method\n" +

            // fixed content type
            "Content-Type: application/json\n" +

            // date
            "Date: $time\n" +

            // url
            params + "\n" +

            // signature of payload
            networkUtils.signHmac(body, "") + "\n" +

            // oauth token or empty line
            (signalingToken ?: "")

        var hmac = networkUtils.signHmac(baseString, "").trim()

        var auth = "${String(apiKey).trim()}:$hmac"

        if (ApiVersion.isApiVersionSupported()) { // new API version if required
            val parameters = params.substring(params.indexOf("?") + 1)
            auth += " $parameters"
        }

        return ("Prireto $auth")
    }
}
