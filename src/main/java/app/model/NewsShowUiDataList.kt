/*
 * Mutable holder for a list of NewsShowUiData, equal and hashed by that list. dataList returns the
 * held list itself, so changes made through it show in this object.
 */
package app.model

class NewsShowUiDataList {
	var showNewsShowUiDataList = ArrayList<NewsShowUiData>()

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is NewsShowUiDataList) return false

		if (showNewsShowUiDataList != other.showNewsShowUiDataList) return false

		return true
	}

	override fun hashCode(): Int {
		return showNewsShowUiDataList.hashCode()
	}

	override fun toString(): String {
		return "NewsShowUiDataList(showNewsShowUiDataList=$showNewsShowUiDataList)"
	}
	val dataList get() = showNewsShowUiDataList
}
