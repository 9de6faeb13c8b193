package com.solnonia.mytracker.view

import com.google.gson.reflect.TypeToken

/**
 * 定義要轉換的型別。
 */
class StringListTypeToken : TypeToken<List<String>>()
