/*
 * Grid layout manager that keeps a RecyclerView alive when layout throws
 * IndexOutOfBoundsException, logging the error instead of crashing.
 */
package com.solnonia.mytracker.utilities

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class WrapContentGridManager : GridLayoutManager {

    constructor(
            context: Context, attrs: AttributeSet,
            defStyleAttr: Int, defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
    }

    constructor(context: Context, spanCount: Int) : super(context, spanCount) {}

    /**
     * Returning false turns off predictive item animations, so RecyclerView skips the pre-layout
     * pass they need.
     */
    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }
}
