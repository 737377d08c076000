/*
 * Shows a fixed list of PaymentHistory records in a RecyclerView: onCreateViewHolder inflates one
 * item_payment_history row, PaymentViewHolder looks up its four views once, and onBindViewHolder
 * copies the record at each position into those views as rows are reused.
 */
package ru.telviren.android.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.telviren.android.R
import ru.telviren.android.model.PaymentHistory

class PaymentHistoryAdapter(
    private val payments: List<PaymentHistory>
) : RecyclerView.Adapter<PaymentHistoryAdapter.PaymentViewHolder>() {

    override fun getItemCount(): Int = payments.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentViewHolder {
        // Passing false leaves attaching the row to RecyclerView, while the parent still supplies
        // layout params for the row's root.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_payment_history, parent, false)
        return PaymentViewHolder(view)
    }

    override fun onBindViewHolder(holder: PaymentViewHolder, position: Int) {
        val payment = payments[position]
        holder.icon.setImageResource(payment.iconRes)
        holder.date.text = payment.date
        holder.description.text = payment.description
        holder.amount.text = payment.amount
    }

    class PaymentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Lookups run once per holder, so each rebind reuses these references instead of searching
         * the row again.
         */
        val icon: ImageView = view.findViewById(R.id.payment_icon)
        val date: TextView = view.findViewById(R.id.payment_date)
        val description: TextView = view.findViewById(R.id.payment_description)
        val amount: TextView = view.findViewById(R.id.payment_amount)
    }
}
