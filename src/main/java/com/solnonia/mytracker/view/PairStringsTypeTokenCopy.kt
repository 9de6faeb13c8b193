package com.solnonia.mytracker.view

import app.typeref.TypeToken
import p9.s_2

/**
 * 定義要轉換的型別。
 */
class PairStringsTypeTokenCopy : TypeToken<s_2<String, String>>()
