package com.rendania.rendania.http.json;

/**
 * SMS 인증번호 Response
 */
public class JSAuthSmsRes {
}
