/*
 * Request body for a new pre-order. It is built from a token pair, with an optional additional
 * value, through the matching base constructor. Callers fill the eight Y5xx fields and the sc-01
 * field through setters, and Gson writes each one under its annotated key.
 */
package jp.co.jalrelin.exreserve.model.retrofit.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import jp.co.jalrelin.exreserve.model.retrofit.ApiRequestBase;

public final class NewPreOrderApiRequest extends ApiRequestBase implements Serializable {

  public NewPreOrderApiRequest(String token, String tokenID) {

    super(token, tokenID);
  }

  public NewPreOrderApiRequest(String token, String tokenID, String additionalValue) {

    super(token, tokenID, additionalValue);
  }

  /**
   * SerializedName fixes the JSON key, so renaming the Java field does not change the serialized
   * name.
   */
  @SerializedName("Y501")
  private String y501Value;

  @SerializedName("Y502")
  private String y502Value;

  @SerializedName("Y503")
  private String y503Value;

  @SerializedName("Y504")
  private String y504Value;

  @SerializedName("Y505")
  private String y505Value;

  @SerializedName("Y506")
  private String y506Value;

  @SerializedName("Y507")
  private String y507Value;

  @SerializedName("Y508")
  private String y508Value;

  /**
   * The key contains a hyphen, which a Java identifier cannot hold, so it is mapped to the field
   * through the annotation.
   */
  @SerializedName("sc-01")
  private String scValue01;

  /**
   * Fields that are never set stay null, and Gson leaves null fields out of its output by default.
   */
  public final void setY501Value(String y501Value) {
    this.y501Value = y501Value;
  }

  public final void setY502Value(String y502Value) {
    this.y502Value = y502Value;
  }

  public final void setY503Value(String y503Value) {
    this.y503Value = y503Value;
  }

  public final void setY504Value(String y504Value) {
    this.y504Value = y504Value;
  }

  public final void setY505Value(String y505Value) {
    this.y505Value = y505Value;
  }

  public final void setY506Value(String y506Value) {
    this.y506Value = y506Value;
  }

  public final void setY507Value(String y507Value) {
    this.y507Value = y507Value;
  }

  public final void setY508Value(String y508Value) {
    this.y508Value = y508Value;
  }

  public final void setScValue01(String scValue01) {
    this.scValue01 = scValue01;
  }
}
