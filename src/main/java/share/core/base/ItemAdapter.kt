/*
 * One adapter serves every list and the detail pager. It counts a row per item, plus a loading row
 * while isLoading. It builds a full-size ImageView page when its RecyclerView sits in a ViewPager2
 * and an inflated row otherwise, and it binds each item by type after unwrapping NativeData. An
 * ad's data is a View that is moved into the row, and because rows are reused, children past the
 * first two are stripped before each bind.
 */
package share.core.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.sikabustudio.bts_jin_wallpaper.R
import share.core.helper.load
import share.core.model.AppItem
import share.core.model.Category
import share.core.model.Image
import share.iklan.data.NativeData

/** Rows of wallpapers, ads, categories or apps, with a loading row at the end while isLoading. */
class ItemAdapter : RecyclerView.Adapter<ItemAdapter.Holder>() {
    var items: List<*> = emptyList<Any>()
    val currentList get() = items
    var isLoading = false
    /**
     * showLoading reads and writes isLoading itself, not a separate flag.
     */
    var showLoading by this::isLoading
    var insertedAds = 0
    var onItemClick: (Any?) -> Unit = {}

    @JvmName("replaceItems")
    fun setItems(list: List<*>) {
        // Copying means later changes to the caller's list don't reach the adapter until the list
        // is set again.
        items = list.toList()
        notifyDataSetChanged()
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.image)!!
        val title: TextView? = view.findViewById(R.id.title)
    }

    /**
     * For example, 10 items while loading give 11 rows; the last has no item and binds as the
     * loading row.
     */
    override fun getItemCount() = items.size + if (isLoading) 1 else 0

    // A page of a ViewPager2 is the whole image; a list row is a thumbnail with its title.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        if (parent.parent is ViewPager2) ImageView(parent.context).apply { id = R.id.image; layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) }
        else LayoutInflater.from(parent.context).inflate(R.layout.item, parent, false)
    )

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // getOrNull gives null for the loading row, whose title then reads Loading….
        val item = items.getOrNull(position)
        val row = holder.itemView as? ViewGroup
        // Children past the first two are ad views added by an earlier bind of this reused row.
        while ((row?.childCount ?: 0) > 2) row?.removeViewAt(2)
        holder.itemView.setOnClickListener { onItemClick(item) }
        // Unwrapping lets plain items and items wrapped in NativeData bind alike.
        val data = (item as? NativeData<*>)?.data ?: item
        holder.title?.text = when (data) {
            null -> "Loading…"
            is Image -> ""
            is Category -> data.name
            is AppItem -> data.name
            else -> "Ad"
        }
        // Rows that are not wallpapers, categories or apps, such as ad views, hide the image.
        holder.image.visibility = if (data is Image || data is Category || data is AppItem) View.VISIBLE else View.GONE
        // row is null only for a pager page, which is a bare ImageView, so pages load the HD url
        // and list rows the thumbnail; a View can have only one parent, so it is first detached
        // from any earlier row.
        when (data) {
            is Image -> holder.image.load(if (row == null) data.hdUrl() else data.thumb)
            is Category -> holder.image.load(data.thumb)
            is AppItem -> holder.image.load(data.icon)
            is View -> {
                (data.parent as? ViewGroup)?.removeView(data)
                row?.addView(data)
            }
        }
    }
}
