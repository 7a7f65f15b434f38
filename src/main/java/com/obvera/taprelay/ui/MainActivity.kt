package com.obvera.taprelay.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.devices.ui.ActivityAccessor
import app.devices.ui.AppTheme
import app.devices.ui.HomeScreen
import app.devices.ui.HomeViewModel
import app.devices.ui.OpenItemIntents

/** The launcher: the home screen on the app's HomeViewModel. */
class MainActivity : ComponentActivity() {
    val viewModelFactory = ViewModelLazy(
        HomeViewModel::class,
        { ActivityAccessor(this, 2)() as ViewModelStore },
        { ActivityAccessor(this, 1)() as ViewModelProvider.Factory },
    )
    val viewModel: HomeViewModel get() = viewModelFactory.value

    fun modelFactory(): ViewModelProvider.Factory = defaultViewModelProviderFactory

    fun modelStore(): ViewModelStore = viewModelStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { AppTheme(false, false) { HomeScreen(viewModel) } }
    }

    companion object {
        @JvmStatic
        fun tagIntent(context: Context, tagId: String): Intent = OpenItemIntents.createOpenItemIntent(context, tagId)
    }
}
