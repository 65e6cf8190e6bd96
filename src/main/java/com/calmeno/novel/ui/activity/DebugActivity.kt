/*
 * Provides a debug screen that shows device and app identifiers, toggles two stored flags, tests
 * clipboard tokens, wipes the current user and downloads a book into a text file. setupViews wires
 * each control in the inflated layout to a handler. The flags are read from DebugSpUtils when the
 * screen opens and written back whenever a switch changes. A download goes from the button handler
 * into downloadBook, which fetches the book info, then the catalog, then each chapter in turn. The
 * chapters are appended to one file, which is opened once the stream completes.
 */
package com.calmeno.novel.ui.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.content.FileProvider
import com.torbebex.basic.BasicApplication
import com.torbebex.basic.bean.Chapter
import com.torbebex.basic.extensions.runDelayed
import com.mitabex.basic.bean.user.BasicResultV5
import com.mitabex.basic.ext.printLog
import com.mitabex.basic.net.api.service.ApiService
import com.mitabex.basic.net.repository.InternetV2RequestRepository
import com.mitabex.basic.net.rx.SchedulerHelper
import com.mitabex.basic.util.ClipTokenUtils
import com.mitabex.basic.util.CommonUtil
import com.mitabex.basic.util.sp.DebugSpUtils
import com.mitabex.basic.util.sp.PreferencesUtil
import com.mitabex.basic.util.sp.SPUtils
import com.renrezo.base.BaseActivity
import com.renrezo.base.utils.DeviceIdProvider
import com.renrezo.base.utils.ToastUtil
import com.talrovan.reader.databinding.ActivityDebugBinding
import com.ishumei.smantifraud.SmAntiFraud
import com.zsyd.openapi.ChapterCallback
import com.zsyd.openapi.OpenAPIGenerator
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.net.URLEncoder
import net.ralterio.kit.ui.widget.ISwitchButton
import net.ralterio.kit.utils.AppUtils
import net.ralterio.kit.utils.user.UserManager

class DebugActivity : BaseActivity() {
    private val TAG = DebugActivity::class.java.simpleName

    /**
     * Inflated on first access, which happens in onCreate before setupViews touches any view.
     */
    private val binding by lazy {
        ActivityDebugBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupViews()
    }
    /**
     * Built once when the activity instance is constructed, so the values are fixed from that
     * moment. A missing user shows the uid as null until the screen is recreated. The same text is
     * both displayed and copied.
     */
    private val deviceInfo =
        """
      uid: ${UserManager.getCurrentUser()?.uid}
      oaid : ${DeviceIdProvider.oaid}
      androidId : ${DeviceIdProvider.androidId}
      byteDanceTrackDid : ${DeviceIdProvider.tfDeviceId}
      smDeviceId : ${SmAntiFraud.getDeviceId()}
      appCode : ${CommonUtil.getAppCode()}
      appVersion : ${CommonUtil.getAppVersion()}
      appChannel : ${CommonUtil.getAppChannel()}
      innerVersion : ${CommonUtil.getInnerVersion()}
    """.trimIndent()
    private fun setupViews() {
        binding.tvDeviceInfo.text = deviceInfo
        binding.tvDeviceInfo.setOnClickListener(this::copyDeviceInfo)
        binding.btnClipTokenTest.setOnClickListener(this::onClipTokenTestClick)
        binding.btnCleanUser.setOnClickListener(this::cleanUser)
        // This switch shows the inverse of the stored flag
        binding.switchInvertedFlag.isChecked = !DebugSpUtils.getInvertedFlag().value
        // The handler negates the checked state again, so the stored value stays the opposite of
        // what the switch shows: checking the switch stores false.
        binding.switchInvertedFlag.setOnCheckedChangeListener(this::onInvertedSwitchChecked)

        // Unlike the inverted flag, this switch mirrors the stored value directly.
        binding.switchDebugFlag.isChecked = DebugSpUtils.getDebugFlag().value

        binding.switchDebugFlag.setOnCheckedChangeListener(this::onDebugSwitchChecked)

        binding.btnDownload.setOnClickListener(this::onDownloadClick)
    }

    override fun onResume() {
        super.onResume()
    }

    private fun copyDeviceInfo(v: View) {
        AppUtils.copyToClipboard(deviceInfo, this)
    }

    private fun onClipTokenTestClick(v: View) {
        ClipTokenUtils.writeMyToken("测试1")
        // Reads the token back after a 1000 ms delay rather than right after the write.
        runDelayed(1000) {
            logClipTokens()
        }
    }

    private fun logClipTokens() {
        printLog("caorx: hasMyToken = ${ClipTokenUtils.hasMyToken()}")
        printLog("caorx: readMyToken = ${ClipTokenUtils.readMyToken()}")
    }

    private fun onDebugSwitchChecked(button: ISwitchButton, isChecked: Boolean) {
        DebugSpUtils.getDebugFlag().value = isChecked
    }

    private fun onInvertedSwitchChecked(button: ISwitchButton, isChecked: Boolean) {
        DebugSpUtils.getInvertedFlag().value = !isChecked
    }

    private fun cleanUser(
        v: View
    ) {
        // Local data is cleared only when the server call emits a result in onNext.
        ApiService.getRequestService().requestCleanUser()
            .compose(SchedulerHelper.schedulerHelper())
            .subscribeBy(onNext = this::onCleanUserSuccess)

    }

    private fun onCleanUserSuccess(v: BasicResultV5<Any>) {
        // Clears the user, both preference stores and the app settings, then relaunches the app so
        // it starts again from the emptied state.
        UserManager.logoutAndClearAll { }
        SPUtils.clear()
        PreferencesUtil.clear()
        AppUtils.resetAppSettings(BasicApplication.getApplication())
        com.blankj.utilcode.util.AppUtils.relaunchApp(true)
    }

    /**
     * 下载书籍到本地文件
     */
    private fun downloadBook(context: Context, bookId: String) {
        // Files go into a books subfolder of the app-specific external directory; mkdirs creates
        // any missing parents.
        val downloadDir = File(context.getExternalFilesDir(null), "books")
        if (!downloadDir.exists()) {
            downloadDir.mkdirs()
        }

        // Declared as var because the flatMap below reassigns it, and later lambdas write to
        // whichever file it names when they run.
        var outputFile = File(downloadDir, "$bookId.txt")

        // concatMap fetches one chapter at a time, so chapters reach the file in catalog order. A
        // catalog with no chapters is filtered out, and the stream then completes without writing
        // any chapter.
        ApiService.getRequestService().requestBookInfo(bookId)
            .map { response -> response.data?.bookInfo?.transform() }
            .flatMap { book ->
                val fileName = book?.name?.replace("[\\\\/:*?\"<>|]".toRegex(), "_") ?: "unknown"
                outputFile = File(downloadDir, "${fileName}_${bookId}.txt")

                // 删除已存在的文件
                outputFile.delete()
                // Recreating the file empty means downloading the same book again starts over
                // instead of appending to the earlier text.
                outputFile.createNewFile()

                // The book id and catalog id are passed through even when the info response lacked
                // them and they are null.
                InternetV2RequestRepository.getInstance().requestCatalog(book?.bookId, book?.catalogId, 30)
            }
            .filter { it.data?.chapters?.isNotEmpty() == true }
            .flatMapIterable { it.data?.chapters ?: emptyList() }
            .concatMap { chapter ->
                getChapterObservable(chapter).subscribeOn(Schedulers.io())
            }
            .observeOn(Schedulers.io())
            .doOnNext { chapter ->
                chapter.content?.let { content ->
                    outputFile.appendText("\n【${chapter.name}】\n")
                    // Runs only for non-null content, so a chapter with no text gets no heading
                    // either. The appends run on an io thread.
                    outputFile.appendText(content)
                    outputFile.appendText("\n\n")
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                // The stream has already switched to the main thread, so the toast and the view
                // intent run on the UI thread.
                hideLoading()
                ToastUtil.showToast("章节下载完成: ${outputFile.absolutePath}")
                // 尝试打开文件
                openFile(context, outputFile)
            }
            .doOnError { e ->
                hideLoading()
                // A failure in the info request, the catalog or any single chapter ends the whole
                // download. Chapters already appended stay in the file.
                ToastUtil.showToast("章节下载失败: ${e.message}")
            }
            .subscribe()
    }

    private fun getChapterObservable(chapter: Chapter): Flowable<Chapter> {
        // Adapts the callback-based fetch to a Flowable that emits the same chapter object with
        // its content filled in, then completes. A null url is encoded as an empty string.
        return Flowable.create<Chapter>({ emitter ->
            try {
                val encodedUrl =
                    URLEncoder.encode(chapter.url ?: "", "UTF-8")
                OpenAPIGenerator.getInstance().getChapter(encodedUrl, object : ChapterCallback {
                    override fun onSuccess(content: String?) {
                        chapter.content = content
                        // Skips emitting once the subscriber has cancelled.
                        if (!emitter.isCancelled) {
                            emitter.onNext(chapter)
                            emitter.onComplete()
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (!emitter.isCancelled) {
                            emitter.onError(e)
                        }
                    }
                })
            } catch (e: Exception) {
                // Handles exceptions thrown synchronously by the encoding or by the getChapter
                // call, unlike errors that arrive through the callback.
                if (!emitter.isCancelled) {
                    emitter.onError(e)
                }
            }
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * 使用系统应用打开文件
     */
    @SuppressLint("UnsafeImplicitIntentLaunch")
    fun openFile(context: Context, file: File) {
        try {
            // The authority must match a FileProvider registered under the package name plus
            // fileprovider. Otherwise getUriForFile throws, and the catch shows the fallback
            // toast.
            val uri = FileProvider.getUriForFile(
                context,
                "${context.packageName}.fileprovider",
                file
            )

            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, "text/plain")
                // Lets the receiving app read the content URI without holding storage permission.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // Needed when starting from a non-Activity context, since openFile accepts any
                // Context.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            context.startActivity(intent)
        } catch (e: Exception) {
            Log.e("OpenFile", "打开文件失败", e)
            ToastUtil.showToast("无法打开文件，请使用文件管理器手动查看")
        }
    }

    /**
     * 处理下载按钮点击事件
     */
    private fun onDownloadClick(v: View) {
        // Trimmed so that input made only of whitespace counts as empty and is rejected.
        val bookId = binding.etBookId.text?.trim()?.toString()
        if (bookId.isNullOrEmpty()) {
            ToastUtil.showToast("请输入book id")
            return
        }

        showLoading()
        downloadBook(this, bookId)
    }
}
