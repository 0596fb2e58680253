package device

import push.PushDeviceInfo
import requests.ApiRequest

/** A PUT of the device's info (its maker and OS) to [path]. */
internal interface DeviceInfoRequest : ApiRequest {
    val deviceInfo: PushDeviceInfo
    val path: String
}
