/*
 * Shows online channel rows. A click saves the position and shows the interstitial, and playback
 * waits for AdCallback. filter rebuilds the shown list from a copy made at creation, so the
 * activity's list and the adapter's positions stay the same.
 */
package com.taltedor.duckvision.utils

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltedor.duckvision.R
import com.taltedor.duckvision.activities.OnlineActivity
import com.taltedor.duckvision.items.OnlineCanal

/**
 * Rows of online channels. A click stores the row and shows the interstitial; AdCallback kind 1
 * then plays it. The filter refills the given list in place, so positions index the activity's list.
 */
class OnlineChannelAdapter(val list: ArrayList<OnlineCanal>, val activity: OnlineActivity) :
    RecyclerView.Adapter<OnlineChannelAdapter.Holder>() {

    /**
     * This copy is taken once, at construction. filter always searches it, so channels hidden by
     * an earlier filter come back.
     */
    private val allChannels = ArrayList(list)

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.rowName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_nombre, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.name.text = list[position].name
        holder.itemView.setOnClickListener {
            // The position must be saved before showAd, because AdCallback reads selectedIndex
            // after the ad closes or fails.
            activity.selectedIndex = holder.adapterPosition
            AdsHelper.interstitialAd?.showAd()
        }
    }

    override fun getItemCount() = list.size

    fun filter(text: String) {
        list.clear()
        // The match is case-insensitive, on a substring of the name. Empty text brings back every
        // channel.
        allChannels.filterTo(list) { it.name.contains(text, ignoreCase = true) }
        notifyDataSetChanged()
    }
}
