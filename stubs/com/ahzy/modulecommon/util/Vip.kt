// Stand-in for the maker's SDK purchase check: nothing can be bought here, so nobody is VIP; only a test's own call sets it.
package com.ahzy.modulecommon.util

var vipForTest = false

fun isVip() = vipForTest
