package com.solnonia.mytracker.view

import com.google.gson.internal.LinkedTreeMap as ProductDateMap
import com.google.gson.reflect.TypeToken as a_2

/**
 * Binds a_2 to ProductDateMap<String, String>. It adds no members.
 */
class StringPairStore : a_2<ProductDateMap<String, String>>()
