/*
 * Lets the user photograph a code with the camera app, decodes it with ZXing and returns the EVSE
 * id it carries to the caller. A fresh start opens the camera at once. A recreated screen instead
 * waits for the scan-again button, so the camera is not launched a second time. Each picture goes
 * through onPictureTaken, which calls decode and then extractEvseId. On success it logs an event,
 * puts the id under EXTRA_BARCODE_EVSE_ID and finishes; a failed step shows a message and leaves
 * the screen open.
 */
package at.melvinix.scanner

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import at.melvinix.R
import at.melvinix.core.BaseActivity
import at.melvinix.databinding.ActivityBarcodeCaptureBinding
import at.melvinix.logging.FirebaseEvent
import at.melvinix.logging.FirebaseEventLogger
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer

class BarcodeCaptureActivity : BaseActivity() {

    companion object {
        const val EXTRA_BARCODE_EVSE_ID = "EXTRA_BARCODE_EVSE_ID"

        // eMI3 EVSE id, e.g. "AT*LNZ*E1001*1"
        private val EVSE_ID_REGEX = Regex("^[A-Z]{2}\\*?[A-Z0-9]{3}\\*?E[A-Z0-9*]+$", RegexOption.IGNORE_CASE)

        /**
         * The EVSE id of a scanned text: the text itself, or the evseId query parameter or the
         * last path segment of a link; null when none of them is an EVSE id.
         */
        private fun extractEvseId(text: String): String? {
            val trimmed = text.trim()
            if (EVSE_ID_REGEX.matches(trimmed)) return trimmed
            val uri = Uri.parse(trimmed)
            // Text that is neither an id nor a link has no scheme and ends here. Opaque URIs such
            // as mailto: are rejected too, because getQueryParameter throws for them.
            if (uri.scheme == null || !uri.isHierarchical) return null
            // When an evseId parameter is present it is the only candidate, even if it is invalid.
            // For a link ending in /DE*ABC*E1 with no such parameter, the last segment DE*ABC*E1
            // is checked instead.
            val candidate = uri.getQueryParameter("evseId") ?: uri.lastPathSegment
            return candidate?.trim()?.takeIf { EVSE_ID_REGEX.matches(it) }
        }
    }

    private val binding by lazy { ActivityBarcodeCaptureBinding.inflate(layoutInflater) }

    /**
     * Registered as a field, before the activity starts, as the Activity Result API requires. The
     * callback gets null when the capture is cancelled.
     */
    private val takePicture = registerForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
        onPictureTaken(bitmap)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        FirebaseEventLogger.logEvent(FirebaseEvent.QrCodeScannerOpen)

        binding.btnScanAgain.setOnClickListener { scan() }
        if (savedInstanceState == null) {
            scan()
        }
    }

    /**
     * Decodes the picture. No picture (camera cancelled) ends the screen with RESULT_CANCELED; a
     * picture without a usable code shows a message and keeps the screen open.
     */
    fun onPictureTaken(bitmap: Bitmap?) {
        if (bitmap == null) {
            setResult(RESULT_CANCELED)
            finish()
            return
        }
        val text = decode(bitmap)
        if (text == null) {
            showMessage(R.string.screens_scanner_no_code)
            return
        }
        val evseId = extractEvseId(text)
        if (evseId == null) {
            FirebaseEventLogger.logEvent(
                FirebaseEvent.QrCodeScannerFailure(FirebaseEvent.QrCodeScannerFailure.Reason.INVALID_LINK, text)
            )
            showMessage(R.string.screens_scanner_invalid_code)
            return
        }
        FirebaseEventLogger.logEvent(FirebaseEvent.QrCodeScannerSuccess)
        setResult(CommonStatusCodes.SUCCESS, Intent().putExtra(EXTRA_BARCODE_EVSE_ID, evseId))
        finish()
    }

    private fun scan() {
        binding.tvScannerMessage.setText(R.string.screens_scanner_hint)
        try {
            takePicture.launch(null)
        } catch (e: ActivityNotFoundException) {
            showMessage(R.string.screens_scanner_no_camera)
        }
    }

    private fun decode(bitmap: Bitmap): String? {
        val width = bitmap.width
        val height = bitmap.height
        // One Int per pixel, so a 99 × 99 picture needs 9801 entries; getPixels fills them row by
        // row with stride width.
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        val binaryBitmap = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(width, height, pixels)))
        return try {
            // TRY_HARDER trades speed for accuracy, and with no format hint every reader is tried.
            // A missing or unreadable code throws ReaderException, which is turned into null.
            MultiFormatReader().decode(binaryBitmap, mapOf(DecodeHintType.TRY_HARDER to true)).text
        } catch (e: ReaderException) {
            null
        }
    }

    private fun showMessage(@StringRes message: Int) {
        binding.tvScannerMessage.setText(message)
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }
}
