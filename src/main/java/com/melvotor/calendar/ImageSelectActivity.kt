/*
 * Queries MediaStore once in initData, fills a four-column grid through ImageChooseAdapter, and
 * keeps the tick state only in the adapter's items. The tap handler, the confirm button's counter
 * and confirm all read that state back through chosenPaths. The cap maxChoose is worked out from
 * the intent in initView, before any tap can reach toggle.
 */
package com.melvotor.calendar

import android.content.ContentUris
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dj.wifi.yuelian.R
import com.melvotor.calendar.ui.adapter.ImageChooseAdapter
import com.quatezo.olkeuxs.ImageItem
import com.renrino.ui.base.BaseActivity

/**
 * Lists the device's images, newest first, and lets the user tick some. Confirming returns result
 * 101 with the ticked paths under "photos". The extra "isSelectorqNumber" is the caller's photo
 * list size including its "add" cell; the photo grid holds at most MAX_PHOTOS photos.
 */
class ImageSelectActivity : BaseActivity() {

    private val imageAdapter: ImageChooseAdapter by lazy {
        ImageChooseAdapter(this)
    }

    private var maxChoose = MAX_PHOTOS

    override fun setLayoutId(): Int = R.layout.s2_image_select

    override fun initView(savedInstanceState: Bundle?) {
        // Worked cap: 3 cells (2 photos plus add) gives 5 - 2 = 3; a count of 0 or 1 gives 5, and
        // 6 or more gives 0, so no image can be ticked.
        val selected = intent.getIntExtra("isSelectorqNumber", 0)
        // The caller's list holds its photos plus the "add" cell.
        maxChoose = (MAX_PHOTOS - (selected - 1).coerceAtLeast(0)).coerceAtLeast(0)

        findViewById<ImageView>(R.id.s2_image_select_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.s2_image_select_confirm).setOnClickListener { confirm() }

        val recyclerView = findViewById<RecyclerView>(R.id.s2_image_select_list)
        recyclerView.layoutManager = GridLayoutManager(this, 4)
        recyclerView.adapter = imageAdapter
        // A tap on the cell and a tap on any of its child views both toggle the tick.
        imageAdapter.setOnItemClickListener { _, _, position -> toggle(position) }
        imageAdapter.setOnItemChildClickListener { _, _, position -> toggle(position) }
    }

    override fun initData() {
        imageAdapter.setNewInstance(queryImages())
        findViewById<TextView>(R.id.s2_image_select_empty).visibility =
            if (imageAdapter.data.isEmpty()) View.VISIBLE else View.GONE
        updateCount()
    }

    private fun toggle(position: Int) {
        val item = imageAdapter.data[position]
        // Only adding a tick is capped; unticking always goes through. With maxChoose 3 and three
        // ticked, a fourth tap shows the toast and changes nothing.
        if (!item.isChoose && chosenPaths().size >= maxChoose) {
            Toast.makeText(this, "最多只能选择${maxChoose}张图片", Toast.LENGTH_SHORT).show()
            return
        }
        imageAdapter.updateItems(position)
        updateCount()
    }

    private fun updateCount() {
        findViewById<TextView>(R.id.s2_image_select_confirm).text = "确定(${chosenPaths().size}/$maxChoose)"
    }

    /**
     * Scans the whole adapter list on each call, so the count reflects the state right after
     * updateItems.
     */
    private fun chosenPaths(): ArrayList<String> =
        imageAdapter.data.filter { it.isChoose }.mapNotNullTo(ArrayList()) { it.path }

    private fun confirm() {
        val photos = chosenPaths()
        // With nothing ticked no result is set, so the caller gets the default cancelled result
        // when this screen finishes.
        if (photos.isNotEmpty()) {
            setResult(101, Intent().putStringArrayListExtra("photos", photos))
        }
        finish()
    }

    /**
     * Reads the images in MediaStore: the file path where the store still reports one, otherwise
     * the content URI. Without the read permission the list stays empty.
     */
    private fun queryImages(): MutableList<ImageItem> {
        val images = ArrayList<ImageItem>()
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA)
        try {
            // Sorted by DATE_ADDED descending for newest first; a null cursor leaves the list
            // empty.
            contentResolver.query(uri, projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")
                ?.use { cursor ->
                    val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                    // getColumnIndex gives -1 when the store has no DATA column, and every row
                    // then falls back to the content URI built from its _ID.
                    val dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                    while (cursor.moveToNext()) {
                        val data = if (dataColumn >= 0) cursor.getString(dataColumn) else null
                        val path = if (data.isNullOrEmpty())
                            ContentUris.withAppendedId(uri, cursor.getLong(idColumn)).toString()
                        else data
                        images.add(ImageItem().also { it.path = path })
                    }
                }
        } catch (e: SecurityException) {
        }
        return images
    }

    companion object {
        const val MAX_PHOTOS = 5
    }
}
