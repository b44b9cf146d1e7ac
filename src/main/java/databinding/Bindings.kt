/*
 * Finds the views each screen's layout must hold, with one holder per screen built from the
 * window's decor view after setContentView. The !! on each lookup makes a missing id fail as the
 * holder is built, not at first use. Holders keep no state beyond these references.
 */
package databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sikabustudio.bts_jin_wallpaper.R

/** The views of activity_main that the main screen uses. */
class MainBinding(root: View) {
    val bottomNav: BottomNavigationView = root.findViewById(R.id.bottomNav)!!
    /**
     * navigationView is bottomNav under a second name, not another view.
     */
    val navigationView get() = bottomNav
    val recentList: RecyclerView = root.findViewById(R.id.recentList)!!
    val categoryList: RecyclerView = root.findViewById(R.id.categoryList)!!
    val moreAppList: RecyclerView = root.findViewById(R.id.moreAppList)!!
    val appBar: AppBarLayout = root.findViewById(R.id.appBar)!!
    val recentActions: View = root.findViewById(R.id.recentActions)!!
    val favorites: View = root.findViewById(R.id.favorites)!!
}

class DetailBinding(root: View) {
    /**
     * The detail bar is a BottomNavigationView, so its actions are menu items reached through its
     * menu and item-selected listener.
     */
    val toolbar: BottomNavigationView = root.findViewById(R.id.toolbar)!!
    val pager: ViewPager2 = root.findViewById(R.id.pager)!!
}

class FavoriteBinding(root: View) {
    val favoriteList: RecyclerView = root.findViewById(R.id.favoriteList)!!
    /**
     * noFavorite is the empty-list placeholder, which DetailScreenTest expects to be GONE while a
     * favourite exists and VISIBLE once none remain.
     */
    val noFavorite: View = root.findViewById(R.id.noFavorite)!!
}
