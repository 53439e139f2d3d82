/*
 * Starts the app: it stores the Application in App.instance, then starts Koin with one module.
 * That module gives a single RingtoneHomeDataSource and every page's ViewModel. ViewModels built
 * with it.get() take their SavedStateHandle from the parameters passed when the page looks them
 * up.
 */
package com.pelletec.watchvideo

import android.app.Application
import com.pelletec.watchvideo.data.source.RingtoneHomeDataSource
import com.pelletec.watchvideo.module.mine.MineViewModel
import com.pelletec.watchvideo.module.video.VideoDetailItemViewModel
import com.pelletec.watchvideo.module.video.VideoDetailViewModel
import com.pelletec.watchvideo.module.video.VideoListViewModel
import com.pelletec.watchvideo.module.video.VideoViewModel
import com.pelletec.watchvideo.module.wallet.WalleViewModel
import com.pelletec.watchvideo.module.wallet.task.TaskViewModel
import com.pelletec.watchvideo.module.wallet.withdrawal.WithDrawalViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.dsl.module

class App : Application() {
    companion object {
        lateinit var instance: App
    }

    override fun onCreate() {
        super.onCreate()
        // Set before Koin starts and before any page opens, because AppUtil and createPlayer read
        // App.instance.
        instance = this
        startKoin {
            androidContext(this@App)
            // ViewModels with a SavedStateHandle take it from the state bundle: it.get()
            modules(module {
                // Built once, on first lookup, with the base URL from resources; tests replace
                // this definition with their local server's URL.
                single { RingtoneHomeDataSource(getString(R.string.api_base_url)) }
                viewModel { VideoDetailViewModel(get(), it.get()) }
                viewModel { VideoDetailItemViewModel(get(), it.get(), get()) }
                viewModel { VideoListViewModel(get(), it.get(), get()) }
                viewModel { VideoViewModel(get(), get()) }
                viewModel { WalleViewModel(get()) }
                viewModel { TaskViewModel(get(), it.get()) }
                viewModel { WithDrawalViewModel(get()) }
                viewModel { MineViewModel(get()) }
            })
        }
    }
}
