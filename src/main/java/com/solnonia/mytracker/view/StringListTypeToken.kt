package com.solnonia.mytracker.view

import app.typeref.TypeToken

/**
 * 定義要轉換的型別。
 */
class StringListTypeToken : TypeToken<List<String>>()
