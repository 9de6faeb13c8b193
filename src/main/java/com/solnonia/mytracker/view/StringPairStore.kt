package com.solnonia.mytracker.view

import com.google.gson.internal.LinkedTreeMap
import com.google.gson.reflect.TypeToken

/**
 * Binds TypeToken to LinkedTreeMap<String, String>. It adds no members.
 */
class StringPairStore : TypeToken<LinkedTreeMap<String, String>>()
