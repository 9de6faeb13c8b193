/*
 * Wraps four subscription endpoints as suspend calls. Each one builds a JSON form holding the
 * stored login token plus request-specific fields, posts it on the IO dispatcher, and passes the
 * reply to the inherited handleResponse. After the IO block, each method reads the inherited code,
 * message, requestAction and parsed values into a StatusData, so a result is returned even when
 * the request or parsing threw. The two find methods also cache the parsed list in
 * DeviceDataStore.
 */
package app.api

import app.config.DeviceDataStore
import app.config.StatusData
import app.model.BundleSubscrProductData
import app.model.ProductInfoListData
import app.model.ProductStateListData
import app.network.NetworkHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class SubscriptionApi : BaseApi() {
    /**
     * handleResponse must run before parsed and description are read. Any exception in the block
     * is only printed, and the method still returns whatever the inherited fields hold.
     */
    suspend fun bundleSubscrProductApi(productId: String): StatusData {
        withContext(Dispatchers.IO) {
            try {
                val params = JSONObject().apply {
                    put("loginToken", DeviceDataStore.loginByPhoneNumberData.loginToken)
                    put("productId", productId)
                }

                handleResponse(
                    BundleSubscrProductData::class.java,
                    NetworkHelper.postForm(ApiEndpoints.BUNDLE_SUBSCR_PRODUCT, params)
                )
                (parsed as BundleSubscrProductData).description = description
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return StatusData(code, message, requestAction, parsed)
    }

    suspend fun exchangeSubscrProductApi(productIdBefore: String, productIdAfter: String): StatusData {
        withContext(Dispatchers.IO) {
            try {
                val params = JSONObject().apply {
                    put("loginToken", DeviceDataStore.loginByPhoneNumberData.loginToken)
                    put("productIdBefore", productIdBefore)
                    put("productIdAfter", productIdAfter)
                }

                // No model class is passed, so this method returns only code and message, without
                // requestAction or parsed.
                handleResponse(null, NetworkHelper.postForm(ApiEndpoints.EXCHANGE_SUBSCR_PRODUCT, params))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return StatusData(code, message)
    }

    suspend fun findAllProductInfoApi(): StatusData {
        withContext(Dispatchers.IO) {
            try {
                val params = JSONObject().apply {
                    put("loginToken", DeviceDataStore.loginByPhoneNumberData.loginToken)
                }

                handleResponse(
                    ProductInfoListData::class.java,
                    NetworkHelper.postForm(ApiEndpoints.FIND_ALL_PRODUCT_INFO, params)
                )
                // This is stored only when the cast succeeds; on any exception the previous
                // productInfoListData stays in DeviceDataStore.
                DeviceDataStore.productInfoListData = parsed as ProductInfoListData
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return StatusData(code, message, requestAction, parsed)
    }

    suspend fun findAllProductStateApi(productShortIdList: ArrayList<String>): StatusData {
        withContext(Dispatchers.IO) {
            try {
                // For ["a", "b"] the form gets productShortIdList[0]=a and
                // productShortIdList[1]=b; an empty list sends only the login token.
                val params = JSONObject().apply {
                    put("loginToken", DeviceDataStore.loginByPhoneNumberData.loginToken)
                    // Each id is sent as its own indexed form field
                    productShortIdList.forEachIndexed { index, value ->
                        put("productShortIdList[$index]", value)
                    }
                }

                handleResponse(
                    ProductStateListData::class.java,
                    NetworkHelper.postForm(ApiEndpoints.FIND_ALL_PRODUCT_STATE, params)
                )
                DeviceDataStore.productStateListData = parsed as ProductStateListData
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return StatusData(code, message, requestAction, parsed)
    }
}
