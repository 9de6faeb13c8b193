/*
 * Orders DeviceData items by ascending localId, casting both arguments to DeviceData.
 */
package app.config

import app.model.DeviceData

class DeviceInfoComparator<T> : Comparator<Any?> {
	override fun compare(o1: Any?, o2: Any?): Int {
		return (o1 as DeviceData).localId.compareTo((o2 as DeviceData).localId)
	}
}
