package zd

import exception.AppException

/** A server answer that refused what was sent, with the server's result entries (their codes say why). */
class ServerResultException(val firstResult: List<Result>?, message: String? = null) : AppException(message) {
    class Result(val code: Int)
}
