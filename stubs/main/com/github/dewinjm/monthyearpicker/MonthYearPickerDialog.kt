// Stand-in for com.github.dewinjm:monthyearpicker's MonthYearPickerDialog, not the real library: an AlertDialog with a month and a year NumberPicker.
package com.github.dewinjm.monthyearpicker

import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.NumberPicker

import androidx.appcompat.app.AlertDialog

import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.Locale

class MonthYearPickerDialog(
    context: Context,
    private val onDateSetListener: OnDateSetListener?,
    year: Int,
    monthOfYear: Int,
    minDate: Long,
    maxDate: Long,
    title: String?,
) : AlertDialog(context), DialogInterface.OnClickListener {

    fun interface OnDateSetListener {
        fun onDateSet(year: Int, monthOfYear: Int)
    }

    private val minYear: Int
    private val minMonth: Int
    private val maxYear: Int
    private val maxMonth: Int

    private val monthNames: Array<String>

    private val monthPicker = NumberPicker(context)
    private val yearPicker = NumberPicker(context)

    init {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = minDate
        minYear = calendar.get(Calendar.YEAR)
        minMonth = calendar.get(Calendar.MONTH)
        calendar.timeInMillis = maxDate
        maxYear = calendar.get(Calendar.YEAR)
        maxMonth = calendar.get(Calendar.MONTH)

        val symbols = DateFormatSymbols.getInstance(Locale.getDefault())
        monthNames = symbols.months.copyOfRange(0, 12)

        monthPicker.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        yearPicker.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        yearPicker.minValue = minYear
        yearPicker.maxValue = maxYear
        yearPicker.wrapSelectorWheel = false
        yearPicker.setOnValueChangedListener { _, _, newYear -> showDate(newYear, monthPicker.value) }
        showDate(year, monthOfYear)

        val pickerParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val spacing = (16 * context.resources.displayMetrics.density).toInt()
        pickerParams.setMargins(spacing, 0, spacing, 0)
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.HORIZONTAL
        layout.gravity = Gravity.CENTER
        layout.addView(monthPicker, pickerParams)
        layout.addView(yearPicker, LinearLayout.LayoutParams(pickerParams))

        setTitle(title)
        setView(layout)
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok), this)
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel), this)
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            onDateSetListener?.onDateSet(yearPicker.value, monthPicker.value)
        }
    }

    /**
     * Selects the year within the bounds, then offers only the months of that year that lie
     * between the minimum and maximum date.
     */
    private fun showDate(year: Int, monthOfYear: Int) {
        val selectedYear = year.coerceIn(minYear, maxYear)
        val firstMonth = if (selectedYear == minYear) minMonth else Calendar.JANUARY
        val lastMonth = if (selectedYear == maxYear) maxMonth else Calendar.DECEMBER
        yearPicker.value = selectedYear
        monthPicker.displayedValues = null
        monthPicker.minValue = 0
        monthPicker.maxValue = 11
        monthPicker.minValue = firstMonth
        monthPicker.maxValue = lastMonth
        monthPicker.displayedValues = monthNames.copyOfRange(firstMonth, lastMonth + 1)
        monthPicker.value = monthOfYear.coerceIn(firstMonth, lastMonth)
    }
}
