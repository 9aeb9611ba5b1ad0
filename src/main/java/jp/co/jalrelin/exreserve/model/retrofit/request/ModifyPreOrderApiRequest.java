/*
 * Request body for modifying a pre-order. The base class takes the token pair, and setY401Value
 * fills the one extra field, which Gson writes under key Y401.
 */
package jp.co.jalrelin.exreserve.model.retrofit.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import jp.co.jalrelin.exreserve.model.retrofit.ApiRequestBase;

public final class ModifyPreOrderApiRequest extends ApiRequestBase implements Serializable {

  public ModifyPreOrderApiRequest(String token, String tokenID) {

    super(token, tokenID);
  }

  @SerializedName("Y401")
  private String y401Value;

  public final void setY401Value(String y401Value) {
    this.y401Value = y401Value;
  }
}
