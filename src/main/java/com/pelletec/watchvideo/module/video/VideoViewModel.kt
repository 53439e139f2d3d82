/*
 * Exposes the data source's type page source as pageFlow, built once when the view model is
 * created; it holds no other state.
 */
package com.pelletec.watchvideo.module.video

import android.app.Application
import com.pelletec.watchvideo.data.source.RingtoneHomeDataSource
import com.pelletec.watchvideo.module.base.MYBaseViewModel

class VideoViewModel(app: Application,
                     dataSource: RingtoneHomeDataSource
) : MYBaseViewModel(app) {

    val pageFlow = dataSource.getTypePageSource()

}
