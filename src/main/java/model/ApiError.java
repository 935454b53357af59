/*
 * Error details carried in a response envelope's error field.
 */
package model;

/**
 * APIエラーです。
 */
public class ApiError {
    public String code;
    public String developerMessage;
    public String userMessage;
}
