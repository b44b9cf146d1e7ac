/*
 * Inserts loaded ads into the list behind the main screen's recent rows, then hands that list to
 * its adapter. AdPositionRule runs once per ad, moving a shared position forward and counting
 * placed ads in a Ref.IntRef. AdInsertAction passes the count and the list to recentAdapter, so it
 * must run after the last insert.
 */
package adinsert

import kotlin.jvm.internal.Ref
import peranti.lunak.wallpaper.presentation.screen.main.MainActivity
import share.iklan.data.NativeData

/** Puts each ad at the next ad position of the list, one every [INTERVAL] wallpapers, counting the placed ads. */
class AdPositionRule(private val position: Ref.IntRef, private val list: MutableList<NativeData<*>>, private val count: Ref.IntRef) :
    (NativeData<*>, String) -> Unit {
    override fun invoke(ad: NativeData<*>, tag: String) {
        // A position past the end means too few rows are left, so the ad is dropped and not
        // counted; a position equal to the size appends it.
        if (position.element > list.size) return
        list.add(position.element, ad)
        // The step adds one for the ad itself, since each insert shifts later rows: from 4, ads
        // land at 4, 9 and 14, with four wallpapers between each.
        position.element += INTERVAL + 1
        count.element++
    }

    companion object {
        const val INTERVAL = 4
    }
}

/** Hands the list with its placed ads to the recent list. */
class AdInsertAction(private val activity: MainActivity, private val count: Ref.IntRef, private val list: List<NativeData<*>>) :
    (String) -> Unit {
    override fun invoke(tag: String) {
        // setItems notifies the adapter, so this must run on the main thread.
        activity.recentAdapter.insertedAds = count.element
        activity.recentAdapter.setItems(list)
    }
}
