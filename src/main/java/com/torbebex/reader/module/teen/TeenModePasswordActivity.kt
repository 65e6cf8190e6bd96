/*
 * Shows a four-box password screen that turns teen mode on or off, depending on what
 * CommonParamsUtil's mode and password stores hold. updateUiForMode reads those stores at the end
 * of onCreate and picks one of three modes: "Setting", "Confirm" or "Exit". The same confirm
 * button then acts on that mode. Focus moves from each digit box to the next as the user types,
 * and the four entries are joined into one string, which is saved or compared with the stored
 * password. The system back key is swallowed, so the screen can only be left through the back view
 * or a successful confirm.
 */
package com.torbebex.reader.module.teen

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import com.torbebex.basic.BasicResource
import com.torbebex.basic.utils.params.CommonParamsUtil
import com.torbebex.reader.module.splash.SplashActivity
import com.mitabex.basic.ext.setDebouncedClickListener
import com.renrezo.base.BaseActivity
import com.renrezo.base.utils.RichSpanString
import com.renrezo.base.utils.ToastUtil
import com.talrovan.reader.databinding.ActivityTeenModePasswordBinding

class TeenModePasswordActivity : BaseActivity() {

    /**
     * Holds "Setting", "Confirm" or "Exit". The confirm click branches on it, and any value other
     * than the first two is treated as exit.
     */
    private var passwordMode = "Setting"

    /**
     * Inflates lazily, so the binding is created on its first read in onCreate, before
     * setContentView uses its root.
     */
    private val bindingLazy = lazy { ActivityTeenModePasswordBinding.inflate(layoutInflater) }

    val binding by bindingLazy

    /**
     * 关闭键盘事件
     */
    private fun hideKeyboard(v: EditText) {
        // Any exception from the service lookup or the hide call is swallowed, so a failure here
        // leaves the keyboard open instead of crashing.
        runCatching {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            if (imm.isActive) {
                imm.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }

    private fun restartToSplash() {
        // SplashActivity is started only when this screen is the root of its task. Otherwise
        // finish alone returns to the activity underneath.
        if (isTaskRoot) {
            val intent = Intent(this, SplashActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }
        finish()
    }

    /**
     * 初始化更新设置的view
     */
    private fun updateUiForMode() {
        // Mode 0 is the off state, since confirm saves 1 on enable and 0 on exit. With mode 0, an
        // empty stored password means none has been set yet, so the screen enters Setting; a
        // stored password leads to Confirm. Any other mode value means Exit.
        if (CommonParamsUtil.modeStore.load() == 0) {
            val password = CommonParamsUtil.passwordStore.load()
            if (password.isEmpty()) {
                passwordMode = "Setting"
                binding.title.text = "设置密码"
                binding.hint.text = RichSpanString.create {
                    append("启动青少年模式，需先设置")
                    appendWith("4") {
                        setForegroundColor(BasicResource.getAccentColor())
                    }

                    append("位独立密码")

                }
            } else {
                passwordMode = "Confirm"
                binding.title.text = "开启青少年模式"
                binding.hint.text = "需输入密码确认"
            }

            binding.confirm.text = "开启青少年模式"
        } else {
            passwordMode = "Exit"
            binding.title.text = "关闭青少年模式"
            binding.hint.text = "需输入密码确认"

            binding.confirm.text = "关闭青少年模式"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.back.updateLayoutParams<ConstraintLayout.LayoutParams> {
            topMargin = BasicResource.getStatusBarHeight()
        }
        binding.back.setDebouncedClickListener {
            finish()
        }
        // Each watcher moves focus to the next box once its box holds text. Clearing a box never
        // moves focus back.
        binding.passwordFirst.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (!s.isNullOrEmpty()) {
                    binding.passwordFirst.clearFocus()
                    binding.passwordSecond.requestFocus()
                }
            }

        })
        binding.passwordSecond.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (!s.isNullOrEmpty()) {
                    binding.passwordSecond.clearFocus()
                    binding.passwordThird.requestFocus()
                }
            }

        })
        binding.passwordThird.addTextChangedListener(object : TextWatcher {
            override
            fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (!s.isNullOrEmpty()) {
                    binding.passwordThird.clearFocus()
                    binding.passwordFourth.requestFocus()
                }
            }

        })
        binding.passwordFourth.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (!s.isNullOrEmpty()) {
                    binding.passwordFourth.clearFocus()
                    // The last box has no next box, so it closes the keyboard instead.
                    hideKeyboard(binding.passwordFourth)
                }
            }

        })

        binding.confirm.setDebouncedClickListener {
            val editable1 = binding.passwordFirst.text
            val editable2 = binding.passwordSecond.text
            val editable3 = binding.passwordThird.text
            val editable4 = binding.passwordFourth.text
            // Every box must hold text. One empty box shows an error and stops the click.
            if (editable1.isNullOrEmpty() || editable2.isNullOrEmpty() || editable3.isNullOrEmpty() || editable4.isNullOrEmpty()) {
                ToastUtil.show("密码输入有误～")
                return@setDebouncedClickListener
            }
            // The digits 1, 2, 3 and 4 become "1_2_3_4". Saving and comparing both use this
            // format, so changing the separator would stop previously saved passwords from
            // matching.
            val password = "${binding.passwordFirst.text}_${binding.passwordSecond.text}_${binding.passwordThird.text}_${binding.passwordFourth.text}"
            if (passwordMode == "Setting") {
                // Setting saves the first entry as it is, with no second entry to confirm it, and
                // then turns the mode on.
                CommonParamsUtil.passwordStore.save(password)
                CommonParamsUtil.modeStore.save(1)
                TeenModeListActivity.startActivity(this)
                finish()
            } else if (passwordMode == "Confirm") {
                val storePassword = CommonParamsUtil.passwordStore.load()
                if (storePassword != password) {
                    ToastUtil.show("密码输入不正确～")
                    return@setDebouncedClickListener
                }
                CommonParamsUtil.modeStore.save(1)
                TeenModeListActivity.startActivity(this)
                finish()
            } else {
                val storePassword = CommonParamsUtil.passwordStore.load()
                if (storePassword != password) {
                    ToastUtil.show("密码输入不正确～")
                    return@setDebouncedClickListener
                }
                // Exit turns the mode off only after the password matches, then goes back through
                // restartToSplash.
                CommonParamsUtil.modeStore.save(0)
                restartToSplash()
            }
        }

        updateUiForMode()
    }

    /**
     * Left empty so the back key cannot leave the screen without a password; the back view's click
     * is the only other exit.
     */
    override fun onBackPressed() {
        // do nothing
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Consuming KEYCODE_BACK here stops back presses that arrive as key events as well.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else super.onKeyDown(keyCode, event)
    }

    override fun checkSupportSlideBack(): Boolean {
        return false
    }

    companion object {

        /**
         * The intent carries no extras, because the screen decides its mode from the stores alone.
         */
        fun startActivity(context: Context) {
            val intent = Intent(context, TeenModePasswordActivity::class.java)
            context.startActivity(intent)
        }
    }
}
