package jc

import exception.AppException

/** Ends a running publish without failing it (e.g. the account was switched meanwhile). */
class PublishCancelledException(message: String) : AppException(message)
