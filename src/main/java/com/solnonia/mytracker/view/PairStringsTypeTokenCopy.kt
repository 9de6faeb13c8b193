package com.solnonia.mytracker.view

import app.typeref.TypeToken
import com.google.gson.internal.LinkedTreeMap as s_2

/**
 * 定義要轉換的型別。
 */
class PairStringsTypeTokenCopy : TypeToken<s_2<String, String>>()
