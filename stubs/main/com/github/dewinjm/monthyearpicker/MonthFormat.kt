// Stand-in for com.github.dewinjm:monthyearpicker's MonthFormat, not the real library.
package com.github.dewinjm.monthyearpicker

enum class MonthFormat {
    LONG,
}
