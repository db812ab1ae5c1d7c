/*
 * Lets the user enter a home charging price, pick a start month and attach a PNG, JPEG or PDF
 * document, then sends them as a new entry or as an update, depending on the
 * SubmitNewHomeChargingPriceAction the dialog was created with. initUi uses the action to decide
 * which fields start filled or locked. The three inputs live in selectedStartDate, selectedFile
 * and the price field, and each change to them calls validateAllInputsAndTryEnableSubmitButton, so
 * submit is enabled only while all three are valid. submitData parses the price, Base64-encodes
 * the file on the IO dispatcher, calls the matching use case and switches back to the main thread
 * to show the success or error panel.
 */
package at.melvinix.fragment

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import at.melvinix.R
import at.melvinix.databinding.LayoutHomeChargingSubmitNewPriceBinding
import at.melvinix.usecases.SubmitNewHomeChargingPriceUseCase
import at.melvinix.usecases.UpdateHomeChargingPriceUseCase
import at.melvinix.util.CurrencyUtils
import at.melvinix.util.LocalDateUtils
import at.melvinix.util.setEditDrawableVisibility
import at.melvinix.util.viewBinding
import com.github.dewinjm.monthyearpicker.MonthFormat
import com.github.dewinjm.monthyearpicker.MonthYearPickerDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import java.io.ByteArrayOutputStream
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Base64
import java.util.Calendar
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.threeten.bp.LocalDate
import timber.log.Timber

/**
 * The use cases are supplied by Hilt field injection. submitSuccess is invoked on the main thread
 * after a use case returns without throwing, just before the success panel becomes visible.
 */
@AndroidEntryPoint
class HomeChargingSubmitNewPriceDialogFragment(
    val action: SubmitNewHomeChargingPriceAction,
    val submitSuccess: () -> Unit,
) : Hilt_HomeChargingSubmitNewPriceDialogFragment(R.layout.layout_home_charging_submit_new_price) {

    @Inject
    lateinit var submitNewHomeChargingPriceUseCase: SubmitNewHomeChargingPriceUseCase
    @Inject
    lateinit var updateHomeChargingPriceUseCase: UpdateHomeChargingPriceUseCase

    private val binding by viewBinding { LayoutHomeChargingSubmitNewPriceBinding.bind(it) }

    /**
     * Both start null; initUi prefills selectedStartDate for the two update actions, while
     * selectedFile is set only by the picker callback, so a document must be chosen in every mode.
     */
    private var selectedStartDate: LocalDate? = null
    private var selectedFile: Uri? = null

    /**
     * A file whose reported size exceeds MAX_FILE_SIZE, or whose size cannot be read (getFileSize
     * then returns Long.MAX_VALUE), is rejected with a toast and leaves any earlier selection in
     * place; a cancelled picker delivers null and changes nothing.
     */
    private val selectFileLauncher = registerForActivityResult(GetContentWithMultiFilter()) { uri: Uri? ->
        uri?.let {
            if (it.getFileSize(requireContext()) > MAX_FILE_SIZE) { // 5 MB in Bytes
                Toast.makeText(requireContext(), R.string.charging_at_home_add_price_document_too_large, Toast.LENGTH_LONG).show()
            } else {
                selectedFile = it
                Timber.d("Home charging - file selected: ${it.getFileName(requireContext())}")
                // Swapping the missing section for the selected section puts the file's display
                // name on the edit button.
                binding.llDocumentMissingSection.visibility = View.GONE
                binding.btnDocumentEdit.text = it.getFileName(requireContext())
                binding.llDocumentAlreadySelectedSection.visibility = View.VISIBLE
                validateAllInputsAndTryEnableSubmitButton()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initUi runs before the input filter and text watcher are installed, so the prefilled
        // price it sets passes through neither, which is why it calls the validator itself.
        initUi()

        binding.ivBtnCancel.setOnClickListener { dismiss() }
        binding.btnOkAfterSuccess.setOnClickListener { dismiss() }
        binding.btnStartDateEdit.setOnClickListener { openMonthAndYearChooser() }
        binding.btnStartDateChoose.setOnClickListener { openMonthAndYearChooser() }
        binding.btnDocumentEdit.setOnClickListener { openSystemFileChooser() }
        binding.btnDocumentChoose.setOnClickListener { openSystemFileChooser() }

        // Turns any typed or pasted ',' or '.' into the device's decimal separator so
        // DecimalFormat in submitData can parse it, e.g. '.' becomes ',' on a device that uses a
        // comma. If the existing text already holds the device separator, the whole inserted chunk
        // is dropped, digits included, so at most one separator remains.
        val separatorRegex = "[,.]".toRegex()
        val deviceSeparator = DecimalFormatSymbols.getInstance().decimalSeparator.toString()
        val separatorSelectionFilter = InputFilter { source, start, end, dest, dstart, dend ->
            // the input contains a decimal separator
            if (source.contains(separatorRegex)) {
                // remove the separator from the input if it is already in the text
                if (dest.contains(deviceSeparator)) {
                    return@InputFilter ""
                }

                // replace the separator with the correct one (based on device settings)
                return@InputFilter source.replace(separatorRegex, deviceSeparator)
            }
            return@InputFilter source
        }
        // Appended to the view's existing filters rather than replacing them, so any filters
        // already set on the field keep applying.
        binding.etPrice.filters = binding.etPrice.filters + separatorSelectionFilter

        binding.etPrice.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // update text color based on entered number
                if (isValidPriceInput(binding.etPrice.text.toString())) {
                    // The colour is only a hint; whether submitting is possible is decided by the
                    // validator call below.
                    binding.etPrice.setTextColor(Color.BLACK)
                } else {
                    binding.etPrice.setTextColor(Color.RED)
                }

                // enable/disable submit button
                validateAllInputsAndTryEnableSubmitButton()
            }
        })

        binding.btnSubmit.setOnClickListener { submitData() }
        // Retry resends the current inputs through the same path as the first submit.
        binding.btnRetry.setOnClickListener { submitData() }
    }

    private fun submitData() {
        // The loading overlay goes up and the error panel is hidden before work starts; both
        // outcomes below turn loading off again on the main thread.
        setIsLoading(true)
        binding.rlError.visibility = View.GONE

        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // DecimalFormat.getInstance uses the default locale, matching the separator the
                // input filter inserted. parse yields a Long for whole numbers and a Double
                // otherwise, and going through toString into BigDecimal turns '12,5' into 12.5 and
                // '7' into 7; a null result falls back to zero.
                val numberFormat = DecimalFormat.getInstance()
                val parsedNumber = numberFormat.parse(binding.etPrice.text.toString())
                val price = parsedNumber?.toString()?.let { BigDecimal(it) } ?: BigDecimal.ZERO
                // If either the date or the file is missing, the coroutine returns here without
                // calling a use case.
                val startDate = selectedStartDate ?: return@launch
                val selectedFile = selectedFile ?: return@launch
                val document = encodeFileToBase64(selectedFile)

                // UpdateFuturePrice and UpdateCurrentPrice make the same update call with the
                // action's id; they differ only in how initUi and the date picker treat the start
                // date.
                when (action) {
                    is SubmitNewHomeChargingPriceAction.NewEntry -> {
                        submitNewHomeChargingPriceUseCase(
                            date = startDate,
                            price = price,
                            document = document,
                        )
                    }
                    is SubmitNewHomeChargingPriceAction.UpdateFuturePrice -> {
                        updateHomeChargingPriceUseCase(
                            id = action.id,
                            date = startDate,
                            price = price,
                            document = document,
                        )
                    }
                    is SubmitNewHomeChargingPriceAction.UpdateCurrentPrice -> {
                        updateHomeChargingPriceUseCase(
                            id = action.id,
                            date = startDate,
                            price = price,
                            document = document,
                        )
                    }
                }

                // View changes must run on the main thread, so the outcome is applied after
                // switching back from IO.
                withContext(Dispatchers.Main) {
                    submitSuccess()
                    setIsLoading(false)
                    binding.rlSuccess.visibility = View.VISIBLE
                }
            } catch (ex: Exception) {
                Timber.d("Error adding/updating home charging price.", ex)
                withContext(Dispatchers.Main) {
                    setIsLoading(false)
                    binding.rlError.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun initUi() {
        binding.llDocumentAlreadySelectedSection.visibility = View.GONE

        when (action) {
            is SubmitNewHomeChargingPriceAction.NewEntry -> {
                // For a new entry no date is prefilled, so only the date missing section shows.
                binding.llStartDateAlreadySelectedSection.visibility = View.GONE
            }
            is SubmitNewHomeChargingPriceAction.UpdateCurrentPrice -> {
                // UpdateCurrentPrice locks the start date to notEditableDate: the edit button
                // shows it but is disabled and loses its edit icon, and the price field starts
                // with the previous price.
                selectedStartDate = action.notEditableDate
                binding.btnStartDateEdit.text = LocalDateUtils.formatLocalDateShort(action.notEditableDate)
                binding.btnStartDateEdit.isEnabled = false
                binding.btnStartDateEdit.isClickable = false
                binding.btnStartDateEdit.setEditDrawableVisibility(false)
                binding.llStartDateMissingSection.visibility = View.GONE
                binding.etPrice.text = Editable.Factory.getInstance().newEditable(
                    CurrencyUtils.formatCentsWithMaxDecimalPlaces(action.previousPriceInCents)
                )
            }
            is SubmitNewHomeChargingPriceAction.UpdateFuturePrice -> {
                // UpdateFuturePrice prefills date and price but leaves the date button clickable,
                // so the month can still be changed.
                selectedStartDate = action.currentDate
                binding.llStartDateMissingSection.visibility = View.GONE
                binding.btnStartDateEdit.text = LocalDateUtils.formatLocalDateShort(action.currentDate)
                binding.etPrice.text = Editable.Factory.getInstance().newEditable(
                    CurrencyUtils.formatCentsWithMaxDecimalPlaces(action.previousPriceInCents)
                )
            }
        }

        // Even with date and price prefilled, the button stays disabled until a document is
        // picked.
        validateAllInputsAndTryEnableSubmitButton()
    }

    private fun setIsLoading(isLoading: Boolean) {
        binding.llProgressBarLoading.visibility = if (isLoading) View.VISIBLE else View.GONE
        // Hiding cancel while loading removes that way of dismissing the dialog during a request.
        binding.ivBtnCancel.visibility = if (isLoading) View.GONE else View.VISIBLE
    }

    private fun validateAllInputsAndTryEnableSubmitButton() {
        val valid =
            selectedStartDate != null &&
            isValidPriceInput(binding.etPrice.text.toString()) &&
            selectedFile != null
        binding.btnSubmit.isEnabled = valid
    }

    /**
     * Accepts 1 to 100 with up to two decimals: '7', '99,99' and '100.0' pass, while '0.5', '05',
     * '100.5' and '101' fail.
     */
    private fun isValidPriceInput(input: String): Boolean {
        // [1-9][0-9]? = 1 or 2 digits, the first digit not 0
        // (?:[,.][0-9]{1,2})? = optionally followed by a fraction of 1 or 2 digits (, or .)
        // 100(?:[,.]00?)? = if the number is 100 there can't be any more than .0 or .00
        val regex = "^([1-9][0-9]?(?:[,.][0-9]{1,2})?|100(?:[,.]00?)?)$".toRegex()
        return input.matches(regex)
    }

    private fun openMonthAndYearChooser() {
        val activity = activity ?: return

        // The earliest pickable month comes from the action; for UpdateCurrentPrice it is the
        // locked date.
        val minSelectableDate = when (action) {
            is SubmitNewHomeChargingPriceAction.NewEntry -> action.minDate
            is SubmitNewHomeChargingPriceAction.UpdateCurrentPrice -> action.notEditableDate
            is SubmitNewHomeChargingPriceAction.UpdateFuturePrice -> action.minDate
        }

        // never show more than 100 years in the future
        val maxSelectableDate = minSelectableDate.plusYears(100)

        // use the currently selected date, or the default (minimum possible date)
        val preSelectedDate = selectedStartDate ?: minSelectableDate

        // the picker takes millisecond values as input
        val calendar: Calendar = Calendar.getInstance()
        calendar.clear()
        // Calendar months are zero-based, so monthValue 3 (March) becomes 2; clear() beforehand
        // wipes the current time fields so the bound falls at midnight of that day.
        calendar.set(minSelectableDate.year, minSelectableDate.monthValue - 1, 1) // set day always at first of the month
        val minDateMillisecond = calendar.timeInMillis
        calendar.clear()
        // The upper bound is the 15th of the month a hundred years after the minimum month.
        calendar.set(maxSelectableDate.year, maxSelectableDate.monthValue - 1, 15) // set day always at 15th of the month
        val maxDateMillisecond = calendar.timeInMillis

        val monthYearDialog = MonthYearPickerDialogFragment.getInstance(
            preSelectedDate.monthValue - 1,
            preSelectedDate.year,
            minDateMillisecond,
            maxDateMillisecond,
            activity.getString(R.string.charging_at_home_add_price_btn_choose_date),
            MonthFormat.LONG
        )

        // The picker reports a zero-based month, hence month + 1; picking a month reveals the
        // selected section and revalidates all inputs.
        monthYearDialog.setOnDateSetListener { year, month ->
            // day always first of the selected month
            val date = LocalDate.of(year, month + 1, 1)
            selectedStartDate = date
            binding.btnStartDateEdit.text = LocalDateUtils.formatLocalDateShort(date)
            binding.llStartDateMissingSection.visibility = View.GONE
            binding.llStartDateAlreadySelectedSection.visibility = View.VISIBLE
            validateAllInputsAndTryEnableSubmitButton()
        }

        monthYearDialog.show(activity.supportFragmentManager, null)
    }

    /**
     * The combined MIME string is passed as the single input of GetContentWithMultiFilter.
     */
    private fun openSystemFileChooser() {
        // pass in the mime types you want to allow - png or jpeg or pdf
        selectFileLauncher.launch("image/png;image/jpeg;application/pdf")
    }

    /**
     * Reads the whole document into memory in 1024-byte chunks and returns it as standard Base64
     * without line breaks. It runs on the IO dispatcher from submitData, and the picker has
     * already rejected files reported larger than MAX_FILE_SIZE.
     */
    private fun encodeFileToBase64(uri: Uri): String {
        // Open an InputStream from the URI
        val inputStream = requireContext().contentResolver.openInputStream(uri)

        // Read the file into a byte array
        val byteArrayOutputStream = ByteArrayOutputStream()
        val buffer = ByteArray(1024)
        var len: Int
        // The also block copies the read count into len and maps a null stream to -1, so a stream
        // that could not be opened ends the loop at once and zero bytes are encoded.
        while (inputStream?.read(buffer).also { len = it ?: -1 } != -1) {
            byteArrayOutputStream.write(buffer, 0, len)
        }
        val fileBytes = byteArrayOutputStream.toByteArray()

        // Encode the byte array to Base64
        val result = Base64.getEncoder().encodeToString(fileBytes)

        // Close the streams
        inputStream?.close()
        byteArrayOutputStream.flush()

        return result
    }
}

/**
 * Prefers the provider's DISPLAY_NAME column and falls back to the URI's last path segment when
 * there is no cursor, no row, no such column or a null name; use closes the cursor.
 */
internal fun Uri.getFileName(context: Context): String? {
    val cursor = context.contentResolver.query(this, null, null, null, null)
    cursor?.use {
        val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        if (it.moveToFirst() && nameIndex != -1) {
            return it.getString(nameIndex) ?: lastPathSegment
        }
    }
    return lastPathSegment
}

/**
 * Returns the SIZE column of the first row; whenever it cannot be read, Long.MAX_VALUE makes the
 * caller treat the file as too large.
 */
internal fun Uri.getFileSize(context: Context): Long {
    val cursor = context.contentResolver.query(this, null, null, null, null)
    cursor?.use {
        val sizeIndex = it.getColumnIndex(OpenableColumns.SIZE)
        if (sizeIndex != -1 && it.moveToFirst()) {
            return it.getLong(sizeIndex)
        }
    }
    return Long.MAX_VALUE // Unknown size exceeds MAX_FILE_SIZE
}

/**
 * 5 * 1024 * 1024 = 5,242,880 bytes; the check uses '>', so a file of exactly this size is
 * accepted.
 */
private const val MAX_FILE_SIZE: Long = 5 * 1024 * 1024
