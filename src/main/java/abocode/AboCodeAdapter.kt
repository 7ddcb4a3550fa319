/*
 * Binds a list of vouchers to RecyclerView rows, one row per voucher showing its code, its title
 * and its formatted end date. setItems replaces the whole list and redraws every row.
 * setItemLayout picks the layout that onCreateViewHolder inflates, so it affects only rows created
 * after the call.
 */
package abocode

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import at.apa.pdfwlclient.data.model.api.Voucher
import at.apa.pdfwlclient.util.DateFormatter
import at.apa.pdfwlclient.vrm_rheinmainpresse.R

/**
 * Lists the vouchers (abo codes) of the abo-code page: code, title and the date it is valid until,
 * in the row layout the page sets.
 */
class AboCodeAdapter(private val context: Context, private val dateFormatter: DateFormatter) :
    RecyclerView.Adapter<AboCodeAdapter.AboCodeViewHolder>() {

    /**
     * Held by reference and replaced as a whole by setItems; positions in it are adapter
     * positions.
     */
    private var items: List<Voucher> = emptyList()

    /**
     * Read only when a new view holder is created, so rows built before setItemLayout keep the old
     * layout.
     */
    @LayoutRes
    private var itemLayout: Int = R.layout.item_onboarding_abocode

    /**
     * Looks up the three text views once per inflated row, so binding a recycled row only sets
     * text.
     */
    class AboCodeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val code: TextView = itemView.findViewById(R.id.tv_abocode_code)
        val name: TextView = itemView.findViewById(R.id.tv_abocode_name)
        val valid: TextView = itemView.findViewById(R.id.tv_abocode_valid)
    }

    fun setItems(items: List<Voucher>) {
        this.items = items
        // Redraws every row because no per-item difference is computed.
        notifyDataSetChanged()
    }

    fun setItemLayout(@LayoutRes itemLayout: Int) {
        this.itemLayout = itemLayout
    }

    /**
     * attachToParent is false because RecyclerView adds the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AboCodeViewHolder =
        AboCodeViewHolder(LayoutInflater.from(context).inflate(itemLayout, parent, false))

    override fun onBindViewHolder(holder: AboCodeViewHolder, position: Int) {
        val voucher = items[position]
        holder.code.text = voucher.code
        holder.name.text = voucher.title
        // A voucher without an end date shows no date.
        holder.valid.text = voucher.validUntil?.let { dateFormatter.formatDate(it) } ?: ""
    }

    override fun getItemCount(): Int = items.size
}
