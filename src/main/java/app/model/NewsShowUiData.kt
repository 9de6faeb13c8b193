/*
 * Mutable display model for one news item: thumbnail and banner, title, start time, category icon
 * and name, browser-opening value, link and display order. It has no Gson key annotations. equals
 * and hashCode compare all nine fields, so changing any var changes the hash.
 */
package app.model

class NewsShowUiData {
	var showBannerMiniature = ""
	var showTitle = ""
	var showBeginTimestamp = 0L
	var showCategoryIcon = ""
	var showOpenBrowser = ""
	var showHyperlinkUrl = ""
	/**
	 * Unlike the other fields, showBanner is a val fixed at construction. Kotlin code cannot set
	 * it, so it takes part in equality only with its initial value.
	 */
	val showBanner = ""
	var showDisplayOrder = 0
	var showCategory = ""

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is NewsShowUiData) return false
		if (showBannerMiniature != other.showBannerMiniature) return false
		if (showTitle != other.showTitle) return false
		if (showBeginTimestamp != other.showBeginTimestamp) return false
		if (showCategoryIcon != other.showCategoryIcon) return false
		if (showOpenBrowser != other.showOpenBrowser) return false
		if (showHyperlinkUrl != other.showHyperlinkUrl) return false
		if (showBanner != other.showBanner) return false
		if (showDisplayOrder != other.showDisplayOrder) return false
		if (showCategory != other.showCategory) return false
		return true
	}

	/**
	 * The hash depends on vars. An instance put into a HashSet or used as a HashMap key and then
	 * changed can no longer be found by lookup.
	 */
	override fun hashCode(): Int {
		var result = showBannerMiniature.hashCode()
		result = 31 * result + showTitle.hashCode()
		result = 31 * result + showBeginTimestamp.hashCode()
		result = 31 * result + showCategoryIcon.hashCode()
		result = 31 * result + showOpenBrowser.hashCode()
		result = 31 * result + showHyperlinkUrl.hashCode()
		result = 31 * result + showBanner.hashCode()
		result = 31 * result + showDisplayOrder.hashCode()
		result = 31 * result + showCategory.hashCode()
		return result
	}

	override fun toString(): String {
		return "NewsShowUiData(showBannerMiniature=$showBannerMiniature, showTitle=$showTitle, showBeginTimestamp=$showBeginTimestamp, showCategoryIcon=$showCategoryIcon, showOpenBrowser=$showOpenBrowser, showHyperlinkUrl=$showHyperlinkUrl, showBanner=$showBanner, showDisplayOrder=$showDisplayOrder, showCategory=$showCategory)"
	}
}
