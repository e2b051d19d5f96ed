/*
 * Loads a cover image into a search item view, waits 200 ms, then inserts it first in the item row
 * and scrolls left.
 */
package kr.co.belrolor.activity

import android.view.View
import kotlinx.coroutines.delay
import kr.co.belrolor.third_shop.databinding.ItemBookcoverSearchBinding

suspend fun ScannerActivity.addItemViewWithCover(itemView: ItemBookcoverSearchBinding) {
    itemView.ivBookCover.setImgCover(mHandler, this)
    delay(200)
    binding.containerBookItem.addView(itemView.root, 0)

    binding.scrollviewItems.fullScroll(View.FOCUS_LEFT)

}
