package com.solnonia.mytracker.view

import app.map.ProductDateMap
import app.typeref.a_2

/**
 * Binds a_2 to ProductDateMap<String, String>. It adds no members.
 */
class StringPairStore : a_2<ProductDateMap<String, String>>()
