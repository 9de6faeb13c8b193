package com.solnonia.mytracker.utilities

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class WrapContentLinearLayoutManager : LinearLayoutManager {

    /**
     * With no arguments, the list is laid out vertically.
     */
    constructor() : super(RecyclerView.VERTICAL) {}

    constructor(
            context: Context, attrs: AttributeSet,
            defStyleAttr: Int, defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
    }

    /**
     * Always false, whatever the superclass would return.
     */
    override fun C0(): Boolean {
        return false
    }

    /**
     * An IndexOutOfBoundsException from the superclass pass is printed and dropped instead of
     * crashing the list.
     */
    override fun d0(recycler: RecyclerView.t_2?, state: RecyclerView.y_2) {
        try {
            super.d0(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }
}
