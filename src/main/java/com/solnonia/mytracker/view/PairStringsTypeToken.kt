package com.solnonia.mytracker.view

import com.google.gson.reflect.TypeToken
import com.google.gson.internal.LinkedTreeMap

/**
 * 定義要轉換的型別。
 */
class PairStringsTypeToken : TypeToken<LinkedTreeMap<String, String>>()
