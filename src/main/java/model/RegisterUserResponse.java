package model;

/**
 * ユーザ登録のレスポンスです。
 */
public class RegisterUserResponse extends ApiResponse {
}
