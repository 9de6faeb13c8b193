/*
 * Resolves the URL of every server endpoint the app calls. Most endpoints are getters that look up
 * an override in encrypted preferences on every read, keyed by the endpoint's name. Without an
 * override they join SERVER with a fixed path, so an override saved at runtime applies on the next
 * read. A few companion vals are built once, when the companion initializes, and never consult
 * preferences. The instance getters and the companion getters share the same private url helper,
 * and the instance getters are reached through instance.
 */
package app.api

import app.security.prefs.EncryptedPrefDelegate

/**
 * The app's server addresses. findAllApiInfo (DeviceDataStore.allApiList) stores each API's URL in
 * encrypted preferences under its apiName; an API whose URL was never stored falls back to the
 * server's own path on SERVER, the one setting that names the host (system property
 * "tracker.server", else this machine).
 */
class ApiEndpoints {

    /**
     * These instance getters behave exactly like the companion getters. The class keeps no state
     * of its own, so the shared instance is the only object callers need.
     */
    val allOptionUrl get() = url("findAllOption", "/api/v1/setting/findAllOption")
    val getNotificationStateUrl get() = url("getNotificationState", "/api/v1/notification/getNotificationState")
    val updateAllNotificationStateUrl get() = url("updateAllNotificationState", "/api/v1/notification/updateAllNotificationState")
    val updateNotificationStateUrl get() = url("updateNotificationState", "/api/v1/notification/updateNotificationState")
    val pushNotificationHistory get() = url("findPushNotificationHistory", "/api/v1/notification/findPushNotificationHistory")
    val readProductPolicyUrl get() = url("updateReadProductPolicy", "/api/v1/policy/updateReadProductPolicy")

    companion object {
        // Read once, when the companion is first touched. Changing the tracker.server property
        // after that changes neither SERVER nor any URL built from it.
        val SERVER: String = System.getProperty("tracker.server", "http://127.0.0.1:8089")

        // Created with the companion and reused, so every caller reaches the instance getters
        // through the same object.
        val instance = ApiEndpoints()

        // These are fixed at companion init with no preference lookup, so they stay on SERVER even
        // when other endpoints have stored overrides.
        val findAllApiInfoUrl = "$SERVER/api/v1/setting/findAllApiInfo"
        val findAppUpgradeVersionUrl = "$SERVER/api/v1/setting/findAppUpgradeVersion"
        val loginByOAuthUrl = "$SERVER/api/member/loginByOAuth"
        val oauthLoginUrl = "$SERVER/oauth/login"
        val changePasswordUrl = "$SERVER/web/changePassword"
        val webUrl = "$SERVER/web/"

        // Example: if nothing non-empty is stored under logout, LOGOUT reads as SERVER followed by
        // /api/v1/member/logout. Once a value is stored under that name, the next read returns
        // that value as it is, with no path appended.
        val ADD_MISSING_PEOPLE_INFO get() = url("addMissingPeopleInfo", "/api/v1/search/addMissingPeopleInfo")
        val GET_SEARCH_CASE_INFO get() = url("getSearchCaseInfo", "/api/v1/search/getSearchCaseInfo")
        val GET_SEARCH_SERVICE_INFO get() = url("getSearchServiceInfo", "/api/v1/search/getSearchServiceInfo")
        val IDENTIFY_SEARCH_CASE get() = url("identifySearchCase", "/api/v1/search/identifySearchCase")
        val LOGIN_BY_AUTH_CODE get() = url("loginByAuthCode", "/api/v1/member/loginByAuthCode")
        val LOGIN_BY_TOKEN get() = url("loginByToken", "/api/v1/member/loginByToken")
        val LOGOUT get() = url("logout", "/api/v1/member/logout")
        val SAVE_ACTION_LOG get() = url("saveActionLog", "/api/v1/log/saveActionLog")
        val DYNAMIC_LAYOUT get() = url("dynamicLayout", "/api/v1/news/dynamicLayout")
        val BUNDLE_SUBSCR_PRODUCT get() = url("bundleSubscrProduct", "/api/v1/subscription/bundleSubscrProduct")
        val EXCHANGE_SUBSCR_PRODUCT get() = url("exchangeSubscrProduct", "/api/v1/subscription/exchangeSubscrProduct")
        val FIND_ALL_PRODUCT_INFO get() = url("findAllProductInfo", "/api/v1/subscription/findAllProductInfo")
        val FIND_ALL_PRODUCT_STATE get() = url("findAllProductState", "/api/v1/subscription/findAllProductState")
        val UPLOAD_FILE get() = url("uploadFile", "/api/v1/file/uploadFile")
        val deviceInfoUrl get() = url("findDeviceInfo", "/api/v1/device/findDeviceInfo")
        val executeProcessUrl get() = url("executeDeviceProcess", "/api/v1/device/executeDeviceProcess")
        val addWearerInfoUrl get() = url("addWearerInfo", "/api/v1/device/addWearerInfo")
        val bleProfileUrl get() = url("findBLEProfile", "/api/v1/device/findBLEProfile")
        val contactUsUrl get() = url("addContactUsInfo", "/api/v1/contact/addContactUsInfo")
        val findAllDeviceFencingUrl get() = url("findAllDeviceFencing", "/api/v1/fencing/findAllDeviceFencing")
        val updateAllDeviceFencingUrl get() = url("updateAllDeviceFencing", "/api/v1/fencing/updateAllDeviceFencing")
        val deviceHistoryTraceDataUrl get() = url("findDeviceHistoryTraceData", "/api/v1/history/findDeviceHistoryTraceData")
        val deviceHistoryTraceDateUrl get() = url("findDeviceHistoryTraceDate", "/api/v1/history/findDeviceHistoryTraceDate")
        val updatePNTokenUrl get() = url("updatePNToken", "/api/v1/notification/updatePNToken")
        val findAllFamilyUrl get() = url("findAllFamily", "/api/v1/family/findAllFamily")
        val getFamilyAuthCodeUrl get() = url("getFamilyAuthCode", "/api/v1/family/getFamilyAuthCode")
        val updateAllFamilyUrl get() = url("updateAllFamily", "/api/v1/family/updateAllFamily")
        val findAllFunctionItemUrl get() = url("findAllFunctionItem", "/api/v1/setting/findAllFunctionItem")

        private fun url(apiName: String, path: String): String {
            // A local delegated property. Each url call builds a new delegate and reading stored
            // goes through it, so the value is fetched fresh every time.
            val stored: String by EncryptedPrefDelegate(apiName, "")
            // ifEmpty treats an empty stored value the same as none; empty is also the default
            // handed to the delegate.
            return stored.ifEmpty { SERVER + path }
        }
    }
}
