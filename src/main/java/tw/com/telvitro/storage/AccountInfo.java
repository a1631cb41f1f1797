/*
 * Mutable holder for one account's identifiers, status code, error message and profile text. The
 * constructor calls reset, so every string field except avatarUrl starts from a known value.
 */
package tw.com.telvitro.storage;

public final class AccountInfo {
  /**
   * Both constants hold "500", the same text that reset writes into statusCode.
   */
  public static final String DEFAULT_CODE = "500";
  public static final String DEFAULT_STATUS_CODE = "500";

  private String accountId;
  private String accountToken;
  private String statusCode;
  private String errorMessage;
  private String nickname;
  private String avatarUrl;

  public AccountInfo() {
    reset();
  }

  private String getErrorMessage() {
    return this.errorMessage;
  }

  private void setErrorMessage(String errorMessage) {
    this.errorMessage = errorMessage;
  }

  private String getNickname() {
    return this.nickname;
  }

  /**
   * avatarUrl is not touched here, so it stays null after construction until setAvatarUrl is
   * called and keeps its value across later resets.
   */
  public final void reset() {
    this.accountId = "";
    this.accountToken = "";
    this.statusCode = "500";
    this.errorMessage = "";
    this.nickname = "";
  }

  public final void setAccountId(String accountId) {
    this.accountId = accountId;
  }

  public final String getAccountId() {
    return this.accountId;
  }

  public final void setAccountToken(String accountToken) {
    this.accountToken = accountToken;
  }

  public final String getAccountToken() {
    return this.accountToken;
  }

  public final void setStatusCode(String statusCode) {
    this.statusCode = statusCode;
  }

  public final String getStatusCode() {
    return this.statusCode;
  }

  public final void setNickname(String nickname) {
    this.nickname = nickname;
  }

  public final String getAvatarUrl() {
    return avatarUrl;
  }

  public final void setAvatarUrl(String avatarUrl) {
    this.avatarUrl = avatarUrl;
  }
}
