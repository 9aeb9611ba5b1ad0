package jp.co.jalrelin.exreserve.model.config.exception

/**
 * Why the app config could not be used.
 */
enum class AppConfigErrorType {
    /** The config could not be fetched or read, or the service has no entry. */
    SORRY_ERROR,

    /** The config was read but is not valid. */
    PARSE_ERROR,

    /** A newer version must be installed. */
    UPDATABLE_VERSION,

    /** This version or service can't be used. */
    INVALID_VERSION,

    INVALID_MESSAGE_VERSION,
    INVALID_PRODUCT_VERSION,
    INVALID_LOCALIZE_MESSAGE_VERSION,
    INVALID_LOCALIZE_TICKET_MESSAGE_VERSION,

    /** Downloaded definitions could not be saved. */
    PRODUCT_SAVE_FAILED
}
