package com.android.flyerpoints.activity.base

import android.app.Activity
import android.os.Bundle
import android.view.View

abstract class BaseActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view comes first: initActivity works on the binding and the intent's data.
        setContentView(getContentView())
        getIntentData()
        initActivity()
    }

    abstract fun getContentView(): View

    open fun getIntentData() {
    }

    open fun initActivity() {
    }
}
