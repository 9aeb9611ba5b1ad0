package jp.co.jalrelin.exreserve.di

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import jp.co.jalrelin.exreserve.api.config.AppConfigClient
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepository
import jp.co.jalrelin.exreserve.repository.LocalizeMessageRepositoryImpl

/**
 * One LocalizeMessageRepository for the graph, over the shared AppConfigClient and the default
 * database manager.
 */
@Module
class RepositoryModule {

    @Provides
    @Singleton
    fun createLocalizeMessageRepository(apiClient: AppConfigClient): LocalizeMessageRepository =
        LocalizeMessageRepositoryImpl(apiClient)
}
