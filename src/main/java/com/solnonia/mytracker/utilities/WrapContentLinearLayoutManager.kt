/*
 * Vertical list layout manager that logs and swallows IndexOutOfBoundsException during layout and
 * turns off predictive item animations.
 */
package com.solnonia.mytracker.utilities

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class WrapContentLinearLayoutManager : LinearLayoutManager {

    /**
     * Creates a vertical, non-reversed layout with no context passed to the superclass.
     */
    constructor() : super(null, RecyclerView.VERTICAL, false) {}

    constructor(
            context: Context, attrs: AttributeSet,
            defStyleAttr: Int, defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
    }

    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }
}
