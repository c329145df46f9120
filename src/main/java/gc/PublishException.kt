package gc

import exception.AppException

/** A publish that failed or was stopped, as reported to the error reporter. */
class PublishException(message: String?, cause: Throwable? = null) : AppException(message, cause)
