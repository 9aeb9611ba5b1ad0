/*
 * Wraps a caller-supplied request in an Action with no extra settings.
 */
package jp.co.jalrelin.exreserve.model.action

import jp.co.jalrelin.exreserve.model.retrofit.ApiRequestBase

class SessionUpdateAction(request: ApiRequestBase): Action(request)
