// Stand-in for com.github.dewinjm:monthyearpicker's MonthYearPickerDialogFragment, not the real library: a DialogFragment around MonthYearPickerDialog.
package com.github.dewinjm.monthyearpicker

import android.app.Dialog
import android.os.Bundle

import androidx.fragment.app.DialogFragment

class MonthYearPickerDialogFragment : DialogFragment() {

    private var onDateSetListener: MonthYearPickerDialog.OnDateSetListener? = null

    fun setOnDateSetListener(onDateSetListener: MonthYearPickerDialog.OnDateSetListener?) {
        this.onDateSetListener = onDateSetListener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        return MonthYearPickerDialog(
            requireContext(),
            onDateSetListener,
            args.getInt(ARG_YEAR),
            args.getInt(ARG_MONTH),
            args.getLong(ARG_MIN_DATE),
            args.getLong(ARG_MAX_DATE),
            args.getString(ARG_TITLE),
        )
    }

    companion object {
        private const val ARG_MONTH = "month"
        private const val ARG_YEAR = "year"
        private const val ARG_MIN_DATE = "min_date"
        private const val ARG_MAX_DATE = "max_date"
        private const val ARG_TITLE = "title"

        /**
         * monthFormat is not stored in this stub, so the dialog always shows the default locale's
         * full month names, as the library does for MonthFormat.LONG.
         */
        @JvmStatic
        fun getInstance(
            month: Int,
            year: Int,
            minDate: Long,
            maxDate: Long,
            title: String?,
            monthFormat: MonthFormat,
        ): MonthYearPickerDialogFragment {
            val fragment = MonthYearPickerDialogFragment()
            fragment.arguments = Bundle().apply {
                putInt(ARG_MONTH, month)
                putInt(ARG_YEAR, year)
                putLong(ARG_MIN_DATE, minDate)
                putLong(ARG_MAX_DATE, maxDate)
                putString(ARG_TITLE, title)
            }
            return fragment
        }
    }
}
