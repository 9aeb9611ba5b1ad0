package jp.co.jalrelin.exreserve.model.config.exception

/**
 * Raised when the app config stops the app; ErrorActivity receives it as an Intent extra.
 */
class AppConfigException(val errorType: AppConfigErrorType) : Exception(errorType.name)
