/*
 * Fetches the latest-news layout from the server and stores the raw reply in DeviceDataStore. It
 * then flattens each form material's panel list into one NewsShowUiData per item, sorts these by
 * display order descending and publishes the list. It relies on an earlier login having filled the
 * stored login data, whose cached token is sent with the request.
 */
package app.api

import app.config.DeviceDataStore
import app.config.StatusData
import app.model.NewsData
import app.model.NewsShowUiData
import app.network.NetworkHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * 新闻公告相关API
 * 包含：获取最新动态布局信息
 */
class NewsApi : BaseApi() {

    /**
     * 获取最新动态布局信息
     */
    suspend fun getDynamicLayoutInfo(): StatusData {
        return withContext(Dispatchers.IO) {
            try {
                val payload = JSONObject().apply {
                    put("loginToken", DeviceDataStore.loginByPhoneNumberData.cachedLoginToken)
                    put("formCode", "latestNews") // 最新动态
                }

                val response = NetworkHelper.postForm(
                    url = ApiEndpoints.DYNAMIC_LAYOUT,
                    payload = payload
                )
                val data: NewsData? = handleResponse(NewsData::class.java, response)
                // Casting a null result throws and jumps to the catch, so neither the raw data nor
                // the display list is replaced.
                DeviceDataStore.allNewsData = data as NewsData

                // 开始翻译接收到的公告后端信息
                val newNewsShowUiDataList = arrayListOf<NewsShowUiData>()
                for (iFormMaterial in DeviceDataStore.allNewsData.formMaterialList) {
                    val newsShowUiData = NewsShowUiData()
                    // 1.提取和设定不需要二次拆分再处理的项目
                    newsShowUiData.showBeginTimestamp = iFormMaterial.beginTimestamp
                    newsShowUiData.showOpenBrowser = iFormMaterial.openBrowser
                    newsShowUiData.showDisplayOrder = iFormMaterial.displayOrder

                    // 2.就下面各个对象进行循环，然后把后端数据保存为后继处理方便调用的格式
                    // 核心遍历：遍历每个 FormMaterial 内部的 PanelMaterialList
                    for (iPanelMaterial in iFormMaterial.panelMaterialList) {
                        // Panel codes not listed here are ignored. If a code appears twice in one
                        // item, the later panel overwrites the earlier value, and fields with no
                        // matching panel keep their NewsShowUiData defaults.
                        when (iPanelMaterial.panelCode) {
                            "bannerMiniature" -> { newsShowUiData.showBannerMiniature = iPanelMaterial.downloadUrl}
                            "category" -> { newsShowUiData.showCategoryIcon = iPanelMaterial.downloadUrl}
                            "title" -> { newsShowUiData.showTitle = iPanelMaterial.text }
                            "categoryText" -> { newsShowUiData.showCategory = iPanelMaterial.text }
                            "hyperlinkUrl" -> { newsShowUiData.showHyperlinkUrl = iPanelMaterial.text }
                        }
                    }
                    newNewsShowUiDataList += newsShowUiData
                }

                // 翻译全部完成后，按显示顺序从大到小对消息列表排序。
                val comparator = Comparator<NewsShowUiData> { f1, f2 ->
                    compareValues(f2.showDisplayOrder, f1.showDisplayOrder)
                }
                // The comparator swaps its arguments to sort in descending order, so display
                // orders 1, 5, 3 become 5, 3, 1.
                if (newNewsShowUiDataList.size > 1) {
                    newNewsShowUiDataList.sortWith(comparator)
                }

                // 有用数据提取完毕，保存到 DeviceDataStore 中。
                DeviceDataStore.allNewsShowUiDataList.apply {
                    // The list is replaced only after every item is translated and sorted, so an
                    // exception part-way through leaves the previously shown list intact.
                    showNewsShowUiDataList = newNewsShowUiDataList
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            StatusData(code, message, requestAction)
        }
    }
}
