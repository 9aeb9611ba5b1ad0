/*
 * Pairs an Action, kept private, with an optional display label.
 */
package jp.co.jalrelin.exreserve.model.action

class ActionHistory(private val action: Action, val label: String?) {
}
