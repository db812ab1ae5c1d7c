/*
 * Shows one charging location chosen by an id passed in the intent: its name, address and
 * operator, plus one row per EVSE with plug icon, name, status and a start button. The favorite
 * star adds or removes the location's id in the set stored through SPUtils. Tapping start opens
 * StartStopActivity, unless a charge is already running at a different EVSE, in which case an
 * error dialog appears instead.
 */
package at.melvinix

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import at.melvinix.core.BaseActivity
import at.melvinix.databinding.ActivityDetailBinding
import at.melvinix.databinding.ItemDetailEvseBinding
import at.melvinix.domain.models.ConnectorPlugType
import at.melvinix.domain.models.DisplayEvse
import at.melvinix.util.SPUtils

class DetailActivity : BaseActivity() {

    companion object {
        const val EXTRA_LOCATION_ID = "EXTRA_LOCATION_ID"

        fun newIntent(context: Context, locationId: String?): Intent =
            Intent(context, DetailActivity::class.java).putExtra(EXTRA_LOCATION_ID, locationId)
    }

    private val binding by lazy { ActivityDetailBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra and an id the repository does not know both give null, and the activity
        // then closes before any layout is set.
        val location = intent.getStringExtra(EXTRA_LOCATION_ID)?.let { chargingLocationRepository.getLocationById(it) }
        if (location == null) {
            Toast.makeText(this, R.string.screens_detail_not_found, Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        setContentView(binding.root)

        binding.tvDetailName.text = location.name
        // The street goes on the first line, and the postal code and city, separated by a space,
        // go on the second.
        binding.tvDetailAddress.text = "${location.address}\n${location.postalCode} ${location.city}"
        binding.tvDetailOperator.text = getString(R.string.screens_detail_operator, location.operatorName)

        showFavorite(location.id in SPUtils.getFavoriteLocationIds())
        binding.ivDetailFavorite.setOnClickListener {
            // The set is read fresh on every tap and copied, so the stored set is not changed in
            // place. Because remove returns false when the id was absent, that id is then added:
            // tapping a favorite removes it, and tapping any other location adds it.
            val favoriteIds = SPUtils.getFavoriteLocationIds().toMutableSet()
            if (!favoriteIds.remove(location.id)) {
                favoriteIds.add(location.id)
            }
            SPUtils.setFavoriteLocationIds(favoriteIds)
            showFavorite(location.id in favoriteIds)
        }

        // Each row is inflated straight into llDetailEvses, so the rows appear in the order of
        // location.evses.
        location.evses.forEach { evse ->
            val row = ItemDetailEvseBinding.inflate(layoutInflater, binding.llDetailEvses, true)
            row.ivDetailEvsePlug.setImageResource(ConnectorPlugType.getType(evse.connector).drawable)
            row.tvDetailEvseName.text = evse.displayNameLong(this, evse.connector.powerKw)
            row.tvDetailEvseStatus.setText(evseStatusText(evse.status))
            row.btnDetailEvseStart.setOnClickListener { startCharging(evse) }
        }
    }

    private fun showFavorite(favorite: Boolean) {
        binding.ivDetailFavorite.setImageResource(
            if (favorite) android.R.drawable.btn_star_big_on else android.R.drawable.btn_star_big_off
        )
    }

    private fun startCharging(evse: DisplayEvse) {
        val currentCharge = chargingProcessRepository.currentChargingProcess.value
        // A second charge cannot be started while one runs at another EVSE.
        if (currentCharge != null && currentCharge.evseId != evse.evseId) {
            AlertDialog.Builder(this)
                .setTitle(R.string.dialog_title_error)
                .setMessage(R.string.error_start_charge_cause_current_charge)
                .setNeutralButton(android.R.string.ok, null)
                .show()
            return
        }
        // A tap on the EVSE that is already charging also reaches this line and opens the
        // start/stop screen for it.
        startActivity(StartStopActivity.createStartIntent(this, evse.evseId, false))
    }
}
