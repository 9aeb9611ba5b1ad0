package jp.co.jalrelin.exreserve.model.action

import jp.co.jalrelin.exreserve.model.retrofit.ApiRequestBase

/**
 * The back button of an error page: the server answers with the page the error was raised on.
 */
class BackAction(request: ApiRequestBase) : Action(request)
