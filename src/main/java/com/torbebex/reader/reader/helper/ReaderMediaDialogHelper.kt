/*
 * Decides, each time a chapter is reached, whether to show a read-lock ad, and remembers per book
 * which chapters were unlocked so they are skipped later. onChapterReached returns early for
 * logged-in users, an active reward, media status 1 or an unlocked chapter; otherwise it fires on
 * the configured start chapter and then every configured interval. markChapterUnlocked records
 * chapters under the current book id in memory only.
 */
package com.torbebex.reader.reader.helper

import com.torbebex.basic.helper.ModuleMediaConfigHelper
import com.torbebex.basic.utils.params.CommonParamsUtil
import com.torbebex.reader.manager.ReaderMediaManager
import com.torbebex.reader.reader.ReaderStatus
import com.orhanobut.logger.Logger
import net.ralterio.kit.model.AccountViewModel

object ReaderMediaDialogHelper {

    private val TAG = ReaderMediaDialogHelper::class.java.simpleName
    /**
     * Keyed by bookId; the chapter numbers use the same group + 2 numbering that onChapterReached
     * compares against.
     */
    private val unlockedChapters by lazy { HashMap<String, HashSet<Int>>() }

    fun onChapterReached() {
        if (AccountViewModel.isLogin()) return
        if (ReaderMediaManager.isRewardActive) return
        if (CommonParamsUtil.getParams().getMediaStatus() == 1) return
        // For example, group 6 gives chapter 8.
        val currentChapter = ReaderStatus.getPosition().group + 2
        if (unlockedChapters.containsKey(ReaderStatus.getCurrentBook().bookId)) {
            val set = unlockedChapters[ReaderStatus.getCurrentBook().bookId]
            if (set != null && set.isNotEmpty() && set.contains(currentChapter)) {
                Logger.t(TAG).d("书籍:${ReaderStatus.getCurrentBook().bookId}第${currentChapter}章已解锁")
                return
            }
        }
        val startChapterSequence = ModuleMediaConfigHelper.readerUnlockStartSequence()
        // A start of 0 or less, or one above the current chapter, shows nothing; with start 5 and
        // period 3, chapters 5, 8 and 11 show the ad.
        if (startChapterSequence in 1..currentChapter) {
            val period = ModuleMediaConfigHelper.readerUnlockSequenceInterval()
            // A period of 0 or less returns before the modulo, which would otherwise divide by
            // zero or repeat oddly.
            if (period <= 0) return
            if ((currentChapter - startChapterSequence) % period == 0) {
                ReaderMediaManager.showReadLockAd(currentChapter)
            }
        }
    }

    /**
     * The chapter is stored under whichever book is current at call time.
     */
    fun markChapterUnlocked(chapter: Int) {
        if (unlockedChapters.containsKey(ReaderStatus.getCurrentBook().bookId)) {
            val set = unlockedChapters[ReaderStatus.getCurrentBook().bookId]
            set?.add(chapter)
        } else {
            val set = hashSetOf<Int>()
            set.add(chapter)
            unlockedChapters[ReaderStatus.getCurrentBook().bookId] = set
        }
    }
}
