/*
 * Shows a charging history as an expandable list, with each month as a parent row and its charges
 * as child rows. Month rows show a localized title and, when it is positive, the summed price.
 * Charge rows show price, start date and station name, and open a detail fragment when tapped.
 * When a month expands, the adapter gathers the EVSE ids of its unnamed charges and passes them to
 * getEvseName. An answer sent to updateEvsesForMonth writes the names into the shared charge
 * objects and rebinds that month.
 */
package at.melvinix.history

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import at.melvinix.MainActivity
import at.melvinix.R
import at.melvinix.data.network.esb.model.ChargingHistoryItemFromNetwork
import at.melvinix.databinding.ListItemHistoryChargeBinding
import at.melvinix.databinding.ListItemHistoryMonthBinding
import at.melvinix.fragment.ChargingHistoryDetailFragment
import at.melvinix.util.DateTimeUtil
import at.melvinix.whitelabeling.WhitelabelingManager
import com.bignerdranch.expandablerecyclerview.ChildViewHolder
import com.bignerdranch.expandablerecyclerview.ExpandableRecyclerAdapter
import com.bignerdranch.expandablerecyclerview.ParentViewHolder
import com.bignerdranch.expandablerecyclerview.model.Parent
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import org.threeten.bp.YearMonth
import org.threeten.bp.format.TextStyle

/**
 * parentItemList is the same list handed to the base adapter, so an index into it matches a parent
 * position as long as neither list is reordered.
 */
class HistoryAdapter(private val mContext: Context, val parentItemList: List<Month>) :
    ExpandableRecyclerAdapter<HistoryAdapter.Month, ChargingHistoryItemFromNetwork, HistoryAdapter.MonthViewHolder, HistoryAdapter.ChargeViewHolder>(
        parentItemList
    ) {

    /**
     * Callback for the lookup of station names; the default does nothing, so names stay unresolved
     * until a caller assigns it.
     */
    var getEvseName: (pos: Int, evseList: List<String>) -> Unit = { _, _ -> }

    private val decimalFormat: DecimalFormat
    private val mInflater: LayoutInflater = LayoutInflater.from(mContext)

    init {
        val sym = DecimalFormatSymbols(Locale.getDefault())
        // The separator is forced to a comma whatever the locale, so 12.5 with the pattern 0.00
        // prints as "12,50" with no grouping.
        sym.decimalSeparator = ','
        decimalFormat = DecimalFormat("0.00", sym)
    }

    override fun onCreateParentViewHolder(
        parentViewGroup: ViewGroup,
        type: Int
    ): MonthViewHolder {
        val view = ListItemHistoryMonthBinding.inflate(mInflater, parentViewGroup, false).root
        return MonthViewHolder(view)
    }

    override fun onCreateChildViewHolder(childViewGroup: ViewGroup, type: Int): ChargeViewHolder {
        val view = ListItemHistoryChargeBinding.inflate(mInflater, childViewGroup, false).root
        return ChargeViewHolder(view)
    }

    /**
     * Charges that already have a name are skipped, and null ids are dropped and duplicates
     * removed. For example, two unnamed charges on one EVSE and one on another give two ids, which
     * the callback receives once for this month.
     */
    internal fun onParentExpanded(pos: Int) {
        val evseList = parentItemList[pos].charges
            .filter { it.name.isNullOrEmpty() }
            .mapNotNull { it.evseId }
            .distinct()

        if (evseList.isNotEmpty())
            getEvseName.invoke(pos, evseList)
    }

    override fun onBindParentViewHolder(
        parentViewHolder: MonthViewHolder,
        parentPosition: Int,
        parent: Month
    ) {
        parentViewHolder.bind(parent) { onParentExpanded(it) }
    }

    override fun onBindChildViewHolder(
        childViewHolder: ChargeViewHolder,
        parentPosition: Int,
        childPosition: Int,
        child: ChargingHistoryItemFromNetwork
    ) {
        val viewType = getChildViewType(parentPosition, childPosition)
        childViewHolder.bind(child, viewType)
    }

    /**
     * Returns 1 when the month has charges; ChargeViewHolder.bind shows the full row only for 1,
     * and for any other value it shows the empty text.
     */
    override fun getChildViewType(parentPosition: Int, childPosition: Int): Int {
        val childList = parentList[parentPosition].getChildList()
        return if (childList.isNotEmpty())
            1
        else
            TYPE_EMPTY
    }

    /**
     * pos must be a valid index into parentItemList. Each pair is (evseId, name), and
     * notifyParentChanged rebinds the month and its children so the new names appear.
     */
    fun updateEvsesForMonth(pos: Int, evses: List<Pair<String, String>>) {
        if (evses.isEmpty())
            return

        parentItemList[pos].updateCharges(evses)
        notifyParentChanged(pos)
    }

    class Month(
        val month: YearMonth,
        val charges: List<ChargingHistoryItemFromNetwork>
    ) : Parent<ChargingHistoryItemFromNetwork>, Comparable<Month> {

        /**
         * Mutates the charge objects in place, so every view and list holding the same items sees
         * the new names; an id with no match changes nothing.
         */
        fun updateCharges(names: List<Pair<String, String>>) {
            names.forEach { name ->
                charges.filter { (it.evseId ?: "") == name.first }
                    .forEach { it.name = name.second }
            }
        }

        fun getTitle(): String {
            // Falls back to English when the device language is not listed as supported, so the
            // title is always the full standalone month name followed by the year.
            var locale = Locale.getDefault()
            if (!WhitelabelingManager.SUPPORTED_LANGUAGES.any { it.equals(locale.language, ignoreCase = true) })
                locale = Locale.ENGLISH
            return month.month.getDisplayName(TextStyle.FULL_STANDALONE, locale) + " " + month.year
        }

        fun getSum(): Double {
            return charges.sumOf { it.totalPriceWithTaxesInEuros }
        }

        override fun getChildList(): List<ChargingHistoryItemFromNetwork> {
            return charges
        }

        // Newest month first
        override fun compareTo(other: Month): Int {
            return other.month.compareTo(month)
        }

        /**
         * Every month starts collapsed, so a name lookup happens only through the expansion path.
         */
        override fun isInitiallyExpanded(): Boolean {
            return false
        }

    }

    inner class MonthViewHolder(itemView: View) :
        ParentViewHolder<Month, ChargingHistoryItemFromNetwork>(itemView) {

        private val binding = ListItemHistoryMonthBinding.bind(itemView)

        fun bind(month: Month, onExpand: (pos: Int) -> Unit) {
            binding.tvHistoryMonthTitle.text = month.getTitle()

            // A total of zero or below hides the sum instead of showing "€ 0,00".
            if (month.getSum() > 0) {
                binding.tvPriceSum.text = "€ " + decimalFormat.format(month.getSum())
                binding.tvPriceSum.visibility = View.VISIBLE
            } else {
                binding.tvPriceSum.visibility = View.GONE
            }

            // Reassigned on every bind because holders are recycled; the position is read when the
            // lambda runs, not when it is created.
            onExpanded = { onExpand(parentAdapterPosition) }
        }

        private var onExpanded: () -> Unit = {}

        /**
         * The lookup callback runs only in the branch where the argument is false; the arrow
         * rotation is animated over 200 ms in both branches.
         */
        override fun onExpansionToggled(expanded: Boolean) {
            if (expanded) {
                ViewCompat.animate(binding.ivArrow).rotation(0.0f).setDuration(200)
            } else {
                ViewCompat.animate(binding.ivArrow).rotation(180.0f).setDuration(200)
                onExpanded()
            }
        }

    }

    inner class ChargeViewHolder(itemView: View) : ChildViewHolder<ChargingHistoryItemFromNetwork>(itemView) {

        private val binding = ListItemHistoryChargeBinding.bind(itemView)

        fun bind(charge: ChargingHistoryItemFromNetwork, childViewType: Int) {
            binding.clNonEmpty.visibility = if (childViewType == 1) View.VISIBLE else View.GONE
            binding.tvEmpty.visibility = if (childViewType != 1) View.VISIBLE else View.GONE
            
            if (childViewType == 1) {
                // Reset first so a recycled holder does not keep the previous charge's name when
                // this charge has none.
                binding.tvStationName.setText(R.string.unknown_station)

                val totalPrice = charge.totalPriceWithTaxesInEuros
                if (totalPrice > 0) {
                    binding.tvPrice.text = "€ " + decimalFormat.format(totalPrice)
                    binding.tvPrice.visibility = View.VISIBLE
                } else {
                    // INVISIBLE rather than GONE keeps the price's space in the layout, so rows
                    // with and without a price line up.
                    binding.tvPrice.visibility = View.INVISIBLE
                }

                binding.tvChargingDate.text = DateTimeUtil.getHistoryStartDate(charge.historyEvent.startTime)

                if (charge.name != null) {
                    binding.tvStationName.text = charge.name
                }

                // The context must be a MainActivity, or the cast throws when the row is tapped.
                itemView.setOnClickListener {
                    (mContext as MainActivity).let { activity ->
                        val fm = activity.supportFragmentManager
                        fm.beginTransaction().also { ft ->
                            fm.findFragmentByTag(MainActivity.MainFragmentType.CHARGING_HISTORY.tag)
                                ?.let {
                                    // The history fragment is hidden rather than removed, so it
                                    // keeps its state under the detail screen.
                                    ft.hide(it)
                                }
                            ft.add(
                                R.id.container,
                                ChargingHistoryDetailFragment::class.java,
                                Bundle().apply {
                                    // The charge is passed as a Parcelable, so the detail fragment
                                    // gets its own copy from the arguments.
                                    putParcelable(ChargingHistoryDetailFragment.ARGS_KEY_CHARGING_HISTORY, charge)
                                },
                                "chargingHistoryDetail"
                            )
                                .addToBackStack(null)
                        }.commit()
                        // Runs the transaction at once instead of waiting for the next main-thread
                        // pass.
                        fm.executePendingTransactions()
                    }

                }
            }
        }

    }

    companion object {
        /**
         * Any value other than 1 makes a child row show the empty text.
         */
        private const val TYPE_EMPTY = 1337
    }

}
