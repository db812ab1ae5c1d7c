/*
 * A ListView adapter showing a fixed list of ChargeDetailItem rows, recycling row views and
 * setting text and weight per row.
 */
package at.melvinix.fragment

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import at.melvinix.R

/**
 * Rows of a charge's details: title left, value right; a highlighted row is bold.
 */
class ChargeDetailListAdapter(
    private val context: Context,
    private val items: List<ChargeDetailItem>
) : BaseAdapter() {
    override fun getCount(): Int = items.size

    override fun getItem(position: Int): ChargeDetailItem = items[position]

    /**
     * Positions double as ids, so ids stay stable only while the list is unchanged.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView
            ?: LayoutInflater.from(context).inflate(R.layout.list_item_charge_detail, parent, false)
        val item = getItem(position)
        // The style is set on both texts every time, because a recycled view may still carry bold
        // from a highlighted row.
        val style = if (item.highlight) Typeface.BOLD else Typeface.NORMAL
        // !! throws if the row layout lacks this id.
        view.findViewById<TextView>(R.id.tv_charge_detail_title)!!.apply {
            text = item.title
            setTypeface(null, style)
        }
        view.findViewById<TextView>(R.id.tv_charge_detail_value)!!.apply {
            text = item.value
            setTypeface(null, style)
        }
        return view
    }
}
