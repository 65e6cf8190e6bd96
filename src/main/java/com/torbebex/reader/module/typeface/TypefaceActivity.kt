/*
 * Shows the reader's typeface list, applies a typeface the user taps if it is ready, and otherwise
 * starts a download whose progress is mirrored into the list rows. onCreate fills the list through
 * loadTypefaces, seeds each row's progress from the download cache or the in-flight map, and
 * registers a static listener on TypefaceDownloadService. The service reports back with the file
 * name and the list position it was given, and onDownloadEvent updates that row on the main
 * thread. A progress of 100 means ready, -1 means not downloaded, and 0 to 99 means a download is
 * running. The list order must stay fixed while downloads run, because positions are sent to the
 * service as row indices.
 */
package com.torbebex.reader.module.typeface

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.torbebex.basic.extensions.runOnMainThread
import com.torbebex.reader.adapter.typeface.TypefaceAdapter
import com.torbebex.reader.bean.TypefaceData
import com.torbebex.reader.download.DownloadEvent
import com.torbebex.reader.reader.ReaderSetting
import com.torbebex.reader.reader.draw.DrawTextHelper
import com.torbebex.reader.service.TypefaceDownloadService
import com.torbebex.reader.utils.ReaderTypefaceUtils
import com.renrezo.base.BaseActivity
import com.renrezo.base.utils.ResUtils
import com.renrezo.base.utils.ToastUtil
import com.talrovan.reader.databinding.ActivityTypefaceBinding
import com.orhanobut.logger.Logger

class TypefaceActivity : BaseActivity() {
    private val tag = TypefaceActivity::class.java.simpleName
    val binding by lazy { ActivityTypefaceBinding.inflate(layoutInflater) }
    private val typefaces = arrayListOf<TypefaceData>()
    /**
     * The adapter is given the typefaces list itself; rows change by mutating TypefaceData items
     * and then calling a notify method.
     */
    private val adapter = TypefaceAdapter(typefaces)

    // Created on first access, so callers normally get a non-null map.
    var downloadProgress: HashMap<String, Int>? = null
        get() {
            if (field == null) {
                field = HashMap()
            }
            return field
        }

    companion object {
        fun startActivity(context: Context) {
            val intent = Intent(context, TypefaceActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        window.decorView.systemUiVisibility = BaseActivity.getImmersiveUiFlags()
        binding.titleBar.setPadding(0, ResUtils.getStatusBarHeight(), 0, 0)

        binding.back.setOnClickListener {
            finish()
        }

        binding.recyclerView.adapter = adapter

        (binding.recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false

        loadTypefaces()

        // This is registered after loadTypefaces, so any position in an incoming event refers to a
        // row that already exists; onDestroy clears it again.
        TypefaceDownloadService.eventListener = { event -> onDownloadEvent(event) }

        adapter.itemClickListener = { position, data -> onTypefaceClick(position, data) }

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // The first entry is the system default and needs no download state.
        typefaces.forEachIndexed { index, data ->
            if (index != 0) {
                val fileName = data.fileName

                if (TypefaceDownloadService.isTypefaceCached(fileName)) {
                    data.progress = 100
                } else {
                    // For example, a file stored in the map with 40 shows 40, while a file that is
                    // neither cached nor in the map shows -1, which makes the next tap start a
                    // download.
                    if (downloadProgress != null && downloadProgress!!.containsKey(fileName)) {
                        val progress = downloadProgress?.get(fileName) ?: -1
                        data.progress = progress
                    } else {
                        data.progress = -1
                    }
                }
            }
        }
        // All rows are rebound once, after every progress value has been seeded.
        adapter.notifyItemRangeChanged(0, typefaces.size)
    }

    private fun onDownloadEvent(event: DownloadEvent) {
        // Missing parameters fall back to an empty name, position -1 or progress 0, and an event
        // without a name or a position is dropped.
        val fileName = event.params?.get("fileName") as? String ?: ""
        val index = event.params?.get("position") as? Int ?: -1
        val progress = event.params?.get("progress") as? Int ?: 0
        if (fileName.isNotEmpty() && index != -1) {
            runOnMainThread {
                when (event.type) {
                    // download in progress
                    96 -> {
                        if (downloadProgress != null) {
                            downloadProgress!![fileName] = progress
                        }

                        val data = typefaces[index]
                        // An in-progress event carrying 100 updates only the map; the row switches
                        // to 100 when the finished event arrives.
                        if (progress < 100) {
                            Logger.t(tag).d("Typeface download progress: $progress, position:$index")
                            data.progress = progress
                            adapter.notifyItemChanged(index)
                        }
                    }

                    // download finished
                    97 -> {
                        if (downloadProgress != null) downloadProgress!!.remove(fileName)

                        val data = typefaces[index]
                        Logger.t(tag).d("Typeface download progress: $progress")
                        data.progress = 100
                        adapter.notifyItemChanged(index)
                    }

                    // download failed
                    98 -> {
                        if (downloadProgress != null) downloadProgress!!.remove(fileName)

                        val data = typefaces[index]
                        data.progress = -1

                        adapter.notifyItemChanged(index)

                        ToastUtil.showToast("下载字体失败")
                    }
                }
            }
        }
    }

    /**
     * A progress of 100 means the typeface is available and gets applied,
     * -1 means it is not downloaded yet and a download is started.
     */
    private fun onTypefaceClick(position: Int, data: TypefaceData) {
        if (data.progress == 100) {
            // The cache is checked again, so a file removed since the row was marked 100 resets
            // the row to -1 instead of being applied.
            if (data.fileName == "default" || TypefaceDownloadService.isTypefaceCached(data.fileName)) {
                val typeface = ReaderTypefaceUtils.getTypeface(data.code)
                // If no typeface is returned, nothing is applied or saved, but the rows are still
                // refreshed.
                if (typeface != null) {
                    DrawTextHelper.setTypeface(typeface)
                    ReaderSetting.saveTypeface(data.code)
                }
            } else {
                data.progress = -1
            }
            adapter.notifyItemRangeChanged(0, typefaces.size)
        } else if (data.progress == -1) {
            if (downloadProgress == null) {
                return
            }
            // A file name already in the map is not started again. Setting 0 before the service
            // starts makes a second tap during startup a no-op. Rows at 0 to 99 match neither
            // branch, so taps on them are ignored.
            if (!downloadProgress!!.containsKey(data.fileName)) {
                downloadProgress!![data.fileName] = 0
                // The position is echoed back in the service's events under the "position" key.
                TypefaceDownloadService.startService(this, data.fileName, position)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        TypefaceDownloadService.eventListener = null
    }

    fun loadTypefaces() {
        // Index 0 must be the system entry with progress 100, because the seeding loop in onCreate
        // skips index 0; every later row gets its progress there.
        typefaces.add(
            TypefaceData("system", "系统默认", "default", "", 100)
        )

        typefaces.add(TypefaceData("MYRBSXT", "沐瑶软笔手写体", "沐瑶软笔手写体(Muyao-Softbrush).ttf", "4.5M"))
        typefaces.add(TypefaceData("ZHBTT", "字魂扁桃体", "字魂扁桃体.ttf", "2.2M"))
        typefaces.add(TypefaceData("SYST", "思源宋体", "思源宋体SC-Bold.otf", "23.5M"))
        typefaces.add(TypefaceData("SYHT", "思源黑体", "思源黑体SourceHanSansCN-Medium.ttf", "20.3M"))
        typefaces.add(TypefaceData("SYRHT", "思源柔黑体", "思源柔黑体.ttf", "10.6M"))
        typefaces.add(TypefaceData("XHDK", "星汉等宽", "星汉等宽(milky-mono-cn-extralight).ttf", "17.9M"))
        typefaces.add(TypefaceData("XLXXH", "霞鹜新晰黑", "霞鹜新晰黑（LXGWNewClearGothic-Book）.ttf", "2.5M"))
    }

}
