/*
 * Shows the registration form and attaches a separate listener object to each of these: the
 * contract link, the root layout's touch events, the back link and the submit button.
 */
package com.valtavo.windmill.activity

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import com.valtavo.windmill.R
import com.valtavo.windmill.api.HttpApi
import com.valtavo.windmill.base.BaseActivity

class RegisterActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        bindListeners()
    }

    /**
     * All four views must exist in activity_register, because each findViewById result is used
     * without a null check.
     */
    private fun bindListeners() {
        val registerContract = findViewById<Button>(R.id.user_contract_link)
        registerContract.setOnClickListener(RegisterWebsiteClickListener(this))

        val rootView = findViewById<LinearLayout>(R.id.main_register_layout)
        rootView.setOnTouchListener(RegisterTouchListener(this))

        val loginBtn = findViewById<Button>(R.id.back_link_button)
        loginBtn.setOnClickListener(RegisterCloseClickListener(this))

        val registerBtn = findViewById<Button>(R.id.register_button)
        registerBtn.setOnClickListener(RegisterSubmitClickListener(this))
    }

    /**
     * Sends username, password and invite code to the register endpoint; the response is handed to
     * RegisterCallback as a String.
     */
    private fun requestRegistration(user: String, pass: String, inviteCode: String) {
        //注册
        HttpApi.postRegister(user, pass, inviteCode, RegisterCallback(this, String::class.java, false))
    }

    /**
     * Gives code outside the class a route into the private requestRegistration, with the activity
     * passed in explicitly.
     */
    companion object {
        fun submitRegistration(activity: RegisterActivity, user: String, pass: String, inviteCode: String) {
            activity.requestRegistration(user, pass, inviteCode)
        }
    }


}
