package app.flow

class RingBuffer<T>(
    val capacity: Int,
    replay: Int,
    extraCapacity: Int
) {

    var buffer: Array<Any?>? = null
    var head = 0L
    var tail = 0L
    var count = 0

    /**
     * The lower of the two indices; resize copies from here.
     */
    fun size(): Long = minOf(head, tail)

    // Copies the first `count` live elements into a new array; indices are masked, so sizes are powers of two
    fun resize(count: Int, capacity: Int, buffer: Array<Any?>?): Array<Any?> {
        check(capacity > 0) { "Buffer size overflow" }

        val array = arrayOfNulls<Any>(capacity)
        // Installed before copying, so the old array must come in as a parameter.
        this.buffer = array

        if (buffer == null) return array

        val index = size()

        for (i in 0 until count) {
            // With capacity 8, old size 4 and index 5, this reads slot 1 and writes slot 5.
            val target = (index + i).toInt()
            val targetIdx = target and (capacity - 1)
            val sourceIdx = target and (buffer.size - 1)
            array[targetIdx] = buffer[sourceIdx]
        }

        return array
    }
}
