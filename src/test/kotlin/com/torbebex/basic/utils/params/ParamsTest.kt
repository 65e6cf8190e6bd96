package com.torbebex.basic.utils.params

import com.mitabex.basic.util.sp.SPUtils
import com.torbebex.basic.BasicApplication
import com.torbebex.basic.utils.params.helper.ParamsHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = BasicApplication::class)
class ParamsTest {

    @Test
    fun oneSettingReadUnderEveryNameThatWritesIt() {
        assertEquals(0, CommonParamsUtil.getParams().getInitMode())
        CommonParamsUtil.getCommonParams().setAgreePrivacy(1)
        assertEquals(1, CommonParamsUtil.privacyAgreed().get())
        assertEquals(1, CommonParamsUtil.getParams().getInitMode())

        CommonParamsUtil.modeStore.save(1)
        assertEquals(1, CommonParamsUtil.teenMode().get())

        SPUtils.getNightModeLiveData().value = true
        assertTrue(ReaderParamsUtil.isNightMode())
    }

    @Test
    fun todayCountsStartAgainOnAnotherDay() {
        val unlocks = CommonParamsUtil.todayUnlockCount()
        unlocks.set(unlocks.get() + 2)
        assertEquals(2, CommonParamsUtil.todayUnlockCount().get())

        ParamsHelper.preferences().edit().putInt("today_unlock_count_day", 20000101).commit()
        assertEquals(0, CommonParamsUtil.todayUnlockCount().get())
    }
}
