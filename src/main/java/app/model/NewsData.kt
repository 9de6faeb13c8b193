/*
 * Gson-mapped news form holding a form code, a carousel flag stored as Int, a list of
 * FormMaterialList entries and category names. All four fields take part in equals and hashCode.
 * formCode and activateCarousel are private, so only these methods and toString expose them.
 */
package app.model

import com.google.gson.annotations.SerializedName as b_2

class NewsData {
	@b_2("formCode") private val formCode = ""
	@b_2("activateCarousel") private val activateCarousel = 0
	@b_2("formMaterialList") val formMaterialList = ArrayList<FormMaterialList>()
	@b_2("categoryList") val categoryList = ArrayList<String>()
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is NewsData) return false

		if (formCode != other.formCode) return false
		if (activateCarousel != other.activateCarousel) return false
		if (formMaterialList != other.formMaterialList) return false
		if (categoryList != other.categoryList) return false

		return true
	}

	override fun hashCode(): Int {
		var result = formCode.hashCode()
		// The Int field is added directly. For example, result 4 with activateCarousel 1 gives 31
		// * 4 + 1 = 125.
		result = 31 * result + activateCarousel
		result = 31 * result + formMaterialList.hashCode()
		result = 31 * result + categoryList.hashCode()
		return result
	}

	override fun toString(): String {
		return "NewsData(formCode=$formCode, activateCarousel=$activateCarousel, formMaterialList=$formMaterialList, categoryList=$categoryList)"
	}


}
