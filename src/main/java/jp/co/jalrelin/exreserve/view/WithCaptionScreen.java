/*
 * A screen that can show a given Caption when asked.
 */
package jp.co.jalrelin.exreserve.view;

import jp.co.jalrelin.exreserve.model.Caption;

public interface WithCaptionScreen {

  public abstract void showCaption(Caption caption);
}
