/*
 * Holds one value, storing null as the Symbols.NULL_VALUE marker, and lets concurrent setValue
 * calls race. The parity of sequence ensures only one caller at a time runs the update loop.
 */
package app.flow

import app.symbols.Symbols

class ValueFlowImpl<T>(initial: Any?) : MutableValueFlow<T> {

    var sequence = 0

    @Volatile
    private var _state: Any? = initial

    /**
     * Maps the marker back to null, so readers never see Symbols.NULL_VALUE.
     */
    override val value: T?
        get() {
            val nullValue = Symbols.NULL_VALUE
            @Suppress("UNCHECKED_CAST")
            return this._state.takeIf { it !== nullValue } as T?
        }

    override fun setValue(value: T?) {
        var seq = 0

        synchronized(this) {
            if (_state == (value ?: Symbols.NULL_VALUE)) return
            _state = value ?: Symbols.NULL_VALUE
            // An odd sequence means an update is already running and will see the new state
            if ((sequence and 1) == 0) {
                seq = ++sequence
            } else {
                sequence += 2
                return
            }
        }

        // Loops until no other call bumped sequence since the last check: with seq 1, another call
        // adds 2 making 3; this pass sets seq to 3, and the next pass finds 3 and stores 4, even
        // again.
        while (true) {
            synchronized(this) {
                val stateSeq = sequence
                if (stateSeq == seq) {
                    seq = stateSeq + 1
                    sequence = seq
                    return
                }
                seq = stateSeq
            }
        }
    }
}
