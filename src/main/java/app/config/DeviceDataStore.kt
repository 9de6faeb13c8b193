/*
 * Holds the app's session state in one process-wide object and mirrors selected values into
 * encrypted preferences through EncryptedPrefDelegate, so they outlive the process. Assigning
 * allOptionList splits its entries by optionType and passes each group to its own option property.
 * That property's setter writes the group as JSON to preferences, and its getter reads the JSON
 * back while the in-memory list is empty. targetDeviceProductID is kept only in preferences, and
 * both the searchServiceInfoData setter and sortByAllDeviceInfoData read it to pick the target
 * device, so it should be set before either runs. clear() resets most session fields and several
 * preferences.
 */
package app.config

import app.model.AllDeviceInfoData
import app.model.ApiInfoData
import app.model.AppUpgradeVersionData
import app.model.DeviceData
import app.model.DeviceTraceDateHistory
import app.model.DeviceTraceHistory
import app.model.FamilyInfoListData
import app.model.FencingInfoListData
import app.model.FunctionItemListData
import app.model.FunctionStateInfoData
import app.model.LoginByPhoneNumberData
import app.model.NewsData
import app.model.NewsShowUiDataList
import app.model.OptionInfoList
import app.model.ProductInfoListData
import app.model.ProductStateListData
import app.model.PushNotificationList
import app.model.SearchCaseInfoList
import app.model.SearchServiceInfo
import app.model.SearchServiceInfoData
import app.model.UpgradeFileListData
import app.security.prefs.EncryptedPrefDelegate
import app.util.JsonConverter
import java.util.Collections

object DeviceDataStore {

	var loginByPhoneNumberData: LoginByPhoneNumberData = LoginByPhoneNumberData()
		set(loginToken) {
			field = loginToken
			loginByPhoneNumberData.loginToken = loginToken.loginToken
			loginByPhoneNumberData.memberId = loginToken.memberId
		}

	/**
	 * Each API entry is written under its own apiName as the preference key, so a repeated apiName
	 * keeps only the last URL, and names missing from a later list keep their earlier stored URLs.
	 */
	var allApiList: ApiInfoData = ApiInfoData()
		set(value) {
			field = value
			for (i in value.apiInfoList) {
				// A local delegated property gives one-off access to that preference key, and the
				// assignment on the next line performs the write.
				var apiUrlPreference: String by EncryptedPrefDelegate(i.apiName, "")
				apiUrlPreference = i.apiUrl
			}
		}

	var allOptionList: OptionInfoList = OptionInfoList()
		set(value) {
			field = value

			val optionGenderList = OptionInfoList()
			val optionLanguageList = OptionInfoList()
			val optionRelationshipList = OptionInfoList()
			val optionConnectStatusList = OptionInfoList()
			val optionTrackingModeList = OptionInfoList()
			val optionReviewStatusList = OptionInfoList()
			val optionCategoryList = OptionInfoList()
			val optionEventFrequencyList = OptionInfoList()
			val optionCityList = OptionInfoList()
			val optionDistrictList = OptionInfoList()
			val optionTitleMap = OptionInfoList()
			val optionClothingTypeMap = OptionInfoList()
			val optionTimeFormatMap = OptionInfoList()
			val optionLockModeMap = OptionInfoList()
			val optionNotMovedMap = OptionInfoList()
			// Entries whose optionType matches no branch are dropped, and each group keeps the
			// order its entries had in the incoming list.
			for (i in value.optionInfoList) {
				when (i.optionType) {
					"REVIEW_STATUS" -> { optionReviewStatusList.optionInfoList.add(i) }
					"CLOTHING_TYPE" -> { optionClothingTypeMap.optionInfoList.add(i) }
					"LANGUAGE" -> { optionLanguageList.optionInfoList.add(i) }
					"CATEGORY_CODE" -> { optionCategoryList.optionInfoList.add(i) }
					"EVENT_FREQUENCY" -> { optionEventFrequencyList.optionInfoList.add(i) }
					"NOT_MOVED_VALUE" -> { optionNotMovedMap.optionInfoList.add(i) }
					"CITY" -> { optionCityList.optionInfoList.add(i) }
					"TITLE" -> { optionTitleMap.optionInfoList.add(i) }
					"TRACKING_MODE" -> { optionTrackingModeList.optionInfoList.add(i) }
					"TIME_FORMAT" -> { optionTimeFormatMap.optionInfoList.add(i) }
					"DISTRICT" -> { optionDistrictList.optionInfoList.add(i) }
					"CONNECT_STATUS" -> { optionConnectStatusList.optionInfoList.add(i) }
					"LOCK_MODE" -> { optionLockModeMap.optionInfoList.add(i) }
					"RELATIONSHIP" -> { optionRelationshipList.optionInfoList.add(i) }
					"GENDER" -> { optionGenderList.optionInfoList.add(i) }
				}
			}
			// Every group is assigned even when it is empty, so each setter rewrites its stored
			// JSON. An empty group stores an empty list, which the matching getter then parses
			// back on every read.
			optionGenderListData = optionGenderList
			optionLanguageListData = optionLanguageList
			optionRelationshipListData = optionRelationshipList
			optionConnectStatusListData = optionConnectStatusList
			optionTrackingModeListData = optionTrackingModeList
			optionReviewStatusListData = optionReviewStatusList
			optionCategoryListData = optionCategoryList
			optionEventFrequencyListData = optionEventFrequencyList
			optionCityListData = optionCityList
			optionDistrictListData = optionDistrictList
			// The this. qualifier is required here because the local groups shadow these property
			// names.
			this.optionTitleMap = optionTitleMap
			this.optionClothingTypeMap = optionClothingTypeMap
			this.optionTimeFormatMap = optionTimeFormatMap
			this.optionLockModeMap = optionLockModeMap
			this.optionNotMovedMap = optionNotMovedMap
		}

	var appUpgradeVersionData: AppUpgradeVersionData = AppUpgradeVersionData()
		set(value) {
			field = value
			appUpgradeVersionData.appVersionInfo = value.appVersionInfo
			// The timestamps are written onto the object just assigned, which is the caller's
			// instance. For example, an entry with updatedItem "optionItem" sets optionTimestamp.
			// Unknown items are skipped, and a repeated item keeps its last timestamp.
			for (i in appUpgradeVersionData.latestUpdatedInfoList) {
				when (i.updatedItem) {
					"apiVersion" -> appUpgradeVersionData.apiTimestamp = i.latestTimestamp
					"functionItem" -> appUpgradeVersionData.functionItemTimestamp = i.latestTimestamp
					"latestNews" -> appUpgradeVersionData.latestNewsTimestamp = i.latestTimestamp
					"optionItem" -> appUpgradeVersionData.optionTimestamp = i.latestTimestamp
				}
			}
		}

	/**
	 * Set by the searchServiceInfoData setter to a copy of the entry for the target product.
	 */
	var targetSearchServiceInfo: SearchServiceInfo = SearchServiceInfo()

	var upgradeFileListData: UpgradeFileListData = UpgradeFileListData()
		set(value) {
			field = value
			upgradeFileListData.upgradeFile = value.upgradeFile
		}

	var searchServiceInfoData: SearchServiceInfoData = SearchServiceInfoData()
		set(value) {
			field = value
			// Looks for the entry whose productId equals the stored target id. With several
			// matches the last one wins, and with none targetSearchServiceInfo keeps its previous
			// value.
			for((i, item) in value.searchServiceInfoList.withIndex()) {
				if (item.productId == targetDeviceProductID){
					// Indexing the freshly assigned field gives the same element as item, and
					// copy() gives the target its own instance separate from the list.
					targetSearchServiceInfo = searchServiceInfoData.searchServiceInfoList[i].copy()
				}
			}
		}

	/**
	 * Has no backing field, so every read and write goes through the TARGET_DEVICE_PRODUCT_ID
	 * preference and the value persists across restarts.
	 */
	var targetDeviceProductID: String
		get() {
			val productId: String by EncryptedPrefDelegate("TARGET_DEVICE_PRODUCT_ID", "")
			return productId
		}
		set(value) {
			var productId: String by EncryptedPrefDelegate("TARGET_DEVICE_PRODUCT_ID", "")
			productId = value
		}
	/**
	 * sortByAllDeviceInfoData keeps this in step with the device list and, when syncing, may put
	 * this exact instance into that list.
	 */
	var targetDeviceInfoData: DeviceData = DeviceData()

	var allDeviceInfoData: AllDeviceInfoData = AllDeviceInfoData()
	var allNotificationList: PushNotificationList = PushNotificationList()
	var allNewsData: NewsData = NewsData()
	var allNewsShowUiDataList: NewsShowUiDataList = NewsShowUiDataList()

	var fencingInfoListData: FencingInfoListData = FencingInfoListData()

	var deviceHistoryTraceData: DeviceTraceHistory = DeviceTraceHistory()
	var deviceHistoryTraceDate: DeviceTraceDateHistory = DeviceTraceDateHistory()

	var familyInfoListData: FamilyInfoListData = FamilyInfoListData()

	var functionItemListData: FunctionItemListData = FunctionItemListData()

	var functionStateInfoListData: FunctionStateInfoData = FunctionStateInfoData()

	var searchCaseInfoListData: SearchCaseInfoList = SearchCaseInfoList()

	var productStateListData: ProductStateListData = ProductStateListData()
	var productInfoListData: ProductInfoListData = ProductInfoListData()

	/**
	 * Runs once, when the object is first accessed.
	 */
	init {
		println("SingletonDataObject Singleton class invoked.")
	}

	/**
	 * Resets the session fields and several preferences. It leaves the option lists, allApiList,
	 * the news data, the product lists, functionStateInfoListData and targetSearchServiceInfo as
	 * they are.
	 */
	fun clear() {

		// The per-device coordinate preferences are reset first because this loop needs the
		// product ids held in allDeviceInfoData, which is replaced a few steps later.
		for (i in allDeviceInfoData.deviceInfoList.indices) {
			var longitudePre: String by EncryptedPrefDelegate("WEARER_LONGITUDE_" + allDeviceInfoData.deviceInfoList[i].productId, "0.0")
			longitudePre = "0.0"
			var latitudePre: String by EncryptedPrefDelegate("WEARER_LATITUDE_" + allDeviceInfoData.deviceInfoList[i].productId, "0.0")
			latitudePre = "0.0"
		}

		targetDeviceProductID = ""

		targetDeviceInfoData = DeviceData()

		allDeviceInfoData = AllDeviceInfoData()

		loginByPhoneNumberData = LoginByPhoneNumberData()
		allNotificationList = PushNotificationList()
		fencingInfoListData = FencingInfoListData()

		deviceHistoryTraceData = DeviceTraceHistory()
		deviceHistoryTraceDate = DeviceTraceDateHistory()

		familyInfoListData = FamilyInfoListData()

		functionItemListData = FunctionItemListData()

		// These assignments run the custom setters. searchServiceInfoData receives an empty list
		// and finds no match, so targetSearchServiceInfo is not reset.
		upgradeFileListData = UpgradeFileListData()
		appUpgradeVersionData = AppUpgradeVersionData()
		searchCaseInfoListData = SearchCaseInfoList()
		searchServiceInfoData = SearchServiceInfoData()

		// Resets the stored family login flag, the cached function item list and that list's
		// timestamp.
		var familyLoginPer: Boolean by EncryptedPrefDelegate("FAMILY_LOGIN", false)
		familyLoginPer = false
		var functionItemTimestampPer: Long by EncryptedPrefDelegate("KEY_FUNCTION_TIMESTAMP", 0L)
		functionItemTimestampPer = 0L
		var functionItemListPer: String by EncryptedPrefDelegate("FUNCTION_ITEM_LIST", "")
		functionItemListPer = ""
		targetDeviceProductID = ""
	}

	// Each option list falls back to its stored JSON while the in-memory list is empty
	var optionCategoryListData: OptionInfoList = OptionInfoList()
		get() {
			// The fallback result is not stored in field, so every read while the list is empty
			// parses the stored JSON again and returns a new instance. Changes made to that
			// instance are not kept.
			if (field.optionInfoList.isNullOrEmpty()) {
				val optionCategory: String by EncryptedPrefDelegate("KEY_OPTION_CATEGORY_CODE", "")
				// The !! throws NullPointerException whenever the converter returns null for the
				// stored string.
				return JsonConverter().fromJson(OptionInfoList::class.java, optionCategory)!!
			}
			return field
		}
		set(optionInfoList) {
			// The JSON is written to preferences before field changes. If serialisation returns
			// null, the !! throws and the in-memory list stays as it was.
			val optionJson = JsonConverter().toJson(optionInfoList)
			var optionCategory: String by EncryptedPrefDelegate("KEY_OPTION_CATEGORY_CODE", "")
			optionCategory = optionJson!!
			field = optionInfoList
		}

	/**
	 * Follows the same read-fallback and write-through scheme as the category list, under its own
	 * key.
	 */
	var optionCityListData: OptionInfoList = OptionInfoList()
		get() {
			if (field.optionInfoList.isNullOrEmpty()) {
				val optionCity: String by EncryptedPrefDelegate("KEY_OPTION_CITY", "")
				return JsonConverter().fromJson(OptionInfoList::class.java, optionCity)!!
			}
			return field
		}
		set(optionInfoList) {
			val optionJson = JsonConverter().toJson(optionInfoList)
			var optionCity: String by EncryptedPrefDelegate("KEY_OPTION_CITY", "")
			optionCity = optionJson!!
			field = optionInfoList
		}

	var optionClothingTypeMap: OptionInfoList = OptionInfoList()
		get() {
			if (field.optionInfoList.isNullOrEmpty()) {
				val optionClothingStatus: String by EncryptedPrefDelegate("KEY_OPTION_CLOTHING_TYPE", "")
				return JsonConverter().fromJson(OptionInfoList::class.java, optionClothingStatus)!!
			}
			return field
		}
		set(optionInfoList) {
			val optionJson = JsonConverter().toJson(optionInfoList)
			var optionClothingStatus: String by EncryptedPrefDelegate("KEY_OPTION_CLOTHING_TYPE", "")
			optionClothingStatus = optionJson!!
			field = optionInfoList
		}

	var optionConnectStatusListData: OptionInfoList = OptionInfoList()
		get() {
			if (field.optionInfoList.isNullOrEmpty()) {
				val optionConnectStatus: String by EncryptedPrefDelegate("KEY_OPTION_CONNECT_STATUS", "")
				return JsonConverter().fromJson(OptionInfoList::class.java, optionConnectStatus)!!
			}
			return field
		}
		set(optionInfoList) {
			val optionJson = JsonConverter().toJson(optionInfoList)
			var optionConnectStatus: String by EncryptedPrefDelegate("KEY_OPTION_CONNECT_STATUS", "")
			optionConnectStatus = optionJson!!
			field = optionInfoList
		}

	var optionDistrictListData: OptionInfoList = OptionInfoList()
		get() {
			if (field.optionInfoList.isNullOrEmpty()) {
				// The local is named optionCity, but it is bound to the KEY_OPTION_DISTRICT
				// preference, so district data does not share storage with the city list.
				val optionCity: String by EncryptedPrefDelegate("KEY_OPTION_DISTRICT", "")
				return JsonConverter().fromJson(OptionInfoList::class.java, optionCity)!!
			}
			return field
		}

		set(optionInfoList) {
			val optionJson = JsonConverter().toJson(optionInfoList)
			var optionCity: String by EncryptedPrefDelegate("KEY_OPTION_DISTRICT", "")
			optionCity = optionJson!!
			field = optionInfoList
		}

	var optionEventFrequencyListData: OptionInfoList = OptionInfoList()
		get() {
			if (field.optionInfoList.isNullOrEmpty()) {
				val optionEventFrequency: String by EncryptedPrefDelegate("KEY_OPTION_EVENT_FREQUENCY", "")
				return JsonConverter().fromJson(OptionInfoList::class.java, optionEventFrequency)!!
			}
			return field
		}
		set(optionInfoList) {
			val optionJson = JsonConverter().toJson(optionInfoList)
			var optionEventFrequency: String by EncryptedPrefDelegate("KEY_OPTION_EVENT_FREQUENCY", "")
			optionEventFrequency = optionJson!!
			field = optionInfoList
		}

	var optionGenderListData: OptionInfoList = OptionInfoList()
		get() {
			if (field.optionInfoList.isNullOrEmpty()) {
				val optionGender: String by EncryptedPrefDelegate("KEY_OPTION_GENDER", "")
				return JsonConverter().fromJson(OptionInfoList::class.java, optionGender)!!
			}
			return field
		}
		set(optionInfoList) {
			val optionJson = JsonConverter().toJson(optionInfoList)
			var optionGender: String by EncryptedPrefDelegate("KEY_OPTION_GENDER", "")
			optionGender = optionJson!!
			field = optionInfoList
		}

	var optionLanguageListData: OptionInfoList = OptionInfoList()
		get() {
			if (field.optionInfoList.isNullOrEmpty()) {
				val optionLanguage: String by EncryptedPrefDelegate("KEY_OPTION_LANGUAGE", "")
				return JsonConverter().fromJson(OptionInfoList::class.java, optionLanguage)!!
			}
			return field
		}
		set(optionInfoList) {
			val optionJson = JsonConverter().toJson(optionInfoList)
			var optionLanguage: String by EncryptedPrefDelegate("KEY_OPTION_LANGUAGE", "")
			optionLanguage = optionJson!!
			field = optionInfoList
		}

	/**
	 * The preference key KEY_OPTION_LOCK_MODE_TYPE does not match the LOCK_MODE optionType it
	 * stores. Renaming the key would stop the getter from finding JSON already saved.
	 */
	var optionLockModeMap: OptionInfoList = OptionInfoList()
		get() {
			if (field.optionInfoList.isNullOrEmpty()) {
				val optionLockModeStatus: String by EncryptedPrefDelegate("KEY_OPTION_LOCK_MODE_TYPE", "")
				return JsonConverter().fromJson(OptionInfoList::class.java, optionLockModeStatus)!!
			}
			return field
		}
		set(optionInfoList) {
			val optionJson = JsonConverter().toJson(optionInfoList)
			var optionLockModeStatus: String by EncryptedPrefDelegate("KEY_OPTION_LOCK_MODE_TYPE", "")
			optionLockModeStatus = optionJson!!
			field = optionInfoList
		}

	var optionNotMovedMap: OptionInfoList = OptionInfoList()
		get() {
			if (field.optionInfoList.isNullOrEmpty()) {
				val optionNotMoved: String by EncryptedPrefDelegate("KEY_OPTION_NOT_MOVED", "")
				return JsonConverter().fromJson(OptionInfoList::class.java, optionNotMoved)!!
			}
			return field
		}
		set(optionInfoList) {
			val optionJson = JsonConverter().toJson(optionInfoList)
			var optionNotMoved: String by EncryptedPrefDelegate("KEY_OPTION_NOT_MOVED", "")
			optionNotMoved = optionJson!!
			field = optionInfoList
		}

	var optionRelationshipListData: OptionInfoList = OptionInfoList()
		get() {
			if (field.optionInfoList.isNullOrEmpty()) {
				val optionRelationship: String by EncryptedPrefDelegate("KEY_OPTION_RELATIONSHIP", "")
				return JsonConverter().fromJson(OptionInfoList::class.java, optionRelationship)!!
			}
			return field
		}
		set(optionInfoList) {
			val optionJson = JsonConverter().toJson(optionInfoList)
			var optionRelationship: String by EncryptedPrefDelegate("KEY_OPTION_RELATIONSHIP", "")
			optionRelationship = optionJson!!
			field = optionInfoList
		}

	var optionReviewStatusListData: OptionInfoList = OptionInfoList()
		get() {
			if (field.optionInfoList.isNullOrEmpty()) {
				val optionReviewStatus: String by EncryptedPrefDelegate("KEY_OPTION_REVIEW_STATUS", "")
				return JsonConverter().fromJson(OptionInfoList::class.java, optionReviewStatus)!!
			}
			return field
		}
		set(optionInfoList) {
			val optionJson = JsonConverter().toJson(optionInfoList)
			var optionReviewStatus: String by EncryptedPrefDelegate("KEY_OPTION_REVIEW_STATUS", "")
			optionReviewStatus = optionJson!!
			field = optionInfoList
		}

	/**
	 * The key KEY_TIME_FORMAT_TYPE lacks the OPTION_ segment the other keys use. It must stay
	 * unchanged for existing stored data to load.
	 */
	var optionTimeFormatMap: OptionInfoList = OptionInfoList()
		get() {
			if (field.optionInfoList.isNullOrEmpty()) {
				val optionTimeFormatStatus: String by EncryptedPrefDelegate("KEY_TIME_FORMAT_TYPE", "")
				return JsonConverter().fromJson(OptionInfoList::class.java, optionTimeFormatStatus)!!
			}
			return field
		}

		set(optionInfoList) {
			val optionJson = JsonConverter().toJson(optionInfoList)
			var optionTimeFormatStatus: String by EncryptedPrefDelegate("KEY_TIME_FORMAT_TYPE", "")
			optionTimeFormatStatus = optionJson!!
			field = optionInfoList
		}

	var optionTitleMap: OptionInfoList = OptionInfoList()
		get() {
			if (field.optionInfoList.isNullOrEmpty()) {
				val optionTitleStatus: String by EncryptedPrefDelegate("KEY_OPTION_TITLE", "")
				return JsonConverter().fromJson(OptionInfoList::class.java, optionTitleStatus)!!
			}
			return field
		}
		set(optionInfoList) {
			val optionJson = JsonConverter().toJson(optionInfoList)
			var optionTitleStatus: String by EncryptedPrefDelegate("KEY_OPTION_TITLE", "")
			optionTitleStatus = optionJson!!
			field = optionInfoList
		}

	var optionTrackingModeListData: OptionInfoList = OptionInfoList()
		get() {
			if (field.optionInfoList.isNullOrEmpty()) {
				val optionTrackingMode: String by EncryptedPrefDelegate("KEY_OPTION_TRACKING_MODE", "")
				return JsonConverter().fromJson(OptionInfoList::class.java, optionTrackingMode)!!
			}
			return field
		}
		set(optionInfoList) {
			val optionJson = JsonConverter().toJson(optionInfoList)
			var optionTrackingMode: String by EncryptedPrefDelegate("KEY_OPTION_TRACKING_MODE", "")
			optionTrackingMode = optionJson!!
			field = optionInfoList
		}

	/**
	 * Gives the target device localId 0 and every other device localId 1, then sorts the list so
	 * the target comes first. The list inside value is changed in place and returned. Example:
	 * products [A, T, B] with target T get localIds 1, 0, 1 and end as [T, A, B], because
	 * Collections.sort is stable.
	 */
	fun sortByAllDeviceInfoData(value: AllDeviceInfoData, syncCloud: Boolean): AllDeviceInfoData {

		if (value.deviceInfoList.any { it.productId == targetDeviceProductID }) {
			for ((index, i) in value.deviceInfoList.withIndex()) {
				when (i.productId) {
					targetDeviceProductID -> {
						// With syncCloud, the in-memory target object replaces the incoming entry,
						// so its local state wins. Otherwise the incoming entry becomes the new
						// targetDeviceInfoData.
						if (syncCloud) {
							targetDeviceInfoData.localId = 0
							value.deviceInfoList[index] = targetDeviceInfoData
						} else {
							i.localId = 0
							targetDeviceInfoData = i
						}
					}
					else -> {
						if (value.deviceInfoList.size == 1) {
							targetDeviceInfoData = i
							targetDeviceProductID = i.productId
						}
						i.localId = 1
					}
				}
			}
			if (value.deviceInfoList.size > 1) { // 開始進行排序
				// The comparator orders devices by ascending localId, so 0 comes before 1.
				val id = DeviceInfoComparator<Any?>()
				if (value.deviceInfoList.size > 1) {
					Collections.sort(value.deviceInfoList, id)
				}
			}
		} else {
			// When no entry matches the stored id, the first device becomes the target and its
			// productId is persisted. An empty list makes [0] throw IndexOutOfBoundsException. In
			// this branch localIds are not changed and no sort happens.
			targetDeviceInfoData = value.deviceInfoList[0]
			targetDeviceProductID = targetDeviceInfoData.productId
		}
		return value
	}
}
