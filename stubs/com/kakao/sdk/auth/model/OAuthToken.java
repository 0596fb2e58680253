// Stand-in for the Kakao login SDK's token (the Kakao SDK isn't served): a() is the access token.
package com.kakao.sdk.auth.model;

public final class OAuthToken {
    private final String accessToken;

    public OAuthToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String a() {
        return accessToken;
    }
}
