/*
 * Shows a single row holding a spinner of sort options read from a string array resource, with the
 * current choice fixed when the adapter is built. Binding fills the spinner and selects
 * selectedPosition. It forwards a pick to the SortListener set by attachListener only when that
 * pick differs from selectedPosition, so the listener must be attached before the user can choose.
 */
package app.coupon.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import jp.co.zendazo.bookoffapp.R

/**
 * selectedPosition must be a valid index into the sort options array, since it is passed straight
 * to setSelection.
 */
class SortSpinnerAdapter(
    private val context: Context,
    private val selectedPosition: Int
) : RecyclerView.Adapter<SortSpinnerAdapter.SortViewHolder>() {

    lateinit var mListener: SortListener

    override fun onBindViewHolder(holder: SortViewHolder, position: Int) {
        val options = context.resources.getStringArray(R.array.fanship_coupon_sort_options)
        val spinnerAdapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, options)
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        holder.spinner.adapter = spinnerAdapter
        holder.spinner.setSelection(selectedPosition)
        holder.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, selected: Int, id: Long) {
                // Only report a change when the user picks a different sort order
                if (selectedPosition != selected) {
                    // selectedPosition never changes inside this adapter, so choosing another
                    // option and then going back to the original one does not report the return.
                    mListener.onSortSelected(selected)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): SortViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.fanship_coupon_sort_item, viewGroup, false)
        return SortViewHolder(view)
    }

    fun attachListener(listener: SortListener) {
        this.mListener = listener
    }

    interface SortListener {
        fun onSortSelected(position: Int)
    }

    override fun getItemCount(): Int {
        // There is always exactly one row; the options live inside the spinner, not in separate
        // rows.
        return 1
    }

    class SortViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val spinner: Spinner = view.findViewById(R.id.fanship_coupon_sort_spinner)
    }
}
