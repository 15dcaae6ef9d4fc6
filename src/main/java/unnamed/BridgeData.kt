package unnamed

import org.json.JSONObject

/**
 * Data a page hands to the host through WebViewBridge.
 */
class BridgeData(val data: JSONObject?)
