/*
 * Shows a fixed list of home charging price entries in a BaseAdapter list view. Each row shows the
 * entry's start date in short form and its price, converted from cents and placed into a string
 * resource.
 */
package at.melvinix.fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import at.melvinix.R
import at.melvinix.databinding.ListItemHomeChargingHistoryBinding
import at.melvinix.usecases.HomeChargingPriceItem
import at.melvinix.util.CurrencyUtils
import at.melvinix.util.LocalDateUtils

class HomeChargingHistoryAdapter(
    private val context: Context,
    private val items: List<HomeChargingPriceItem>,
) : BaseAdapter() {
    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Any = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Binding onto convertView reuses a recycled row instead of inflating a new one.
        // attachToRoot is false because the list view attaches the returned root itself.
        val binding = convertView?.let { ListItemHomeChargingHistoryBinding.bind(it) }
            ?: ListItemHomeChargingHistoryBinding.inflate(LayoutInflater.from(context), parent, false)
        val item = getItem(position) as HomeChargingPriceItem
        with(binding) {
            tvStartDate.text = LocalDateUtils.formatLocalDateShort(item.startDate)
            tvPrice.text = context.getString(
                R.string.charging_at_home_price,
                CurrencyUtils.formatCentsWithMaxDecimalPlaces(item.priceInCents)
            )
        }
        return binding.root
    }
}
