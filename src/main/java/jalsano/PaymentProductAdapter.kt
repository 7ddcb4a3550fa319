/*
 * Binds a fixed list of payment products to rows of a RecyclerView, one row per product, with the
 * cover loaded through Glide. Each row's button passes its product to onItemClickListener, which
 * the owning fragment sets after creating the adapter.
 */
package jalsano

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import at.apa.pdfwlclient.vrm_rheinmainpresse.R
import com.bumptech.glide.Glide
import payment.PaymentProduct

class PaymentProductAdapter(private val uiPaymentProducts: List<PaymentProduct>) :
        RecyclerView.Adapter<PaymentProductAdapter.PaymentProductViewHolder>() {

    /**
     * Stays null until the owner assigns it; taps before that are ignored.
     */
    var onItemClickListener: ((PaymentProduct) -> Unit)? = null

    class PaymentProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val paymentType: TextView = itemView.findViewById(R.id.authview_issue_paymenttype)
        val title: TextView = itemView.findViewById(R.id.authview_issue_title)
        val date: TextView = itemView.findViewById(R.id.authview_issue_date)
        val description: TextView = itemView.findViewById(R.id.authview_issue_description)
        val cover: ImageView = itemView.findViewById(R.id.authview_issue_cover)
        val button: Button = itemView.findViewById(R.id.authview_issue_button)
        val divider: View = itemView.findViewById(R.id.authview_issue_divider)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentProductViewHolder {
        return PaymentProductViewHolder(
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_nativeauthview_issue, parent, false)
        )
    }

    override fun onBindViewHolder(holder: PaymentProductViewHolder, position: Int) {
        val product = uiPaymentProducts[position]
        holder.paymentType.text = product.paymentTypeLabel
        holder.title.text = product.title
        holder.date.text = product.date
        holder.button.text = product.buttonText
        holder.description.text = product.description
        Glide.with(holder.cover.context).load(product.coverUrl).into(holder.cover)
        // Only the last row hides its divider; with three products, position 2 is the only one
        // made INVISIBLE. Divider visibility is set on every bind, so recycled rows show the right
        // state.
        if (position == uiPaymentProducts.size - 1) {
            holder.divider.visibility = View.INVISIBLE
        } else {
            holder.divider.visibility = View.VISIBLE
        }
        // The listener captures the product for this position, so a recycled row's button always
        // reports the product currently bound to it.
        holder.button.setOnClickListener { v: View? -> onItemClick(product, v) }
    }

    override fun getItemCount(): Int {
        return uiPaymentProducts.size
    }

    /**
     * Looks up the listener at tap time, so it can be assigned after binding.
     */
    private fun onItemClick(uiPaymentProduct: PaymentProduct, v: View?) {
        if (onItemClickListener != null) {
            onItemClickListener!!.invoke(uiPaymentProduct)
        }
    }
}
