package com.skydoves.balloon

/**
 * Direction of the [Balloon]'s arrow.
 */
enum class ArrowOrientation {
  /** Positions the arrow to the bottom of the [Balloon]. */
  BOTTOM,

  /** Positions the arrow to the top of the [Balloon]. */
  TOP,

  /**
   * Positions the arrow to the start of the [Balloon].
   * start means right side in RTL, left side in LTR language.
   */
  START,

  /**
   * Positions the arrow to the end of the [Balloon].
   * end means left side in RTL, right side in LTR language.
   */
  END;

  companion object {
    /**
     * get the position of the arrow following the RTL language support,
     * if [isRTLLanguage] is true, [ArrowOrientation.START] will be changed to [ArrowOrientation.END],
     * and [ArrowOrientation.END] will be changed to [ArrowOrientation.START].
     */
    internal fun ArrowOrientation.getRTLSupportOrientation(isRTLLanguage: Boolean): ArrowOrientation {
      // Only START and END swap under RTL. TOP and BOTTOM are vertical and don't depend on text
      // direction, so they are returned unchanged, as is every orientation when the language is
      // LTR.
      if (isRTLLanguage) {
        return when (this) {
          START -> END
          END -> START
          else -> this
        }
      }
      return this
    }
  }
}
