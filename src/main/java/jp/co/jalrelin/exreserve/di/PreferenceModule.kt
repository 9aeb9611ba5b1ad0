package jp.co.jalrelin.exreserve.di

import android.content.Context
import dagger.Module
import dagger.Provides
import de.devland.esperandro.Esperandro
import javax.inject.Singleton
import jp.co.jalrelin.exreserve.model.preference.UserPreference

/**
 * Preferences shared through the graph. Only UserPreference is injected; the other preference
 * interfaces are read through their managers.
 */
@Module
class PreferenceModule {

    @Provides
    @Singleton
    fun createUserPreference(context: Context): UserPreference =
        Esperandro.getPreferences(UserPreference::class.java, context)
}
