/*
 * A mutable real-name result passed to Q1Callback.onAuthCallback. Result and age start at 0 and
 * message at null until the setters run.
 */
package com.q1.sdk.entity;

/**
 * 实名认证结果，带用户年龄
 */
public class AuthResult {
    private int result;
    private String message;
    private int age;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
