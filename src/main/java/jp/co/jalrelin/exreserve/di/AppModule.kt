/*
 * Supplies the application Context to the Dagger graph from the App instance.
 */
package jp.co.jalrelin.exreserve.di

import android.content.Context
import dagger.Module
import dagger.Provides
import jp.co.jalrelin.exreserve.App

@Module
class AppModule(private val application: App) {

    @Provides
    fun provideAppContext(): Context = application.applicationContext
}
