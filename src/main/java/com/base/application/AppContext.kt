/*
 * Sets up the process at start: stores the application as CONTEXT for helpers such as SpUtils and
 * AppConfig, starts TimerManager, then starts Koin with appModule.
 */
package com.base.application

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import com.camera.repository.CameraRepositor
import com.camera.repository.UpdateRepository
import com.melvotor.viewmodel.ScheduleViewModel
import com.melvotor.viewmodel.SettingViewModel
import com.network.login.remote.LoginRemoteDataSource
import com.selnodor.ui.timer.TimerManager
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.dsl.module

/**
 * The application: holds the application context for code that has none at hand, and starts Koin.
 */
class AppContext : Application() {

    override fun onCreate() {
        super.onCreate()
        // Assigned first, because reading a lateinit before it is set throws, and the steps after
        // this line run code that may read it.
        CONTEXT = this
        TimerManager.init(this)
        startKoin {
            androidContext(this@AppContext)
            modules(appModule)
        }
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var CONTEXT: Context

        val appModule = module {
            // single keeps one CameraRepositor for the process; each viewModel entry is built per
            // owner, and get() has Koin resolve the constructor argument.
            single { CameraRepositor() }
            viewModel { ScheduleViewModel(get()) }
            viewModel { SettingViewModel(UpdateRepository(LoginRemoteDataSource())) }
        }
    }
}
